// Stand-in for Restlet's org.restlet.ext.jackson.JacksonConverter (not served here): JSON through Jackson 1.9.
package org.restlet.ext.jackson;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.restlet.engine.converter.ConverterHelper;

public class JacksonConverter extends ConverterHelper {
	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public <T> T toObject(InputStream body, Class<T> target) throws IOException {
		return mapper.readValue(body, target);
	}
}

// Stand-in for Restlet's org.restlet.engine.converter.ConverterHelper (not served here): turns a response body into an object.
package org.restlet.engine.converter;

import java.io.IOException;
import java.io.InputStream;

public abstract class ConverterHelper {
	public abstract <T> T toObject(InputStream body, Class<T> target) throws IOException;
}

// Stand-in for Restlet's org.restlet.resource.ClientResource (not served here): GETs its reference through the
// first registered client connector and converts the body with the first registered converter.
package org.restlet.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.restlet.data.ClientInfo;
import org.restlet.data.Reference;
import org.restlet.engine.ClientHelper;
import org.restlet.engine.Engine;
import org.restlet.engine.converter.ConverterHelper;

public class ClientResource {
	private final Reference reference;
	private final ClientInfo clientInfo = new ClientInfo();

	public ClientResource(String uri) {
		reference = new Reference(uri);
	}

	public Reference addSegment(String value) {
		return reference.addSegment(value);
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public <T> T get(Class<T> resultClass) throws ResourceException {
		List<ClientHelper> clients = Engine.getInstance().getRegisteredClients();
		List<ConverterHelper> converters = Engine.getInstance().getRegisteredConverters();
		if (clients.isEmpty() || converters.isEmpty())
			throw new ResourceException(new IllegalStateException("No client connector or converter registered"));
		try {
			InputStream body = clients.get(0).get(reference, clientInfo);
			try {
				return converters.get(0).toObject(body, resultClass);
			} finally {
				body.close();
			}
		} catch (IOException e) {
			throw new ResourceException(e);
		}
	}
}

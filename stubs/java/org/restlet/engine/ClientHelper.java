// Stand-in for Restlet's org.restlet.engine.ClientHelper (not served here): a client connector that sends a GET.
package org.restlet.engine;

import java.io.IOException;
import java.io.InputStream;

import org.restlet.data.ClientInfo;
import org.restlet.data.Reference;

public abstract class ClientHelper {
	public abstract InputStream get(Reference reference, ClientInfo clientInfo) throws IOException;
}

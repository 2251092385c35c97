// Stand-in for Restlet's org.restlet.ext.httpclient.HttpClientHelper (not served here): a plain GET through
// HttpURLConnection, so the JVM's proxy settings apply.
package org.restlet.ext.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.restlet.Client;
import org.restlet.data.ClientInfo;
import org.restlet.data.Language;
import org.restlet.data.Preference;
import org.restlet.data.Reference;
import org.restlet.engine.ClientHelper;
import org.restlet.resource.ResourceException;

public class HttpClientHelper extends ClientHelper {
	public HttpClientHelper(Client client) {
	}

	@Override
	public InputStream get(Reference reference, ClientInfo clientInfo) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(reference.toString()).openConnection();
		connection.setRequestProperty("Accept", "application/json");
		StringBuilder languages = new StringBuilder();
		for (Preference<Language> preference : clientInfo.getAcceptedLanguages()) {
			if (languages.length() > 0)
				languages.append(", ");
			languages.append(preference.getMetadata().getName());
		}
		if (languages.length() > 0)
			connection.setRequestProperty("Accept-Language", languages.toString());
		int status = connection.getResponseCode();
		if (status / 100 != 2) {
			connection.disconnect();
			throw new ResourceException(status);
		}
		return connection.getInputStream();
	}
}

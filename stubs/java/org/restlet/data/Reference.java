// Stand-in for Restlet's org.restlet.data.Reference (not served here): a URI built segment by segment.
package org.restlet.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class Reference {
	private String uri;

	public Reference(String uri) {
		this.uri = uri;
	}

	public Reference addSegment(String value) {
		try {
			uri = uri + '/' + URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	@Override
	public String toString() {
		return uri;
	}
}

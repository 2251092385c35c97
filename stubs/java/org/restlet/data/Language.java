// Stand-in for Restlet's org.restlet.data.Language (not served here).
package org.restlet.data;

public final class Language extends Metadata {
	public Language(String name) {
		super(name);
	}
}

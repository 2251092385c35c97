// Stand-in for Restlet's org.restlet.data.Metadata (not served here).
package org.restlet.data;

public abstract class Metadata {
	private final String name;

	protected Metadata(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

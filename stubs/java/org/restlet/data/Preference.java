// Stand-in for Restlet's org.restlet.data.Preference (not served here).
package org.restlet.data;

public final class Preference<T extends Metadata> {
	private final T metadata;

	public Preference(T metadata) {
		this.metadata = metadata;
	}

	public T getMetadata() {
		return metadata;
	}
}

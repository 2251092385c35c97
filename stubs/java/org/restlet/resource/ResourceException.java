// Stand-in for Restlet's org.restlet.resource.ResourceException (not served here).
package org.restlet.resource;

public class ResourceException extends RuntimeException {
	public ResourceException(int status) {
		super("Status " + status);
	}

	public ResourceException(Throwable cause) {
		super(cause);
	}
}

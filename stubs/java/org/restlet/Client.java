// Stand-in for Restlet's org.restlet.Client (not served here): the type HttpClientHelper is built with.
package org.restlet;

public class Client {
}

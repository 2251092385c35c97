// Stand-in for Restlet's org.restlet.engine.Engine (not served here): the registered client connectors and converters.
package org.restlet.engine;

import java.util.ArrayList;
import java.util.List;

import org.restlet.engine.converter.ConverterHelper;

public final class Engine {
	private static final Engine instance = new Engine();
	private final List<ClientHelper> registeredClients = new ArrayList<ClientHelper>();
	private final List<ConverterHelper> registeredConverters = new ArrayList<ConverterHelper>();

	public static Engine getInstance() {
		return instance;
	}

	public List<ClientHelper> getRegisteredClients() {
		return registeredClients;
	}

	public List<ConverterHelper> getRegisteredConverters() {
		return registeredConverters;
	}
}

// Stand-in for the terms server (http://terms.example): answers GET /getLatest/... with a terms configuration
// computed from stubs/data/terms.json. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort).
package stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TermsServer implements HttpHandler {
	private final ObjectMapper mapper = new ObjectMapper();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final JsonNode data;
	private volatile int version;
	private volatile String lastLanguage;
	private HttpServer server;

	public TermsServer() throws IOException {
		data = mapper.readTree(new File(System.getProperty("stubs.dir", "stubs"), "data/terms.json"));
		version = data.get("version").getIntValue();
	}

	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Paths of the requests received so far, oldest first. */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	public String getLastLanguage() {
		return lastLanguage;
	}

	/** Publishes a new terms version: clients that accepted an older one are asked to accept again. */
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		lastLanguage = exchange.getRequestHeaders().getFirst("Accept-Language");
		// /getLatest/{region}/{acceptedTermsVersion}/{userAgent}/{deviceId}/Android/{preCoppa}/{acceptedAge}/{complianceLevel}
		String[] parts = path.split("/", -1);
		if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 10 || !"getLatest".equals(parts[1])) {
			reply(exchange, 404, "{}");
			return;
		}
		int acceptedVersion;
		try {
			acceptedVersion = Integer.parseInt(parts[3]);
		} catch (NumberFormatException e) {
			reply(exchange, 400, "{}");
			return;
		}
		String region = data.get("countries").has(parts[2]) ? parts[2] : data.get("defaultCountry").getTextValue();
		JsonNode country = data.get("countries").get(region);
		ObjectNode config = mapper.createObjectNode();
		config.put("version", version);
		config.put("requiresReaccept", acceptedVersion > 0 && acceptedVersion < version);
		config.put("countryCode", region);
		config.put("ageRequired", country.get("ageRequired").getIntValue());
		if (country.has("requiresAgeGate"))
			config.put("requiresAgeGate", country.get("requiresAgeGate").getBooleanValue());
		config.put("requiresTermsAccept", data.get("requiresTermsAccept").getBooleanValue());
		config.put("ageFailureWaitTime", data.get("ageFailureWaitTime").getIntValue());
		config.put("termsOfServiceUrl", data.get("termsOfServiceUrl").getTextValue());
		config.put("eulaUrl", data.get("eulaUrl").getTextValue());
		config.put("privacyPolicyUrl", data.get("privacyPolicyUrl").getTextValue());
		reply(exchange, 200, mapper.writeValueAsString(config));
	}

	private void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

/*
 * Stand-in for the 行业 web backend (the /Api/... paths the app requests) and the open platform (/app/...do),
 * for tests and the start command. A JDK HttpServer on 127.0.0.1 keeps its data in memory, seeded from
 * stubs/server/seed.txt; each Api class registers the paths of one area.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
	/** A request: its parameters (query and form body) and its raw body. */
	public static final class Request {
		public final Map<String, String> params;
		public final String contentType;
		public final byte[] body;

		Request(Map<String, String> params, String contentType, byte[] body) {
			this.params = params;
			this.contentType = contentType;
			this.body = body;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name, int defaultValue) {
			try {
				return Integer.parseInt(get(name));
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
	}

	/** A reply body with its content type. */
	public static final class Reply {
		final String contentType;
		final byte[] body;

		public Reply(String contentType, byte[] body) {
			this.contentType = contentType;
			this.body = body;
		}
	}

	public interface Route {
		Object handle(Request request) throws IOException;
	}

	private static StubServer instance;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final List<String> log = new ArrayList<String>();
	/** Files served under /files/ (uploads, downloads, pictures). */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Store store;
	private final String seedFile;
	private HttpServer server;
	private final int port;
	/** Requests being answered, and when the last one ended. */
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	private volatile long lastAnswered = System.currentTimeMillis();

	private StubServer(int port, String seedFile) throws IOException {
		this.port = port;
		this.seedFile = seedFile;
		store = Store.load(seedFile);
		AppApi.register(this);
		SharedApi.register(this);
		NewsApi.register(this);
		SupplyApi.register(this);
		ShopApi.register(this);
		UserApi.register(this);
		CompanyApi.register(this);
		MineApi.register(this);
	}

	/** The running server on the given port, started on first use, with its data reset to the seed. */
	public static synchronized StubServer start(int port, String seedFile) throws IOException {
		if (instance == null || instance.port != port) {
			instance = new StubServer(port, seedFile);
		}
		instance.reset();
		if (instance.server == null) {
			instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			instance.server.createContext("/", instance::serve);
			instance.server.setExecutor(Executors.newCachedThreadPool());
			instance.server.start();
		}
		return instance;
	}

	/** Stops answering; the next start() listens again. */
	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized void reset() throws IOException {
		store.reset(Store.load(seedFile));
		synchronized (log) {
			log.clear();
		}
		synchronized (files) {
			files.clear();
			AppApi.seedFiles(store, files);
		}
	}

	public Map<String, byte[]> files() {
		return files;
	}

	public Store store() {
		return store;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	/** What the server wrote to its log (an SMS it would have sent, say). */
	public List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public void log(String line) {
		System.out.println("[stub server] " + line);
		synchronized (log) {
			log.add(line);
		}
	}

	/** No request has been under way for this long. */
	public boolean quietFor(long millis) {
		return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
	}

	private void serve(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			Route route = routes.get(path);
			Object result;
			if (route == null && path.startsWith("/files/")) {
				synchronized (files) {
					byte[] file = files.get(path.substring("/files/".length()));
					result = file == null ? null : new Reply("application/octet-stream", file);
				}
			} else {
				synchronized (store) {
					result = route == null ? null : route.handle(new Request(params, contentType, body));
				}
			}
			if (result == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Reply reply = result instanceof Reply ? (Reply) result
					: new Reply("application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			exchange.sendResponseHeaders(200, reply.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		} finally {
			exchange.close();
			lastAnswered = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void parseForm(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				params.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
			}
		}
	}
}

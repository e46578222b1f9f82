// Stand-in for the app's API server (api.php): a small in-memory replacement for tests and the start command.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's HTTP API, served from memory on 127.0.0.1:18089 (the port of the app's server_url string).
 *
 * Start: {@code ApiServer.start()} (tests call it first, e.g. in @BeforeClass; it starts the server once
 * per JVM and returns it). Set up data through {@code ApiServer.store()} (see Store: its collections,
 * addUser, putFile, ...). The store starts with events and the category tree (Store.seed).
 *
 * Protocol: POST /api.php?m=<module>&a=<action>&appid=1&clienttype=android&source=..&deviceid=..&version=..[&v=<token>],
 * form field {@code input} = request JSON (urlencoded, or multipart with a file part for uploads). Reply
 * {"status":1,"data":...}; any other status is an error whose data is the message (see {@link #fail}).
 * The token {@code v} (from a login reply) identifies the user; actions that need one refuse with -107.
 * Paged lists take {skip, rows}. GET /file/<nsid> serves a stored file.
 *
 * Modules: one class per module or area with {@code static void register(ApiServer s)} calling
 * {@code s.on("users", "login", handler)}; each is listed once in the constructor below. A handler returns
 * the reply's data (it may also put top-level keys into {@code r.reply}) or throws {@link #fail}.
 */
public class ApiServer {

	public static final int PORT = 18089;

	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** An error reply: {"status": status, "data": message}. */
	public static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public static Fail fail(int status, String message) {
		return new Fail(status, message);
	}

	/** The value, or the refusal when it is missing. */
	public static <T> T found(T value, int status, String message) {
		if (value == null)
			throw fail(status, message);
		return value;
	}

	/** One call: the action's input JSON, uploaded file parts, the caller's device and user. */
	public static class Request {
		public final Store store;
		public final Map<String, String> query;
		public final JSONObject in;
		public final Map<String, byte[]> files;
		public final JSONObject reply = new JSONObject();

		Request(Store store, Map<String, String> query, JSONObject in, Map<String, byte[]> files) {
			this.store = store;
			this.query = query;
			this.in = in;
			this.files = files;
		}

		/** The uid of the caller's token, or null when the call carries no valid token. */
		public String uidOrNull() {
			return store.tokens.get(query.get("v"));
		}

		/** The caller's uid; refused with -107 (not logged in) without a valid token. */
		public String uid() {
			String uid = uidOrNull();
			if (uid == null)
				throw fail(-107, "not logged in");
			return uid;
		}

		/** The caller's user record. */
		public JSONObject user() {
			return store.users.get(uid());
		}
	}

	private static ApiServer instance;

	/** This JVM: a server started by another process is not asked to give the port up. */
	private static final String JVM = java.lang.management.ManagementFactory.getRuntimeMXBean().getName();

	private final Store store = new Store();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private HttpServer http;
	private volatile boolean released;

	private ApiServer() {
		SystemActions.register(this);
		UserActions.register(this);
		DiskActions.register(this);
		InfoActions.register(this);
		EventActions.register(this);
		MessageActions.register(this);
		SnsActions.register(this);
		InviteActions.register(this);
		SdkActions.register(this);
		AccountActions.register(this);
	}

	public void on(String module, String action, Handler handler) {
		handlers.put(module + "&" + action, handler);
	}

	public Store getStore() {
		return store;
	}

	/**
	 * Starts the server once per JVM. A test class loaded by another class loader (another
	 * Robolectric sandbox, a plain JUnit test) has its own copy of this class: it takes the port
	 * over from the running copy in this JVM through GET /release, and back again on its next start().
	 */
	public static synchronized ApiServer start() {
		if (instance == null)
			instance = new ApiServer();
		if (instance.http == null || instance.released) {
			instance.released = false;
			instance.http = bind(instance);
		}
		return instance;
	}

	public static Store store() {
		return start().store;
	}

	private static HttpServer bind(final ApiServer server) {
		for (int attempt = 0;; attempt++) {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
				http.createContext("/", exchange -> server.serve(exchange));
				http.start();
				return http;
			} catch (BindException e) {
				if (attempt == 20)
					throw new IllegalStateException("port " + PORT + " is taken", e);
				askRelease();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void askRelease() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/release?" + JVM).openConnection();
			c.getResponseCode();
			c.disconnect();
			Thread.sleep(100);
		} catch (Exception e) {
			// not our server, or it is going: try binding again
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/release") && JVM.equals(ex.getRequestURI().getQuery())) {
				released = true;
				send(ex, 200, "text/plain", new byte[0]);
				new Thread(() -> http.stop(0)).start();
			} else if (path.startsWith("/file/")) {
				byte[] data;
				synchronized (store) {
					data = store.fileData.get(path.substring(6));
				}
				send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
			} else {
				send(ex, 200, "application/json;charset=utf-8", call(ex).toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject call(HttpExchange ex) throws IOException {
		Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String input;
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), files);
			byte[] in = files.remove("input");
			input = in == null ? "" : new String(in, StandardCharsets.UTF_8);
		} else {
			input = parseForm(new String(body, StandardCharsets.ISO_8859_1)).get("input");
		}
		JSONObject reply = new JSONObject();
		try {
			Handler handler = handlers.get(query.get("m") + "&" + query.get("a"));
			if (handler == null)
				throw fail(-1, "unknown action m=" + query.get("m") + "&a=" + query.get("a"));
			synchronized (store) {
				Request r = new Request(store, query, input == null || input.trim().isEmpty()
						? new JSONObject() : new JSONObject(input), files);
				Object data = handler.handle(r);
				reply = Store.put(Store.put(r.reply, "status", 1), "data", data == null ? "" : data);
			}
		} catch (Fail f) {
			reply = Store.put(Store.put(new JSONObject(), "status", f.status), "data", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			reply = Store.put(Store.put(new JSONObject(), "status", -1), "data", String.valueOf(e));
		}
		return reply;
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	/** Puts each part's bytes under its field name; the text is kept byte for byte as ISO-8859-1. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (headerEnd < 0 || name < 0 || name > headerEnd)
				continue;
			String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}

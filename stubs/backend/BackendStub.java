/*
 * Stand-in for the app's content backend (the server the app reaches at https://backend.example/),
 * for running and testing the app here. It is not that server: it serves the records and files in
 * stubs/backend/data and does the server's work on each request (filters and sorts the records,
 * zips a FAQ's folder). Uses only the JDK's com.sun.net.httpserver and gson; no Android classes.
 *
 * Start (from the project root, port 8099, optional second argument: the data folder):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar stubs/backend/BackendStub.java 8099
 *   or, after a build: mvn -B -q exec:java -Dexec.mainClass=backend.BackendStub -Dexec.arguments=8099
 * and point the app at it with the system property backend.url=http://127.0.0.1:8099/ (see network/HttpRequest).
 * In a test: BackendStub stub = BackendStub.start(0); System.setProperty("backend.url", stub.getBaseUrl()); ... stub.stop();
 *
 * Requests (paths below the base URL):
 *   GET public/api/multilanguage                 the language list, data/api/multilanguage.json
 *   GET public/api/{faq|info|hospital|survey|patientstory}?country=C&language=L&product=P&version=V
 *       the records of data/api/{name}.json whose CountryId is C and LanguageId is L (L "0": any language)
 *       and whose VersionNumber is above V, oldest first; a relative SurveyURL or PhotoURL is made
 *       absolute against this server. product is not filtered on.
 *   GET public/file?url=X                        a zip of the folder data/X, entries relative to it
 *   GET {path}                                   the file data/{path} (patient story manifests and media)
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendStub {
	public static final String DEFAULT_DATA = "stubs/backend/data";

	private final HttpServer server;
	private final File dataDir;

	private BackendStub(HttpServer server, File dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
		BackendStub stub = start(port, data);
		System.out.println("Backend stub at " + stub.getBaseUrl() + " serving " + stub.dataDir);
	}

	/** Starts on 127.0.0.1 (port 0: a free port) with the data folder stubs/backend/data of the working directory. */
	public static BackendStub start(int port) throws IOException {
		return start(port, new File(DEFAULT_DATA));
	}

	public static BackendStub start(int port, File dataDir) throws IOException {
		if (!new File(dataDir, "api").isDirectory()) {
			throw new IOException("No data folder at " + dataDir.getAbsolutePath());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final BackendStub stub = new BackendStub(server, dataDir.getCanonicalFile());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					stub.handle(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						stub.send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
					} catch (Exception ignored) {
						// headers were already sent
					}
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for backend.url, ending in "/". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		if (!"GET".equals(method) && !"HEAD".equals(method)) {
			send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String path = exchange.getRequestURI().getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		if (path.equals("public/api/multilanguage")) {
			sendFile(exchange, new File(dataDir, "api/multilanguage.json"));
		} else if (path.startsWith("public/api/")) {
			File file = resolve("api/" + path.substring("public/api/".length()) + ".json");
			if (file == null || !file.isFile()) {
				notFound(exchange);
			} else {
				sendRecords(exchange, file, query);
			}
		} else if (path.equals("public/file")) {
			File folder = query.get("url") == null ? null : resolve(query.get("url"));
			if (folder == null || !folder.isDirectory()) {
				notFound(exchange);
			} else {
				sendZip(exchange, folder);
			}
		} else {
			File file = resolve(path);
			if (file == null || !file.isFile()) {
				notFound(exchange);
			} else {
				sendFile(exchange, file);
			}
		}
	}

	/** Filters by country, language and version, sorts by version, and answers with a JSON array. */
	private void sendRecords(HttpExchange exchange, File file, Map<String, String> query) throws IOException {
		String country = query.get("country");
		String language = query.get("language");
		double version = toDouble(query.get("version"));
		String host = exchange.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";

		JsonArray all;
		Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		try {
			all = JsonParser.parseReader(reader).getAsJsonArray();
		} finally {
			reader.close();
		}
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement element : all) {
			JsonObject record = element.getAsJsonObject();
			if (matches(record, "CountryId", country)
					&& ("0".equals(language) || matches(record, "LanguageId", language))
					&& toDouble(text(record, "VersionNumber")) > version) {
				for (String key : new String[] { "SurveyURL", "PhotoURL" }) {
					String url = text(record, key);
					if (url != null && !url.contains("://")) {
						record.addProperty(key, base + url);
					}
				}
				records.add(record);
			}
		}
		Collections.sort(records, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(toDouble(text(a, "VersionNumber")), toDouble(text(b, "VersionNumber")));
			}
		});
		JsonArray result = new JsonArray();
		for (JsonObject record : records) {
			result.add(record);
		}
		send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(result).getBytes(StandardCharsets.UTF_8));
	}

	/** Zips the folder on the fly: metadata.json, 1/index.html ... with names relative to the folder. */
	private void sendZip(HttpExchange exchange, File folder) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		exchange.sendResponseHeaders(200, 0);
		ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody());
		addToZip(zip, folder, "");
		zip.finish();
		zip.flush();
	}

	private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				addToZip(zip, child, prefix + child.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + child.getName()));
				copy(new FileInputStream(child), zip);
				zip.closeEntry();
			}
		}
	}

	private void sendFile(HttpExchange exchange, File file) throws IOException {
		String name = file.getName();
		String type = name.endsWith(".json") ? "application/json; charset=utf-8"
				: name.endsWith(".html") ? "text/html; charset=utf-8"
				: name.endsWith(".png") ? "image/png"
				: name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		exchange.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		copy(new FileInputStream(file), exchange.getResponseBody());
	}

	private void notFound(HttpExchange exchange) throws IOException {
		send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.flush();
	}

	/** The file or folder below the data folder, or null if the path leads outside it. */
	private File resolve(String relative) throws IOException {
		while (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		File file = new File(dataDir, relative).getCanonicalFile();
		String root = dataDir.getPath() + File.separator;
		return file.equals(dataDir) || file.getPath().startsWith(root) ? file : null;
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!query.containsKey(name)) {
					query.put(name, value);
				}
			}
		}
		return query;
	}

	/** A missing parameter does not filter. */
	private static boolean matches(JsonObject record, String key, String wanted) {
		return wanted == null || wanted.equals(text(record, key));
	}

	private static String text(JsonObject record, String key) {
		JsonElement value = record.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** Versions come as "0", "2", "2.0" ...; anything unreadable counts as 0. */
	private static double toDouble(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}

/*
 * Stand-in for the content host http://www.content-host.example and the video service
 * http://video.content-host.example, served from the data files in stubs/host/data:
 *   GET  /contents/...       files under data/contents (404 when missing)
 *   POST /api/index.php      XML-RPC: getLive(count, offset, artistId), getProfiles(artistId)
 *   GET  /playlist/{id}      newest video id of a playlist (text/plain)
 *   GET  /video/{id}?quality=low|high   stream URL of a video (text/plain)
 * Point the app's HTTP at it as the JVM's proxy (http.proxyHost=127.0.0.1, http.proxyPort=port);
 * the absolute request URIs are routed by path. Text values go out as the real server sent them:
 * each UTF-8 byte as one char (0-255), which ApiService.decodeUtf8 turns back.
 * Run: java com.vallenix.host.ContentHost PORT [DATA_DIR]  (DATA_DIR defaults to stubs/host/data)
 */
package com.vallenix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class ContentHost {
	public static final Path DEFAULT_DATA = Paths.get("stubs", "host", "data");

	private final Path contents;
	private final Properties data = new Properties();

	private ContentHost(Path dataDir) throws IOException {
		contents = dataDir.resolve("contents").toAbsolutePath().normalize();
		try (Reader r = Files.newBufferedReader(dataDir.resolve("api.properties"), StandardCharsets.UTF_8)) {
			data.load(r);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
		System.out.println("ContentHost on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts on 127.0.0.1 (port 0 = any free port, read back with getAddress().getPort()). */
	public static HttpServer start(int port) throws IOException {
		return start(port, DEFAULT_DATA);
	}

	public static HttpServer start(int port, Path dataDir) throws IOException {
		ContentHost host = new ContentHost(dataDir);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			try {
				host.handle(ex);
			} catch (Exception e) {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/api/index.php")) {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			send(ex, 200, "text/xml; charset=UTF-8", bytes(rpc(body)));
		} else if (path.startsWith("/contents/")) {
			Path file = contents.resolve(path.substring("/contents/".length())).normalize();
			if (!file.startsWith(contents) || !Files.isRegularFile(file)) {
				send(ex, 404, "text/plain", bytes("not found"));
				return;
			}
			String name = file.getFileName().toString();
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
			send(ex, 200, type, Files.readAllBytes(file));
		} else if (path.startsWith("/playlist/")) {
			String newest = data.getProperty("playlist." + path.substring("/playlist/".length()));
			send(ex, newest == null ? 404 : 200, "text/plain", bytes(newest == null ? "unknown playlist" : newest));
		} else if (path.startsWith("/video/")) {
			String id = path.substring("/video/".length()), query = ex.getRequestURI().getQuery();
			String quality = query == null ? null : query.replaceFirst("^(?:.*&)?quality=([^&]*).*$|.*", "$1");
			if (id.isEmpty() || id.contains("/") || data.getProperty("video." + id) == null) {
				send(ex, 404, "text/plain", bytes("unknown video"));
			} else {
				send(ex, 200, "text/plain", bytes(data.getProperty("stream.url").replace("{id}", id).replace("{quality}", quality)));
			}
		} else {
			send(ex, 404, "text/plain", bytes("not found"));
		}
	}

	/** Answers one XML-RPC methodCall; bad calls get an XML-RPC fault. */
	private String rpc(byte[] body) {
		String name;
		List<Integer> args = new ArrayList<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
			name = doc.getElementsByTagName("methodName").item(0).getTextContent().trim();
			NodeList params = doc.getElementsByTagName("param");
			for (int i = 0; i < params.getLength(); i++) {
				Element value = (Element) ((Element) params.item(i)).getElementsByTagName("value").item(0);
				args.add(Integer.valueOf(value.getTextContent().trim())); // <i4>, <int>, <string> or bare text
			}
		} catch (Exception e) {
			return fault(-32700, "cannot parse call: " + e);
		}
		if (name.equals("getLive") && args.size() == 3) {
			List<Object> page = items("live." + args.get(2));
			int from = Math.max(0, Math.min(args.get(1), page.size()));
			int to = Math.max(from, Math.min(page.size(), from + args.get(0)));
			return known(args.get(2)) ? ok(map("live_list", new ArrayList<>(page.subList(from, to)))) : unknown(args.get(2));
		}
		if (name.equals("getProfiles") && args.size() == 1) {
			return known(args.get(0)) ? ok(map("profile_list", items("profile." + args.get(0)))) : unknown(args.get(0));
		}
		return fault(-32601, "no such method/arity: " + name + "/" + args.size());
	}

	private boolean known(int artistId) {
		return !items("profile." + artistId).isEmpty();
	}

	private String unknown(int artistId) {
		Map<String, Object> err = map("err_cd", data.getProperty("error.err_cd"));
		err.put("msg", data.getProperty("error.msg").replace("{id}", String.valueOf(artistId)));
		err.put("prm", String.valueOf(artistId));
		return ok(err);
	}

	/** Structs from keys prefix.1.field, prefix.2.field, ... until a number has no keys. */
	private List<Object> items(String prefix) {
		List<Object> list = new ArrayList<>();
		for (int n = 1; ; n++) {
			Map<String, Object> item = new TreeMap<>();
			String p = prefix + "." + n + ".";
			for (String key : data.stringPropertyNames()) {
				if (key.startsWith(p)) item.put(key.substring(p.length()), data.getProperty(key));
			}
			if (item.isEmpty()) return list;
			list.add(item);
		}
	}

	private static Map<String, Object> map(String key, Object value) {
		Map<String, Object> m = new TreeMap<>();
		m.put(key, value);
		return m;
	}

	private static String ok(Object value) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse><params><param>" + value(value)
				+ "</param></params></methodResponse>\n";
	}

	private static String fault(int code, String message) {
		Map<String, Object> m = map("faultCode", code);
		m.put("faultString", message);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse><fault>" + value(m) + "</fault></methodResponse>\n";
	}

	@SuppressWarnings("unchecked")
	private static String value(Object v) {
		StringBuilder sb = new StringBuilder("<value>");
		if (v instanceof Map) {
			sb.append("<struct>");
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				sb.append("<member><name>").append(e.getKey()).append("</name>").append(value(e.getValue())).append("</member>");
			}
			sb.append("</struct>");
		} else if (v instanceof List) {
			sb.append("<array><data>");
			for (Object o : (List<Object>) v) sb.append(value(o));
			sb.append("</data></array>");
		} else if (v instanceof Integer) {
			sb.append("<int>").append(v).append("</int>");
		} else { // each UTF-8 byte as one char, then XML-escaped; the document itself goes out as UTF-8
			String latin = new String(String.valueOf(v).getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
			sb.append("<string>").append(latin.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</string>");
		}
		return sb.append("</value>").toString();
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}

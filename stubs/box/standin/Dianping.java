/*
 * Replacement for Dianping's open API (a server that can't be had here): a small HTTP server on
 * loopback that the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so requests
 * for http://api.dianping.com/... arrive here.
 *
 * GET /v1/business/find_businesses checks the sign (the upper-case SHA-1 hex of the app key, each
 * parameter's name and value in name order, and the key's secret), filters businesses.txt by
 * city, region and category and pages it by limit and page. A wrong sign or a missing parameter
 * answers status "ERROR". GET /photos/<id>.jpg answers a plain placeholder photo.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Dianping {
	/** the app keys this replacement knows, with their secrets */
	static final Map<String, String> SECRETS = Map.of("YOUR_APP_KEY", "YOUR_APP_SECRET");
	static final String[] REQUIRED = { "city", "region", "category", "limit", "page" };

	private static HttpServer http;

	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		int port = Integer.getInteger("http.proxyPort", 2080);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				if (path.equals("/v1/business/find_businesses")) {
					body = findBusinesses(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/photos/")) {
					body = Files.readAllBytes(new File(KBox.DIR, "files/photo.jpg").toPath());
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
	}

	static String findBusinesses(String rawQuery) throws IOException {
		TreeMap<String, String> params = new TreeMap<String, String>();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		String appKey = params.remove("appkey");
		String sign = params.remove("sign");
		String secret = appKey == null ? null : SECRETS.get(appKey);
		if (secret == null || sign == null) {
			return error("unknown app key or no sign");
		}
		for (String name : REQUIRED) {
			if (!params.containsKey(name)) {
				return error("missing parameter " + name);
			}
		}
		StringBuilder text = new StringBuilder(appKey);
		for (Map.Entry<String, String> param : params.entrySet()) {
			text.append(param.getKey()).append(param.getValue());
		}
		if (!sign.equals(sha1Hex(text.append(secret).toString()))) {
			return error("wrong sign");
		}
		List<String[]> found = new ArrayList<String[]>();
		// city, region, category, business_id, name, address, telephone
		for (String line : Files.readAllLines(new File(KBox.DIR, "businesses.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] business = line.split("\t", -1);
			if (business.length == 7 && business[0].equals(params.get("city"))
					&& business[1].equals(params.get("region")) && business[2].equals(params.get("category"))) {
				found.add(business);
			}
		}
		int limit = Integer.parseInt(params.get("limit"));
		int first = (Integer.parseInt(params.get("page")) - 1) * limit;
		StringBuilder businesses = new StringBuilder();
		int count = 0;
		for (int i = Math.max(first, 0); i < found.size() && i < first + limit; i++, count++) {
			String[] business = found.get(i);
			businesses.append(count == 0 ? "" : ",").append("{\"name\":").append(quote(business[4]))
					.append(",\"business_id\":").append(quote(business[3]))
					.append(",\"address\":").append(quote(business[5]))
					.append(",\"telephone\":").append(quote(business[6]))
					.append(",\"s_photo_url\":").append(quote("http://api.dianping.com/photos/" + business[3] + ".jpg"))
					.append('}');
		}
		return "{\"status\":\"OK\",\"total_count\":" + found.size() + ",\"count\":" + count
				+ ",\"businesses\":[" + businesses + "]}";
	}

	private static String error(String message) {
		return "{\"status\":\"ERROR\",\"error\":{\"errorMessage\":" + quote(message) + "}}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String sha1Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Calls the platform's open API with a signed GET query and returns the response body as text. The
 * parameters are sorted once by name, and that same order is used both for the text that is signed
 * and for the query string.
 */
package cn.velvonia.kbox.common.dianping;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 点评开放平台: the signed GET of its open API.
 */
public class DemoApiTool {

	/**
	 * The sign is the upper-case SHA-1 hex of appKey, each parameter's name and value in name
	 * order, then secret. Returns the response body, or "" when the request fails.
	 */
	public static String requestApi(String apiUrl, String appKey, String secret, Map<String, String> params) {
		// TreeMap orders the names by String natural order. A null key throws here, before the
		// try, instead of yielding "".
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		StringBuilder text = new StringBuilder(appKey);
		for (Map.Entry<String, String> param : sorted.entrySet()) {
			// appKey "k", params {b=2, a=1} and secret "s" give the text "ka1b2s". The query then
			// becomes appkey=k&sign=<hex of that text>&a=1&b=2.
			text.append(param.getKey()).append(param.getValue());
		}
		text.append(secret);
		try {
			StringBuilder query = new StringBuilder("appkey=").append(URLEncoder.encode(appKey, "UTF-8"));
			query.append("&sign=").append(sha1Hex(text.toString()));
			for (Map.Entry<String, String> param : sorted.entrySet()) {
				query.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"));
				// Only the query is URL-encoded; the signed text uses the raw names and values.
				query.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(apiUrl + "?" + query).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether encoding, connecting, a non-2xx status or a read error, yields
			// an empty string.
			return "";
		}
	}

	static String sha1Hex(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			// The mask turns byte -1 into 255, which formats as "FF". SHA-1's 20 bytes therefore
			// become 40 upper-case hex characters.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}

/*
 * Stand-in for the KTV set-top box (a device, not rebuilt): a plain box on loopback that the app
 * drives through cn.velvonia.kbox.common.Tools.
 *
 * - TCP 1688: one request line "code,payload", one answer line ("OK", "OK,data" or "FAIL"), the
 *   wire format that Tools describes. It keeps the play state, mute, original/accompaniment,
 *   volume 0-100, microphone, key, the play queue, the box's settings and its config values.
 * - HTTP 2012: songbook.db (built at start from songbook.sql), config.ini, the update files and
 *   whatever lies under stubs/box/files (the singer pictures under Ktv/singer_picture/).
 * - UDP: an announcement "KTVIP=127.0.0.1" to 127.0.0.1:1689 every few seconds.
 *
 * Each request it gets is printed as one line and kept in record, where tests read it too.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KBox {
	public static final String DIR = "stubs/box";
	public static final int PORT = 1688;
	public static final int HTTP_PORT = 2012;
	public static final int ANNOUNCE_PORT = 1689;

	/** every request line the box got, in order */
	public static final List<String> record = Collections.synchronizedList(new ArrayList<String>());

	// play state
	public static int isPlaying;
	public static int isMute;
	public static int isOriginal;
	public static int volume;
	public static int mic;
	public static int key;
	public static String current;
	public static final List<String> queue = new ArrayList<String>();

	/** the box's settings, as SyncStbSetting reads them */
	public static final Map<String, String> settings = new LinkedHashMap<String, String>();
	/** config.ini's values; the web handler locks this map, never the class, so that stop() can wait for it */
	public static final Map<String, String> config = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** the versionCode of the app that update/kbox.apk holds */
	public static int updateVersion;
	/** update/kbox.apk: any bytes */
	public static final byte[] APK = "stand-in package, not an installable app\n".repeat(64).getBytes(StandardCharsets.UTF_8);

	private static ServerSocket server;
	private static HttpServer http;
	private static DatagramSocket announcer;
	private static File songbook;

	/** Starts the box in its first state; a running box is restarted. */
	public static synchronized void start() throws Exception {
		stop();
		reset();
		if (songbook == null) {
			songbook = buildSongbook();
		}
		server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread("kbox-tcp") {
			@Override
			public void run() {
				ServerSocket socket = server;
				while (!socket.isClosed()) {
					try {
						serve(socket.accept());
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				web(exchange);
			}
		});
		http.start();
		announcer = new DatagramSocket();
		Thread announce = new Thread("kbox-announce") {
			@Override
			public void run() {
				DatagramSocket socket = announcer;
				byte[] packet = "KTVIP=127.0.0.1".getBytes(StandardCharsets.UTF_8);
				while (!socket.isClosed()) {
					try {
						socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), ANNOUNCE_PORT));
						Thread.sleep(3000);
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		announce.setDaemon(true);
		announce.start();
	}

	public static synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (http != null) {
			http.stop(0);
		}
		if (announcer != null) {
			announcer.close();
		}
		server = null;
		http = null;
		announcer = null;
	}

	private static synchronized void reset() {
		record.clear();
		isPlaying = 0;
		isMute = 0;
		isOriginal = 0;
		volume = 50;
		mic = 5;
		key = 0;
		current = null;
		queue.clear();
		updateVersion = 1;
		config.clear();
		config.put("DISCOPASSWORD", "1234");
		config.put("SETSYSTEMPSW", "8888");
		settings.clear();
		String[] pairs = { "MAC=00:1A:2B:3C:4D:5E", "VERSION=0.0.1", "ENCODING=UTF-8", "REVOLVINT=10",
				"VIDEOPUT=0", "AUDIOPUT=0", "DATABASETYPE=0", "DOWNDOMAIN=songs.kbox.lan", "DELESONGPWD=0000",
				"LANTYPE=0", "IPADD=192.168.1.2", "GATEWAY=192.168.1.1", "NETMODE=0", "WLANIN=1",
				"WLANID=HomeWifi", "WLANPWD=home1234", "SSIDID=KBOX-AP", "SSIDPWD=12345678", "WLANCOUNT=3",
				"WLANNAME0=HomeWifi", "WLANPROTO0=WPA2", "WLANNAME1=Office", "WLANPROTO1=WPA",
				"WLANNAME2=Guest", "WLANPROTO2=OPEN" };
		for (String pair : pairs) {
			settings.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
	}

	/** songbook.db from songbook.sql, in a folder of its own */
	private static File buildSongbook() throws Exception {
		File file = new File(Files.createTempDirectory("kbox").toFile(), "songbook.db");
		Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
		Statement statement = db.createStatement();
		for (String line : Files.readAllLines(new File(DIR, "songbook.sql").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("--")) {
				statement.execute(line);
			}
		}
		db.close();
		return file;
	}

	private static void serve(final Socket socket) {
		new Thread("kbox-request") {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					String line = in.readLine();
					String answer = line == null ? "FAIL" : answer(line);
					Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
					out.write(answer + "\n");
					out.flush();
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** The answer to one request line "code,payload". */
	static synchronized String answer(String line) {
		record.add(line);
		System.out.println("kbox: " + line);
		int comma = line.indexOf(',');
		String payload = comma < 0 ? "" : line.substring(comma + 1);
		int code;
		try {
			code = Integer.parseInt(comma < 0 ? line : line.substring(0, comma));
		} catch (NumberFormatException e) {
			return "FAIL";
		}
		switch (code) {
		case 101:
			return "OK,127.0.0.1";
		case 102:
			return playInfo();
		case 103:
			return queueInfo();
		case 111:
			isPlaying = isPlaying == 1 ? 0 : 1;
			return playInfo();
		case 112:
			current = queue.isEmpty() ? null : queue.remove(0);
			isPlaying = current == null ? 0 : 1;
			return playInfo();
		case 113:
			isOriginal = isOriginal == 1 ? 0 : 1;
			return playInfo();
		case 114:
			isMute = isMute == 1 ? 0 : 1;
			return playInfo();
		case 115:
			isPlaying = 1;
			return playInfo();
		case 116:
			volume = Math.max(0, Math.min(100, Integer.parseInt(payload.trim())));
			return playInfo();
		case 121:
			mic = Math.min(10, mic + 1);
			return "OK";
		case 122:
			mic = Math.max(0, mic - 1);
			return "OK";
		case 123:
			key = Math.min(5, key + 1);
			return "OK";
		case 124:
			key = Math.max(-5, key - 1);
			return "OK";
		case 125:
			key = 0;
			return "OK";
		case 141:
			queue.add(payload);
			return queueInfo();
		case 142:
			queue.remove(payload);
			queue.add(0, payload);
			return queueInfo();
		case 143:
			queue.remove(payload);
			current = payload;
			isPlaying = 1;
			return queueInfo();
		case 221:
			return fileSetting(payload);
		case 222:
			StringBuilder all = new StringBuilder("OK,");
			for (Map.Entry<String, String> setting : settings.entrySet()) {
				all.append(setting.getKey()).append('=').append(setting.getValue()).append('\t');
			}
			return all.toString();
		default:
			if ((code >= 131 && code <= 138) || (code >= 211 && code <= 213)) {
				return "OK";
			}
			if (code >= 231 && code <= 244) {
				return setting(code, payload) ? "OK" : "FAIL";
			}
			return "FAIL";
		}
	}

	private static String playInfo() {
		return "OK," + isPlaying + "," + isMute + "," + isOriginal + "," + volume;
	}

	private static String queueInfo() {
		return "OK," + String.join(",", queue);
	}

	/** "AppName=CONFIG,KeyName=<key>,FileName=config.ini," */
	private static String fileSetting(String payload) {
		Map<String, String> fields = fields(payload);
		String value = config.get(fields.get("KeyName"));
		if (!"config.ini".equals(fields.get("FileName")) || value == null) {
			return "FAIL";
		}
		return "OK," + value;
	}

	private static Map<String, String> fields(String payload) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String field : payload.split(",")) {
			int equals = field.indexOf('=');
			if (equals > 0) {
				fields.put(field.substring(0, equals), field.substring(equals + 1));
			}
		}
		return fields;
	}

	/** Applies one setting command (231-244, a comma-ended payload); false when it makes no sense. */
	private static boolean setting(int code, String payload) {
		String value = payload.endsWith(",") ? payload.substring(0, payload.length() - 1) : payload;
		Map<String, String> fields = fields(payload);
		switch (code) {
		case 231: // U盘加歌
		case 232: // 扫描歌曲
		case 233: // 更新数据库
		case 240: // 系统升级
			return true;
		case 234:
			settings.put("DOWNDOMAIN", value);
			return true;
		case 235:
			return choose("DATABASETYPE", value, "AllData", "hostData");
		case 236:
			return choose("VIDEOPUT", value, "1080I", "AVOut", "480P");
		case 237:
			settings.put("SSIDID", fields.get("SSID"));
			settings.put("SSIDPWD", fields.get("PASS"));
			return fields.get("SSID") != null;
		case 238:
			settings.put("WLANID", fields.get("AP"));
			settings.put("WLANPWD", fields.get("PASS"));
			settings.put("NETMODE", "1");
			return fields.get("AP") != null;
		case 239:
			String ip = fields.get("LANIP");
			settings.put("LANTYPE", ip == null || ip.isEmpty() ? "0" : "1");
			if (ip != null && !ip.isEmpty()) {
				settings.put("IPADD", ip);
				settings.put("GATEWAY", fields.get("LANGW"));
			}
			settings.put("NETMODE", "0");
			return ip != null;
		case 242:
			settings.put("REVOLVINT", value);
			return true;
		case 243:
			return choose("AUDIOPUT", value, "audio_h_c", "audio_s_c", "audio_h_s");
		case 244:
			settings.put("DELESONGPWD", value);
			return true;
		default:
			return false;
		}
	}

	private static boolean choose(String setting, String value, String... choices) {
		int index = Arrays.asList(choices).indexOf(value);
		if (index < 0) {
			return false;
		}
		settings.put(setting, String.valueOf(index));
		return true;
	}

	private static void web(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/songbook.db")) {
			body = Files.readAllBytes(songbook.toPath());
		} else if (path.equals("/config.ini")) {
			StringBuilder ini = new StringBuilder("[CONFIG]\r\n");
			synchronized (config) {
				for (Map.Entry<String, String> value : config.entrySet()) {
					ini.append(value.getKey()).append('=').append(value.getValue()).append("\r\n");
				}
			}
			body = ini.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/update/kbox.version")) {
			body = (updateVersion + "\n").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/update/kbox.apk")) {
			body = APK;
		} else {
			File file = new File(DIR + "/files" + path);
			if (path.contains("..") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

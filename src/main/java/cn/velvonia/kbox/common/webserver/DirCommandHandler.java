/*
 * Serves one shared file over a bare HTTP/1.0 reply: it maps the request target to a path under
 * FOLDER_SHARE_PATH, then writes either a 404 or a 200 header followed by the file's bytes.
 */
package cn.velvonia.kbox.common.webserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * 共享文件: answers "GET /dir/<path>" with the file at FOLDER_SHARE_PATH + the decoded path.
 */
public class DirCommandHandler {

	public static final String PREFIX = "/dir/";

	/** 共享目录，以 "/" 结尾 */
	public static String FOLDER_SHARE_PATH = "/storage/sdcard0/";

	public void handle(String target, OutputStream out) throws IOException {
		// "/dir/Music/a%20b.mp3" loses its five-character prefix and decodes to "Music/a b.mp3",
		// giving "/storage/sdcard0/Music/a b.mp3". URLDecoder also turns '+' into a space.
		File file = new File(FOLDER_SHARE_PATH + URLDecoder.decode(target.substring(PREFIX.length()), "UTF-8"));
		// A missing path and a directory both get the 404.
		if (!file.isFile()) {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			return;
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
				+ file.length() + "\r\n\r\n").getBytes("UTF-8"));
		// The caller flushes and closes out; only the file stream is closed here.
		InputStream in = new FileInputStream(file);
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

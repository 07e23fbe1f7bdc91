/*
 * Runs a minimal file server for the box on PORT. start binds once, then a daemon thread accepts
 * connections and hands each one to a fresh thread running answer. answer reads only the request
 * line and sends GET /dir/ targets to DirCommandHandler; everything else gets a 404.
 */
package cn.velvonia.kbox.common.webserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 手机上的文件服务器 (port 2014): the box fetches pushed music, videos and pictures from it.
 */
public class WebServer {

	public static final int PORT = 2014;

	private static ServerSocket serverSocket;

	/**
	 * 启动一次，之后的调用什么也不做
	 */
	public static synchronized void start() {
		// synchronized together with this check means concurrent or repeated calls bind the port
		// at most once.
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket(PORT);
		} catch (IOException e) {
			e.printStackTrace();
			// serverSocket stays null on a failed bind, so a later call to start tries again.
			return;
		}
		Thread acceptor = new Thread("webserver") {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread("webserver-request") {
							@Override
							public void run() {
								answer(socket);
							}
						}.start();
					} catch (IOException e) {
						// An accept failure ends the loop, and no further connections are
						// accepted.
						return;
					}
				}
			}
		};
		// As a daemon, the acceptor does not keep the JVM alive on its own.
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static void answer(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// Only the request line is read; the headers are never consumed.
			String request = in.readLine();
			OutputStream out = socket.getOutputStream();
			// request line: GET <target> HTTP/1.x
			String[] parts = request == null ? new String[0] : request.split(" ");
			if (parts.length >= 2 && parts[0].equals("GET") && parts[1].startsWith(DirCommandHandler.PREFIX)) {
				new DirCommandHandler().handle(parts[1], out);
			} else {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closed on every path, so each connection serves exactly one request.
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

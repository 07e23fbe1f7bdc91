/*
 * Static helpers shared by the screens: resource strings and toasts that can be raised from any
 * thread, first-run and download flags in shared preferences, HTTP downloads, and every exchange
 * with the box. A box command runs on the daemon executor, where send opens one TCP connection,
 * writes one line, reads one line and strips the "OK," prefix, and command passes that data to an
 * Answer. The Answers store the play state or queue in Global and then message Global.handler so
 * the screens redraw. Global.serverIp comes from getServerIp and is kept current by the UDP
 * listener; it chooses the address for database and picture downloads, and "0" makes them use the
 * fixed URLs instead.
 */
package cn.velvonia.kbox.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.dao.BaseDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * 工具类: strings and alerts, and every exchange with the box.
 *
 * The box talks over TCP (Global.hostIp:Global.hostPort): one request line "code,payload", one
 * answer line, "OK" or "OK,data" when it accepted the request and "FAIL" when it did not. The
 * playback commands answer with the play state "isPlaying,isMute,isOriginal,volume", the queue
 * commands with the queued song IDs "id,id,...". The box also announces the address it serves
 * songs and pictures from in UDP packets "KTVIP=address" to ANNOUNCEPORT.
 */
public class Tools {

	// 查询
	public static final int SERVERIP = 101;
	public static final int PLAYINFO = 102;
	public static final int PLAYQUEUE = 103;
	// 播放控制，回答播放状态
	public static final int PLAYORPAUSE = 111;
	public static final int NEXTSONG = 112;
	public static final int SWITCHPLAYTYPE = 113;
	public static final int MUTE = 114;
	public static final int REPLAY = 115;
	public static final int VOLUME = 116;
	// 麦克风与音调
	public static final int MICADD = 121;
	public static final int MICSUB = 122;
	public static final int KEYADD = 123;
	public static final int KEYSUB = 124;
	public static final int KEYORIG = 125;
	// 气氛音效
	public static final int CLAP = 131;
	public static final int CHEER = 132;
	public static final int WHISTLE = 133;
	public static final int HOOTING = 134;
	public static final int FIREWORK = 135;
	public static final int KISS = 136;
	public static final int DRUM = 137;
	public static final int CHILDREN = 138;
	// 点歌，回答播放队列
	public static final int ORDERSONG = 141;
	public static final int PRIORITYSONG = 142;
	public static final int GRABSONG = 143;
	// 机顶盒设置 (the setting commands 231-244 and the push commands 211-213 come from callers)
	public static final int FILESETTING = 221;
	public static final int STBSETTINGS = 222;

	/** 机顶盒广播端口 */
	public static final int ANNOUNCEPORT = 1689;

	/**
	 * Non-null once the listener has bound its port, which stops listenKTVIpInfoPackage from
	 * starting a second listener.
	 */
	private static DatagramSocket announceSocket;

	/** 与机顶盒的通信都在这些后台线程里进行 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "kbox");
			// Daemon threads don't keep the process alive for an unfinished request.
			thread.setDaemon(true);
			return thread;
		}
	});

	// ------------------------------ 字符串与提示 ------------------------------

	public static String getStringById(int id) {
		return Global.appContext.getResources().getString(id);
	}

	public static void shortAlert(String text) {
		alert(text, Toast.LENGTH_SHORT);
	}

	public static void longAlert(String text) {
		alert(text, Toast.LENGTH_LONG);
	}

	private static void alert(final String text, final int duration) {
		// Toasts are posted to the main looper, so alerts can be raised from the executor's
		// threads.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Global.appContext, text, duration).show();
			}
		});
	}

	/**
	 * 网络错误提示: the box can't be reached
	 */
	public static void netWorkErrorTips() {
		// The dialog is built on the main thread with the application context, for the same reason
		// as the toasts.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Global.appContext)
						.setTitle(getStringById(R.string.NetworkErrorTipTitile))
						.setMessage(getStringById(R.string.NetworkAlertError))
						.setPositiveButton(getStringById(R.string.OK), null).show();
			}
		});
	}

	public static int getScreenHeight() {
		return Global.appContext.getResources().getDisplayMetrics().heightPixels;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) Global.appContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 检查能否连上机顶盒，连不上时提示连接网络
	 */
	public static void checkWifiStatus() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The check itself runs on the executor; only a failed check produces a message,
				// shown as a long toast.
				if (!new LoadImages(null, null).checkWifi()) {
					longAlert(getStringById(R.string.ConnectNetworkTips));
				}
			}
		});
	}

	// ------------------------------ 首次运行与数据 ------------------------------

	private static SharedPreferences share() {
		return Global.appContext.getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	/**
	 * Reads true until start() has stored false.
	 */
	public static Boolean isFirst() {
		return share().getBoolean("isFirstRun", true);
	}

	/**
	 * 首次运行: makes the app's folder, shows the first-run tip and records the first run
	 */
	public static void start() {
		new File(Global.PATH).mkdirs();
		longAlert(getStringById(R.string.FirstRunTip));
		// commit writes synchronously, so the flag is stored before start returns.
		share().edit().putBoolean("isFirstRun", false).commit();
	}

	public static Boolean isDownload() {
		return share().getBoolean("isDownloaded", false);
	}

	public static void alertNullDataTip() {
		shortAlert(getStringById(R.string.TipsUpdateDatabase));
	}

	/**
	 * 切换歌曲列表
	 */
	public static void sendSongMenuItemMsg(TypeCommand typeCommand) {
		// Set before SONGMENU is sent, so the handler reads the new list kind and the cleared
		// album flag.
		Global.currTypeCommand = typeCommand;
		// 菜单里的列表不是歌手专辑
		Global.isSingerAlbum = false;
		Global.handler.sendEmptyMessage(Global.SONGMENU);
		if (typeCommand == TypeCommand.PLAYLIST) {
			// 已点歌曲以机顶盒的播放队列为准
			synchronousPlaybackQueue();
		}
	}

	/**
	 * 机顶盒提供歌曲与图片的地址
	 */
	private static String serverUrl() {
		// Songs and pictures are fetched over HTTP on port 2012 of the address the box announced.
		return "http://" + Global.serverIp + ":2012/";
	}

	/**
	 * 更新歌曲数据库: downloads songbook.db, reopens it and refreshes the singers' song counts
	 */
	public static void downloadSongDatabase() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// "0" means the box gave no address, so the fixed SONGDATABASEURL is used in place
				// of the box.
				String url = Global.serverIp.equals("0") ? Global.SONGDATABASEURL
						: serverUrl() + Global.SONGDATABASENAME;
				File file = new File(Global.PATH, Global.SONGDATABASENAME);
				// The download goes to a ".part" file, so the live database is replaced only after
				// a complete download; a failed download leaves the old file in place.
				File part = new File(Global.PATH, Global.SONGDATABASENAME + ".part");
				try {
					download(url, part);
					// The open database is closed before the rename, so the DAO no longer holds
					// the file that is being replaced.
					if (BaseDao.db != null) {
						Global.singerDao.closeDatabase();
					}
					// renameTo reports failure by returning false rather than by throwing, so the
					// failure is turned into an exception here and lands in the failure branch.
					if (!part.renameTo(file)) {
						throw new IOException("cannot replace " + file);
					}
					Global.singerDao.updateSingerHothit();
					// Global.isDownloadSuccess tells whoever handles DOWNLOADEND whether the
					// update worked: 1 for success, 0 for any exception along the way.
					Global.isDownloadSuccess = 1;
				} catch (Exception e) {
					e.printStackTrace();
					Global.isDownloadSuccess = 0;
				}
				// The caches are cleared on the handler's thread whether or not the download
				// worked; this is posted before DOWNLOADEND, so the handler clears them before it
				// handles that message.
				Global.handler.post(new Runnable() {
					@Override
					public void run() {
						// 缓存的列表来自旧的数据库
						Global.songDataBuff.clear();
						Global.singerDataBuff.clear();
					}
				});
				Global.handler.sendEmptyMessage(Global.DOWNLOADEND);
			}
		});
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// Any answer other than 200 fails before the file is created, so no empty file is left
			// behind.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": " + conn.getResponseCode());
			}
			// Creates the folder for the target file, such as the singer folder, on first use.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// The copy runs in 8 KB chunks until the end of the stream; the finally block
				// closes both streams even if a write throws.
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	// ------------------------------ 歌手头像 ------------------------------

	/**
	 * 歌手图片的文件名: the name's UTF-8 bytes in hex
	 */
	public static String encode(String name) {
		StringBuilder hex = new StringBuilder();
		// String.valueOf turns a null name into "null", so the hex is never empty for a null
		// input.
		for (byte b : String.valueOf(name).getBytes(StandardCharsets.UTF_8)) {
			// Masking with 0xff turns each byte into 0 to 255, so every byte gives exactly two hex
			// digits; for example "é" (bytes C3 A9) becomes "c3a9", and "AB" becomes "4142".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static void loadImage(ImageView imageView, String singerName) {
		new LoadImages(imageView, singerName).execute();
	}

	/**
	 * 把机顶盒上的歌手图片存到本地，机顶盒没有这张图片时什么也不做
	 */
	public static void downloadSingerImageByName(String fileName) {
		String path = Global.serverIp.equals("0") ? Global.SINGERIMAGERESOURCEPATH
				: serverUrl() + "Ktv/singer_picture/";
		try {
			// The picture is saved under PATH/singer with the same file name that the server uses.
			download(path + fileName, new File(Global.PATH + "/singer", fileName));
		} catch (IOException e) {
			// 没有这位歌手的图片
		}
	}

	/**
	 * Returns null for any IOException; BitmapFactory also gives null when the stream can't be
	 * decoded, so callers must handle null.
	 */
	public static Bitmap getURLimage(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	// ------------------------------ 与机顶盒通信 ------------------------------

	/**
	 * 一次请求: sends "code,payload" and returns the data of an "OK" answer
	 */
	private static String send(int code, String payload) throws IOException {
		Socket socket = new Socket();
		try {
			// The connection attempt gives up after 3 seconds, and each read after 5, so a call
			// blocks for at most about 8 seconds.
			socket.connect(new InetSocketAddress(Global.hostIp, Global.hostPort), 3000);
			socket.setSoTimeout(5000);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			// The newline ends the request; the box answers with a single line, which readLine
			// takes.
			out.write(code + "," + payload + "\n");
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String answer = in.readLine();
			// A null answer means the box closed the connection without replying, and that is
			// treated like "FAIL".
			if (answer == null || !answer.startsWith("OK")) {
				throw new IOException("box refused " + code + ": " + answer);
			}
			// Drops the three characters "OK,"; for example "OK,1,0,1,12" gives "1,0,1,12", and a
			// bare "OK" gives "".
			return answer.length() > 3 ? answer.substring(3) : "";
		} finally {
			// Each request uses its own connection, which is closed here in every case.
			socket.close();
		}
	}

	/**
	 * 后台发送，连不上机顶盒时提示网络错误；answer 处理机顶盒的回答
	 */
	private static void command(final int code, final String payload, final Answer answer) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String data = send(code, payload);
					// A null Answer means the reply is ignored after a successful send.
					if (answer != null) {
						answer.received(data);
					}
				} catch (IOException e) {
					e.printStackTrace();
					netWorkErrorTips();
				}
			}
		});
	}

	private interface Answer {
		void received(String data);
	}

	/** 显示机顶盒回报的播放状态 */
	private static final Answer showPlaybackInformation = new Answer() {
		@Override
		public void received(String data) {
			// For example, "1,0,1,12" sets isPlaying 1, isMute 0, isOriginal 1 and volume 12.
			String[] state = data.split(",");
			// The fields are written on the executor thread, and each is then announced to the
			// handler by its own message.
			Global.isPlaying = Integer.parseInt(state[0]);
			Global.isMute = Integer.parseInt(state[1]);
			Global.isOriginal = Integer.parseInt(state[2]);
			Global.volume = Integer.parseInt(state[3]);
			Global.handler.sendEmptyMessage(Global.TOGGLEPLAYPAUSE);
			Global.handler.sendEmptyMessage(Global.MUTE);
			Global.handler.sendEmptyMessage(Global.SWITCHINGORIGINALACCOMPANIMENT);
			Global.handler.sendEmptyMessage(Global.SETVOLUME);
		}
	};

	/** 显示机顶盒回报的播放队列 */
	private static final Answer showPlaybackQueue = new Answer() {
		@Override
		public void received(final String data) {
			// The queue is rebuilt on the handler's thread, and REFRESHSONGLIST is sent after the
			// post, so the handler rebuilds the queue before it redraws.
			Global.handler.post(new Runnable() {
				@Override
				public void run() {
					Global.playQueue.clear();
					// An empty answer splits into one empty string, which the length check skips,
					// leaving an empty queue; "12,34" gives two IDs.
					for (String id : data.split(",")) {
						if (id.length() > 0) {
							Global.playQueue.add(id);
						}
					}
				}
			});
			Global.handler.sendEmptyMessage(Global.REFRESHSONGLIST);
		}
	};

	/**
	 * 获取机顶盒提供歌曲与图片的地址，机顶盒没有回答时为 "0"
	 */
	public static void getServerIp() {
		// Blocks the calling thread until the box answers or send gives up, at most about 8
		// seconds.
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws IOException {
				return send(SERVERIP, "");
			}
		});
		executor.execute(task);
		try {
			Global.serverIp = task.get();
		} catch (Exception e) {
			// Any failure stores "0", the value the download methods check for.
			Global.serverIp = "0";
		}
	}

	/**
	 * 监听机顶盒的广播，保持 Global.serverIp 为最新
	 */
	public static synchronized void listenKTVIpInfoPackage() {
		// Because the method is synchronized and checks this field, repeated calls start at most
		// one listener.
		if (announceSocket != null) {
			return;
		}
		try {
			// If the port can't be bound, the field stays null, so a later call tries again.
			announceSocket = new DatagramSocket(ANNOUNCEPORT);
		} catch (SocketException e) {
			e.printStackTrace();
			return;
		}
		Thread listener = new Thread("kbox-announce") {
			@Override
			public void run() {
				// Packets longer than 256 bytes are cut to the buffer's size by the socket.
				byte[] buffer = new byte[256];
				while (true) {
					// A fresh packet each time restores the full buffer length, which the previous
					// receive shrank to the size of its packet.
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						announceSocket.receive(packet);
					} catch (IOException e) {
						// An error on the socket ends the listener, while the field stays set, so
						// listenKTVIpInfoPackage won't start it again.
						return;
					}
					String text = new String(packet.getData(), 0, packet.getLength(),
							StandardCharsets.UTF_8).trim();
					if (text.startsWith("KTVIP=")) {
						// Takes everything after the six-character "KTVIP=" prefix; text that
						// doesn't start with that prefix is ignored.
						Global.serverIp = text.substring(6);
					}
				}
			}
		};
		listener.setDaemon(true);
		listener.start();
	}

	public static void synchronousPlaybackInformation() {
		command(PLAYINFO, "", showPlaybackInformation);
	}

	public static void synchronousPlaybackQueue() {
		command(PLAYQUEUE, "", showPlaybackQueue);
	}

	public static void playOrPause() {
		command(PLAYORPAUSE, "", showPlaybackInformation);
	}

	public static void nextSong() {
		// Shows the state that NEXTSONG answers with, then makes a second request for the queue.
		command(NEXTSONG, "", new Answer() {
			@Override
			public void received(String data) {
				showPlaybackInformation.received(data);
				synchronousPlaybackQueue();
			}
		});
	}

	public static void switchingPlayType() {
		command(SWITCHPLAYTYPE, "", showPlaybackInformation);
	}

	public static void mute() {
		command(MUTE, "", showPlaybackInformation);
	}

	public static void replay() {
		command(REPLAY, "", showPlaybackInformation);
	}

	public static void volumeSet(int volume) {
		command(VOLUME, String.valueOf(volume), showPlaybackInformation);
	}

	public static void micadd() {
		command(MICADD, "", null);
	}

	public static void micsub() {
		command(MICSUB, "", null);
	}

	public static void keyadd() {
		command(KEYADD, "", null);
	}

	public static void keysub() {
		command(KEYSUB, "", null);
	}

	public static void keyorig() {
		command(KEYORIG, "", null);
	}

	public static void clap() {
		command(CLAP, "", null);
	}

	public static void cheer() {
		command(CHEER, "", null);
	}

	public static void whistle() {
		command(WHISTLE, "", null);
	}

	public static void hooting() {
		command(HOOTING, "", null);
	}

	public static void firework() {
		command(FIREWORK, "", null);
	}

	public static void kiss() {
		command(KISS, "", null);
	}

	public static void drum() {
		command(DRUM, "", null);
	}

	public static void children() {
		command(CHILDREN, "", null);
	}

	/**
	 * 点歌: the box adds the song at the end of its queue
	 */
	public static void playSongByID(String songId) {
		// The box answers with its whole queue, which replaces Global.playQueue.
		command(ORDERSONG, songId, showPlaybackQueue);
	}

	/**
	 * 优先: the box moves the song to the front of its queue
	 */
	public static void prioritySong(String songId) {
		command(PRIORITYSONG, songId, new Answer() {
			@Override
			public void received(String data) {
				// The queue is updated before the toast appears.
				showPlaybackQueue.received(data);
				shortAlert(getStringById(R.string.Priorityed));
			}
		});
	}

	/**
	 * 切歌: the box plays the song now
	 */
	public static void grabSong(String songId) {
		command(GRABSONG, songId, new Answer() {
			@Override
			public void received(String data) {
				showPlaybackQueue.received(data);
				// Grabbing changes what is playing, so a separate PLAYINFO request follows the
				// queue update.
				synchronousPlaybackInformation();
				shortAlert(getStringById(R.string.GrabSongSuccess));
			}
		});
	}

	/**
	 * 推送: 211 a media URL, 212 a picture URL or "cls.php", 213 "R,G,B,text"
	 */
	public static void push(int code, String data) {
		// No Answer is given, so only a network failure is reported to the user.
		command(code, data, null);
	}

	// ------------------------------ 机顶盒设置 ------------------------------

	/**
	 * 读取机顶盒配置文件中的一项 ("AppName=section,KeyName=key,FileName=file,"); "NoGetPwd_Y" when
	 * the box can't be asked
	 */
	public static String StbGetFileSetting(final String sets) throws ExecutionException, InterruptedException {
		// Blocks the caller until the answer arrives; a failed exchange returns "NoGetPwd_Y"
		// instead of throwing, so get throws only on interruption or on some other exception
		// inside the task.
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				try {
					return send(FILESETTING, sets);
				} catch (IOException e) {
					e.printStackTrace();
					return "NoGetPwd_Y";
				}
			}
		});
		executor.execute(task);
		return task.get();
	}

	/**
	 * 读取机顶盒的设置 (answer "KEY=value" pairs separated by tabs); stb_loadflag turns 1 when done
	 */
	public static void SyncStbSetting() {
		// Reset before the request; it stays 0 if the request fails, so callers can tell the
		// settings never arrived.
		Global.stb_loadflag = 0;
		command(STBSETTINGS, "", new Answer() {
			@Override
			public void received(String data) {
				Map<String, String> settings = new HashMap<String, String>();
				for (String pair : data.split("\t")) {
					int equals = pair.indexOf('=');
					// A pair without "=" or with an empty key is skipped; for example "MAC=x"
					// stores MAC as x.
					if (equals > 0) {
						settings.put(pair.substring(0, equals), pair.substring(equals + 1));
					}
				}
				Global.stb_mac = settings.get("MAC");
				Global.stb_version = settings.get("VERSION");
				Global.stb_encoding = settings.get("ENCODING");
				Global.stb_revolvint = settings.get("REVOLVINT");
				Global.stb_videoput = Integer.parseInt(settings.get("VIDEOPUT"));
				Global.stb_audioput = Integer.parseInt(settings.get("AUDIOPUT"));
				Global.stb_databasetype = Integer.parseInt(settings.get("DATABASETYPE"));
				Global.stb_downdomain = settings.get("DOWNDOMAIN");
				Global.stb_delesongpwd = settings.get("DELESONGPWD");
				Global.stb_lantype = Integer.parseInt(settings.get("LANTYPE"));
				Global.stb_ipadd = settings.get("IPADD");
				Global.stb_gateway = settings.get("GATEWAY");
				Global.stb_netmode = Integer.parseInt(settings.get("NETMODE"));
				Global.stb_wlanin = Integer.parseInt(settings.get("WLANIN"));
				Global.stb_wlanid = settings.get("WLANID");
				Global.stb_wlanpwd = settings.get("WLANPWD");
				Global.stb_ssidid = settings.get("SSIDID");
				Global.stb_ssidpwd = settings.get("SSIDPWD");
				// The count is capped at the list arrays' size; for example, WLANCOUNT 12 with a
				// maximum of 10 reads only WLANNAME0 to WLANNAME9.
				int count = Math.min(Integer.parseInt(settings.get("WLANCOUNT")), Global.tb_wlanlist_maxof);
				for (int i = 0; i < count; i++) {
					Global.stb_wlanlist_name[i] = settings.get("WLANNAME" + i);
					Global.stb_wlanlist_proto[i] = settings.get("WLANPROTO" + i);
				}
				Global.tb_wlanlist_count = count;
				// Set last, after every field has been written, so a reader that waits for 1 finds
				// the whole set filled.
				Global.stb_loadflag = 1;
			}
		});
	}

	/**
	 * 保存一项机顶盒设置 (231-244 with its comma-ended payload)
	 */
	public static void stbset(final int code, final String data) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Success and failure each produce a toast; the box's answer data itself is not
				// used.
				try {
					send(code, data);
					shortAlert(getStringById(R.string.STB_SaveSuccess));
				} catch (IOException e) {
					e.printStackTrace();
					shortAlert(getStringById(R.string.STB_SaveFailure));
				}
			}
		});
	}
}

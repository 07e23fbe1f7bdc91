/*
 * Shared setup for the push tests: each test gets a fresh temporary folder with a small song and
 * video, and Media answers MediaStore queries with them, so the app's music and video pickers each
 * list one file. startPush opens MainPushActivity from MainActivity's push item, pick drives a
 * picker activity and hands its result back, and get fetches a URL from the app's web server
 * without a proxy.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import cn.velvonia.kbox.activity.MainPushActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The push screen opened from MainActivity's left menu, with a song and a video on the phone. */
public abstract class PushTestBase extends AppTestBase {
	protected MainPushActivity push;
	/**
	 * Static so that Media, which Robolectric builds itself, can reach the current test's files;
	 * phoneMedia sets them again before each test.
	 */
	static File song;
	static File video;

	/** MediaStore's audio and video tables, a file each */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any URI whose path mentions video gets the video, any other the song. The row is the
			// name cut at its first dot, then the absolute path; MatrixCursor rejects a row whose
			// length differs from the projection, so the projection needs exactly two columns. For
			// 旅行+1.mp4 the name is 旅行+1.
			File file = uri.getPath().contains("video") ? video : song;
			cursor.addRow(new Object[] { file.getName().replaceAll("\\..*", ""), file.getAbsolutePath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phoneMedia() throws IOException {
		File folder = Files.createTempDirectory("phone").toFile();
		song = new File(folder, "我的 歌.mp3");
		Files.write(song.toPath(), "a song's bytes".getBytes(StandardCharsets.UTF_8));
		video = new File(folder, "旅行+1.mp4");
		Files.write(video.toPath(), "a video's bytes".getBytes(StandardCharsets.UTF_8));
		// Registers Media under MediaStore's authority, so the app's MediaStore queries reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	protected MainPushActivity startPush() {
		startMain();
		// The push item starts MainPushActivity, which is then built from the very intent
		// MainActivity sent.
		click(R.id.push);
		push = startNext(main, MainPushActivity.class);
		return push;
	}

	/** picks the only file that the list opened by button offers */
	protected void pick(int button, Class<? extends Activity> picker, int listId) {
		assertTrue(push.findViewById(button).performClick());
		ShadowActivity.IntentForResult request = shadowOf(push).getNextStartedActivityForResult();
		// The picker is built from the intent push asked with; row 0 is the only row Media
		// provides.
		Activity list = Robolectric.buildActivity(picker, request.intent).setup().get();
		ListView files = (ListView) list.findViewById(listId);
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		assertTrue(list.isFinishing());
		// The picker's result code and intent go back to push under the original request, as the
		// system would deliver them on finish.
		shadowOf(push).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		idle();
	}

	/** GET of url straight to the app's web server: its status and body */
	protected static String get(String url) throws IOException {
		// NO_PROXY keeps the request off any http.proxyPort another test has changed. A non-200
		// answer comes back as its code, for example "404".
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		if (conn.getResponseCode() != 200) {
			return String.valueOf(conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		in.close();
		return body.toString("UTF-8");
	}
}

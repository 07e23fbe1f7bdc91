/*
 * Runs the music, video and picture pushes end to end. Each chosen file is announced to KBox as a
 * URL on the phone's own web server at port 2014, and the test then fetches that URL to check that
 * the server hands back the same bytes. Music and video go out as request 211, the picture as 212
 * after being written to Global.PATH, and a timed second 212 follows to clear it.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.velvonia.kbox.activity.MusicListActivity;
import cn.velvonia.kbox.activity.VedioListActivity;
import cn.velvonia.kbox.common.Global;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The media pushes, which need the phone's 192.168 address: .ci/run runs this in a network
 * namespace of its own, whose loopback also holds 192.168.50.2 (see README).
 */
public class PushOnLan extends PushTestBase {

	@Test
	public void musicVideoAndPicture() throws Exception {
		startPush();
		String address = push.getLocalIpAddress();
		// The address is the failure message, so a run outside the prepared network shows which
		// address was found.
		assertTrue(address, address.startsWith("192.168."));
		String dir = "http://" + address + ":2014/dir/";

		pick(R.id.choose_music, MusicListActivity.class, R.id.music_list);
		waitUntil(() -> sent(211).size() == 1);
		// The file names hold a space and a plus, which URLEncoder writes as + and %2B, so the
		// server must decode both to find the file.
		assertEquals(dir + URLEncoder.encode(song.getName(), "UTF-8"), sent(211).get(0));
		assertEquals("a song's bytes", get(sent(211).get(0)));

		pick(R.id.choose_video, VedioListActivity.class, R.id.vedio_list);
		waitUntil(() -> sent(211).size() == 2);
		assertEquals(dir + URLEncoder.encode(video.getName(), "UTF-8"), sent(211).get(1));
		assertEquals("a video's bytes", get(sent(211).get(1)));

		push.findViewById(R.id.choose_image).performClick();
		ShadowActivity.IntentForResult request = shadowOf(push).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		// The gallery's answer is a file URI for a JPEG in the stubs folder, given as an absolute
		// path.
		Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/box/files/photo.jpg").getAbsoluteFile()));
		shadowOf(push).receiveResult(request.intent, Activity.RESULT_OK, picked);
		waitUntil(() -> sent(212).size() == 1);
		assertEquals(dir + "TTK/Image.jpg", sent(212).get(0));
		File image = new File(Global.PATH, "Image.jpg");
		assertTrue(image.length() > 0);
		// the web server shares the app's sdcard folder, where the picture was written
		assertEquals(new String(Files.readAllBytes(image.toPath()), "UTF-8"), get(sent(212).get(0)));
		// ten seconds later the picture is cleared
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil(() -> sent(212).size() == 2);
		// The clear goes out as a second 212 whose payload is cls.php, not a URL.
		assertEquals(Arrays.asList(dir + "TTK/Image.jpg", "cls.php"), sent(212));
	}
}

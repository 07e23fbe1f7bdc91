/*
 * Tests the push screen where the machine has no 192.168 address: the coloured text push, the
 * app's own web server on port 2014, and the picture and music paths that stop at a no-wifi toast.
 * Each test starts from startPush; song and video come from PushTestBase's fresh temporary folder.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import cn.velvonia.kbox.activity.MusicListActivity;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.webserver.DirCommandHandler;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The push screen on this machine, which has no 192.168 address: the text push, the app's web
 * server and the no-address path. PushOnLan runs the media pushes with an address.
 */
public class PushTest extends PushTestBase {

	@Test
	public void webServerAnswersWithTheSharedFiles() throws Exception {
		startPush();
		// Shares the song's temporary folder, trailing slash included, so /dir/ requests look up
		// files there.
		DirCommandHandler.FOLDER_SHARE_PATH = song.getParent() + "/";
		assertEquals("a song's bytes", get("http://127.0.0.1:2014/dir/" + URLEncoder.encode(song.getName(), "UTF-8")));
		// get returns the status as text when it is not 200: an unknown file and a path outside
		// /dir/ both give 404.
		assertEquals("404", get("http://127.0.0.1:2014/dir/" + URLEncoder.encode("没有.mp3", "UTF-8")));
		assertEquals("404", get("http://127.0.0.1:2014/other/" + URLEncoder.encode(song.getName(), "UTF-8")));
	}

	@Test
	public void textInAPickedColour() {
		startPush();
		((EditText) push.findViewById(R.id.editText)).setText("hello");
		push.findViewById(R.id.btn_color_picker).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(push.getString(R.string.OperationTipsTitle), shadowOf(dialog).getTitle().toString());
		// Item 2 of the colour dialog must put 255,128,0 before the text, all comma-separated, in
		// the 213 payload.
		shadowOf(dialog).clickOnItem(2);
		push.findViewById(R.id.sendButton).performClick();
		waitUntil(() -> sent(213).size() == 1);
		assertEquals(Arrays.asList("255,128,0,hello"), sent(213));
	}

	@Test
	public void aGalleryPictureWithTheAppFolderGone() throws Exception {
		startPush();
		// Removes the app folder after startup, so saving the picture has to create it again.
		deleteAll(new File(Global.PATH));
		Uri gallery = Uri.parse("content://com.google.android.gallery3d.provider/picasa/item/1");
		// The content URI is served from a registered stream, so the picture is read through the
		// content resolver, not as a file.
		shadowOf(push.getContentResolver()).registerInputStream(gallery, new FileInputStream("stubs/box/files/photo.jpg"));
		push.findViewById(R.id.choose_image).performClick();
		ShadowActivity.IntentForResult request = shadowOf(push).getNextStartedActivityForResult();
		shadowOf(push).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(gallery));
		idle();
		assertTrue(new File(Global.PATH, "Image.jpg").length() > 0);
		// The picture is saved, but with no 192.168 address the push stops at the toast.
		assertEquals("无法连接服务器，请连接指定wifi!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutA192168AddressNothingIsPushed() {
		startPush();
		pick(R.id.choose_music, MusicListActivity.class, R.id.music_list);
		// The toast comes straight from the pick; idle then gives any request time to appear
		// before the check that none did.
		assertEquals("无法连接服务器，请连接指定wifi!", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(Collections.emptyList(), sent(211));
	}
}

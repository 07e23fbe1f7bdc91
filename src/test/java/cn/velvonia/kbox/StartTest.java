/*
 * Tests how MainActivity starts and handles input: the launch intent, the main menu's labels, the
 * state synced from KBox, the sliding side menus and Back. KBox fields are set before startMain,
 * so the first screen can be checked against them. drag sends a bare down/up touch pair to a view,
 * which drives the BidirSlidingLayout reached through Global.bidirSldingLayout.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.velvonia.kbox.activity.MainActivity;
import cn.velvonia.kbox.common.BidirSlidingLayout;
import cn.velvonia.kbox.common.Global;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** The start. */
public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheMainMenuAndTheBoxState() {
		// The box is set to playing, volume 30 and two queued songs, so the screen must show 2, 30
		// and the Pause label rather than its defaults.
		KBox.isPlaying = 1;
		KBox.volume = 30;
		KBox.queue.addAll(Arrays.asList("10001", "10002"));
		startMain();
		// MainActivity must be the activity the package manager launches for this package.
		assertEquals(MainActivity.class.getName(), main.getPackageManager()
				.getLaunchIntentForPackage(main.getPackageName()).getComponent().getClassName());
		List<String> shown = shownTexts(main.findViewById(R.id.maincontent));
		// The seven main-menu labels, in their on-screen order.
		assertEquals(Arrays.asList("歌星", "分类", "语种", "热门歌曲", "新歌推荐", "综合搜索", "语音点歌"), shown);
		// synced from the box
		assertEquals("127.0.0.1", Global.serverIp);
		assertEquals("2", text(R.id.playlist_num));
		assertEquals("30", text(R.id.volume));
		assertEquals(main.getString(R.string.Pause), text(R.id.control_play_text));
		assertEquals(main.getString(R.string.Mute), text(R.id.control_mute_text));
		assertEquals(main.getString(R.string.VocalAccompaniment), text(R.id.playtheway));
		// the box serves its own songs: the STB setting entry shows
		waitUntil(() -> main.findViewById(R.id.stbsetting).getVisibility() == View.VISIBLE);
		// the box's announcements keep the address current
		Global.serverIp = "0";
		// Overwriting the address and waiting shows that it gets set again after startup, not only
		// once.
		waitUntil(() -> "127.0.0.1".equals(Global.serverIp));
	}

	/**
	 * The down is at x 300 and the up is 50 ms later at 300 plus distance, on the same y, with no
	 * move events between. A distance of -200 ends at x 100, which is a drag to the left.
	 */
	private void drag(View view, int distance) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300 + distance, 100, 0));
		idle();
	}

	@Test
	public void menusOpenFromTheToolbarAndByADrag() {
		startMain();
		BidirSlidingLayout layout = Global.bidirSldingLayout;
		click(R.id.toolbar_btn_setting);
		assertTrue(layout.isLeftMenuVisible);
		assertEquals(View.VISIBLE, layout.leftMenuLayout.getVisibility());
		// The open left menu pushes the content, giving it a negative right margin; closing the
		// menu restores the margin to 0.
		assertTrue(layout.contentLayoutParams.rightMargin < 0);
		click(R.id.toolbar_btn_setting);
		assertFalse(layout.isLeftMenuVisible);
		assertEquals(0, layout.contentLayoutParams.rightMargin);
		// a drag to the left on a menu button opens the control page and does not click
		drag(main.findViewById(R.id.main_btn_singer), -200);
		assertTrue(layout.isRightMenuVisible);
		assertEquals(View.VISIBLE, layout.rightMenuLayout.getVisibility());
		// No started activity means the drag did not count as a click on the singer button.
		assertNull(shadowOf(main).getNextStartedActivity());
		// The first drag to the right only closes the right menu; a second one opens the left
		// menu.
		drag(main.findViewById(R.id.content), 200);
		assertFalse(layout.isRightMenuVisible);
		drag(main.findViewById(R.id.content), 200);
		assertTrue(layout.isLeftMenuVisible);
	}

	@Test
	public void backOnTheMainPageAsksForASecondPress() {
		startMain();
		// on another page Back leads to the main page and no further
		click(R.id.main_btn_hotsong);
		// Back is sent as a down/up pair from the song list, and it returns to the main page
		// without finishing the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(main.isFinishing());
		assertTrue(main.findViewById(R.id.main_btn_singer).isShown());
		// On the main page onKeyDown consumes Back, returning true, and shows ExitTips instead of
		// finishing.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.ExitTips), ShadowToast.getTextOfLatestToast());
	}
}

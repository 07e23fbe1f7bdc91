/*
 * Drives MainActivity's toolbar and right-hand control page against KBox. It checks both what
 * reaches KBox.record, read through sent(code), and how Global's play, mute, original-track and
 * volume fields and their views follow. Each test starts the activity with startMain, clicks, then
 * polls with waitUntil, because the answers arrive through the main looper after background work.
 * KBox fields set before startMain, such as its queue or volume, are the state the app first
 * shows.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.velvonia.kbox.common.Global;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.KBox;

/** The toolbar and the control page drive the box and show its state. */
public class BoxControlTest extends AppTestBase {

	/**
	 * Resource id that the view's drawable was built from, read through Robolectric's shadow, so
	 * icons can be compared by their R.drawable id.
	 */
	private int imageOf(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void toolbar() {
		// Two queued songs give next something to skip to; after one skip the queue count shows 1
		// and KBox.current is the first of them.
		KBox.queue.addAll(Arrays.asList("10001", "10002"));
		startMain();
		click(R.id.toolbar_btn_play);
		// Global.isPlaying is set only once the box answers; both the toolbar and the control page
		// must then swap to their pause icon and label.
		waitUntil(() -> Global.isPlaying == 1);
		assertEquals(R.drawable.toolbar_btn_pause, imageOf(R.id.play));
		assertEquals(R.drawable.remote_control_pause, imageOf(R.id.control_play));
		assertEquals(main.getString(R.string.Pause), text(R.id.control_play_text));

		click(R.id.toolbar_btn_next);
		waitUntil(() -> "1".equals(text(R.id.playlist_num)));
		assertEquals("10001", KBox.current);

		click(R.id.toolbar_btn_playtheway);
		waitUntil(() -> Global.isOriginal == 1);
		assertEquals(main.getString(R.string.Original), text(R.id.playtheway));
		assertEquals(main.getString(R.string.Original), text(R.id.control_playtheway_text));
		// Each of the three toolbar clicks produced exactly one request, 111, 112 and 113, none of
		// them with a payload.
		assertEquals(Arrays.asList(""), sent(111));
		assertEquals(Arrays.asList(""), sent(112));
		assertEquals(Arrays.asList(""), sent(113));
	}

	@Test
	public void controlPage() {
		// Seeds the volume KBox reports, so the control page starts at 10 and one press of
		// volume-up is expected to give 15.
		KBox.volume = 10;
		startMain();
		click(R.id.toolbar_btn_control);
		assertTrue(Global.bidirSldingLayout.isRightMenuVisible);
		int[] effects = { R.id.remote_control_gz, R.id.remote_control_hh, R.id.remote_control_sz,
				R.id.remote_control_dc, R.id.remote_control_yh, R.id.remote_control_qq, R.id.remote_control_qg,
				R.id.remote_control_et };
		// The eight effect buttons must send codes 131 to 138 in array order; code is copied to a
		// final local so the lambda can read it.
		for (int i = 0; i < effects.length; i++) {
			click(effects[i]);
			final int code = 131 + i;
			waitUntil(() -> sent(code).size() == 1);
		}
		// Each pair is a button and the one request code its click must produce, checked one at a
		// time so each wait sees a single new request.
		int[][] buttons = { { R.id.remote_control_mic_add, 121 }, { R.id.remote_control_mic_sub, 122 },
				{ R.id.remote_control_key_add, 123 }, { R.id.remote_control_key_sub, 124 },
				{ R.id.remote_control_key_orig, 125 }, { R.id.remote_control_replay, 115 },
				{ R.id.remote_control_next, 112 }, { R.id.remote_control_play, 111 } };
		for (final int[] button : buttons) {
			click(button[0]);
			waitUntil(() -> sent(button[1]).size() == 1);
		}
		waitUntil(() -> Global.isPlaying == 1);
		assertEquals(main.getString(R.string.Pause), text(R.id.control_play_text));

		click(R.id.remote_control_mute);
		waitUntil(() -> Global.isMute == 1);
		assertEquals(main.getString(R.string.UnMute), text(R.id.control_mute_text));
		assertEquals(R.drawable.remote_control_sound, imageOf(R.id.control_mute));

		click(R.id.remote_control_music);
		waitUntil(() -> Global.isOriginal == 1);
		assertEquals(main.getString(R.string.Original), text(R.id.control_playtheway_text));

		click(R.id.remote_control_vol_add);
		waitUntil(() -> Global.volume == 15);
		assertEquals("15", text(R.id.volume));
		SeekBar seekBar = (SeekBar) main.findViewById(R.id.volume_seekbar);
		assertEquals(15, seekBar.getProgress());
		// setProgress alone sends nothing; the test calls onStopTrackingTouch as a lifted finger
		// would. The 37 dragged to must arrive as 35, on KBox, in the label and on the bar.
		seekBar.setProgress(37);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitUntil(() -> Global.volume == 35);
		assertEquals("35", text(R.id.volume));
		assertEquals(35, seekBar.getProgress());
		// Only two volume requests went out: 15 from the button and 35 from the bar.
		assertEquals(Arrays.asList("15", "35"), sent(116));
		assertEquals(35, KBox.volume);

		click(R.id.backFromControl);
		assertTrue(!Global.bidirSldingLayout.isRightMenuVisible);
	}

	@Test
	public void volumeSteps() {
		startMain();
		// {volume shown, button, volume sent}
		int[][] steps = { { 12, R.id.remote_control_vol_sub, 7 }, { 3, R.id.remote_control_vol_sub, 2 },
				{ 5, R.id.remote_control_vol_sub, 0 }, { 5, R.id.remote_control_vol_add, 10 },
				{ 3, R.id.remote_control_vol_add, 4 }, { 95, R.id.remote_control_vol_add, 100 } };
		// Each step forces the shown volume, presses the button and waits for the new value. As
		// the table reads, a volume below 5 moves by 1 (3 down to 2, 3 up to 4), any other by 5
		// (12 down to 7, 5 down to 0, 5 up to 10), capped at 100 (95 up to 100).
		for (final int[] step : steps) {
			Global.volume = step[0];
			click(step[1]);
			waitUntil(() -> Global.volume == step[2]);
		}
		assertEquals(Arrays.asList("7", "2", "0", "10", "4", "100"), sent(116));
		// full volume: nothing is sent
		click(R.id.remote_control_vol_add);
		// Global.volume is 100 after the last step, so this press must leave six 116 requests;
		// idle gives a stray request time to show up first.
		idle();
		assertEquals(6, sent(116).size());
	}

	@Test
	public void aBoxThatIsGoneShowsTheNetworkError() {
		startMain();
		// With KBox stopped after startup the play click finds no box: the app shows its network
		// error dialog and no 111 request is recorded.
		KBox.stop();
		click(R.id.toolbar_btn_play);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.NetworkAlertError), shadowOf(dialog).getMessage().toString());
		assertEquals(Collections.emptyList(), sent(111));
	}
}

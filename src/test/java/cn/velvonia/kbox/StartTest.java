package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import cn.velvonia.kbox.activity.MainActivity;
import cn.velvonia.kbox.common.Global;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** Job 1: the start. */
public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheMainMenuAndTheBoxState() {
		KBox.isPlaying = 1;
		KBox.volume = 30;
		KBox.queue.addAll(Arrays.asList("10001", "10002"));
		startMain();
		assertEquals(MainActivity.class.getName(), main.getPackageManager()
				.getLaunchIntentForPackage(main.getPackageName()).getComponent().getClassName());
		List<String> shown = shownTexts(main.findViewById(R.id.maincontent));
		assertEquals(Arrays.asList("歌星", "分类", "语种", "热门歌曲", "新歌推荐", "综合搜索", "语音点歌"), shown);
		// synced from the box
		assertEquals("127.0.0.1", Global.serverIp);
		assertEquals("2", text(R.id.playlist_num));
		assertEquals("30", text(R.id.volume));
		assertEquals(main.getString(R.string.Pause), text(R.id.control_play_text));
		assertEquals(main.getString(R.string.UnMute), text(R.id.control_mute_text));
		assertEquals(main.getString(R.string.VocalAccompaniment), text(R.id.playtheway));
		// the box serves its own songs: the STB setting entry shows
		waitUntil(() -> main.findViewById(R.id.stbsetting).getVisibility() == View.VISIBLE);
	}

	@Test
	public void backOnTheMainPageAsksForASecondPress() {
		startMain();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.ExitTips), ShadowToast.getTextOfLatestToast());
	}
}

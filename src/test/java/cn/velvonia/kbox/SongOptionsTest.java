/*
 * Tests the options panel opened from a song row: ordering, priority, grabbing a song and toggling
 * a favourite, plus the playlist built from KBox's queue. The options helper opens the panel for a
 * named row and checks its title, and choose clicks one panel button and idles. Every test repeats
 * this pair of steps. Results are read from KBox.queue, KBox.current, Global and toasts, with
 * waits wherever the box answers asynchronously.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velvonia.kbox.activity.SongOperatingOptionsActivity;
import cn.velvonia.kbox.common.Global;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** A song's options, my favourites and the playlist. */
public class SongOptionsTest extends AppTestBase {

	private static final int NAMES = R.id.songlist_songName;

	/** the options of the song named name in the shown song list */
	private SongOperatingOptionsActivity options(String name) {
		// The row's operation button opens the panel; a click on the row itself would order the
		// song instead.
		row(R.id.songlist, NAMES, name).findViewById(R.id.songlist_songoperation).performClick();
		SongOperatingOptionsActivity options = startNext(main, SongOperatingOptionsActivity.class);
		// Matching the panel's title to the name confirms that the intended row was found.
		assertEquals(name, ((android.widget.TextView) options.findViewById(R.id.currentSongName)).getText().toString());
		return options;
	}

	private void choose(SongOperatingOptionsActivity options, int button) {
		// assertTrue fails if the panel button has no click listener, since performClick then
		// returns false.
		assertTrue(options.findViewById(button).performClick());
		idle();
	}

	@Test
	public void orderPriorityAndGrab() {
		startMain();
		downloadSongbook();
		click(R.id.main_btn_hotsong);
		SongOperatingOptionsActivity options = options("星河");
		choose(options, R.id.songslist_operations_btn_click);
		assertTrue(options.isFinishing());
		waitUntil(() -> "1".equals(text(R.id.playlist_num)));

		choose(options("小星星"), R.id.songslist_operations_btn_click);
		choose(options("大海的歌"), R.id.songslist_operations_btn_click);
		// The order is 星河, 小星星, 大海的歌, which is 10004, 10023, 10003. Prioritising 小星星 moves 10023
		// to the front, giving 10023, 10004, 10003.
		choose(options("小星星"), R.id.songslist_operations_btn_priority);
		waitUntil(() -> main.getString(R.string.Priorityed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("10023", "10004", "10003"), KBox.queue);
		// Global.playQueue has to equal the box's queue after the priority change.
		assertEquals(KBox.queue, Global.playQueue);

		// Grabbing 大海的歌 makes 10003 current and removes it from the queue. The counter drops to 2
		// once Global.isPlaying is 1.
		choose(options("大海的歌"), R.id.songslist_operations_btn_grabsong);
		waitUntil(() -> main.getString(R.string.GrabSongSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10003", KBox.current);
		assertEquals(Arrays.asList("10023", "10004"), KBox.queue);
		waitUntil(() -> Global.isPlaying == 1 && "2".equals(text(R.id.playlist_num)));
	}

	@Test
	public void favouriteOnAndOff() {
		startMain();
		downloadSongbook();
		click(R.id.main_btn_hotsong);
		SongOperatingOptionsActivity options = options("星河");
		assertEquals(main.getString(R.string.Collect), text(options, R.id.songslist_operations_text_collect));
		choose(options, R.id.songslist_operations_btn_collect);
		assertEquals(main.getString(R.string.CollectSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.Cancel), text(options, R.id.songslist_operations_text_collect));
		// a tap outside the panel closes it
		choose(options, R.id.songOperating);
		assertTrue(options.isFinishing());

		click(R.id.myfavorites);
		assertEquals(main.getString(R.string.Myfavorites), text(R.id.songListTitle));
		// Only the song just collected, 星河, shows under my favourites.
		assertEquals(Arrays.asList("星河"), rows(R.id.songlist, NAMES));

		options = options("星河");
		assertEquals(main.getString(R.string.Cancel), text(options, R.id.songslist_operations_text_collect));
		// A second press on collect, now labelled Cancel, removes the favourite, and the list
		// empties.
		choose(options, R.id.songslist_operations_btn_collect);
		assertEquals(main.getString(R.string.CancelCollectSuccess), ShadowToast.getTextOfLatestToast());
		click(R.id.myfavorites);
		assertEquals(Collections.emptyList(), rows(R.id.songlist, NAMES));
	}

	/**
	 * Reads a view's text from the options activity rather than from main, as the shared text
	 * helper does.
	 */
	private static String text(SongOperatingOptionsActivity options, int id) {
		return ((android.widget.TextView) options.findViewById(id)).getText().toString();
	}

	@Test
	public void playlistShowsTheBoxsQueue() {
		// Queued before startMain, so the first playlist shows 10005 and 10001 as 月光小夜曲 and 春风十里.
		KBox.queue.addAll(Arrays.asList("10005", "10001"));
		startMain();
		downloadSongbook();
		click(R.id.playlist);
		assertEquals(main.getString(R.string.Playlist), text(R.id.songListTitle));
		assertEquals(Arrays.asList("月光小夜曲", "春风十里"), rows(R.id.songlist, NAMES));
		// the box's queue changes: the playlist follows when shown again
		synchronized (KBox.class) {
			// 10003 is put at the front of the box's queue while the app runs; the playlist only
			// reflects it once it is opened again.
			KBox.queue.add(0, "10003");
		}
		click(R.id.songlist_btn_back);
		click(R.id.playlist);
		// The reopened playlist refreshes asynchronously, so the test waits for the count of 3
		// before reading the rows.
		waitUntil(() -> "3".equals(text(R.id.playlist_num)));
		assertEquals(Arrays.asList("大海的歌", "月光小夜曲", "春风十里"), rows(R.id.songlist, NAMES));
	}
}

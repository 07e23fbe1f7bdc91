/*
 * Drives the song-list screen end to end under Robolectric against KBox. It covers updating the
 * song book, listing songs by type, language, hot and new, filtering the shown list and ordering a
 * song from it. Each test starts the main activity with startMain, and all but the first then call
 * downloadSongbook. Clicks are followed by idle or waitUntil, so queued and background work
 * settles before the asserts run. State is shared through Global and through KBox's queue and
 * config, which tests set up before starting and check afterwards.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvonia.kbox.activity.MainDownLoadFileActivity;
import cn.velvonia.kbox.activity.MainLanguageMenuActivity;
import cn.velvonia.kbox.activity.MainTypeMenuActivity;
import cn.velvonia.kbox.common.Global;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** The song book's update and the song lists. */
public class SongListTest extends AppTestBase {

	/**
	 * The name view inside each song row; rows and row use it to read the list or find an entry by
	 * its song name.
	 */
	private static final int NAMES = R.id.songlist_songName;

	@Test
	public void updateTheSongDatabase() {
		// Unlike the other tests here, this one skips downloadSongbook, so the first hot list has
		// to come up empty with the update tip.
		startMain();
		// a list before the update: the tip, and no songs
		click(R.id.main_btn_hotsong);
		assertEquals(main.getString(R.string.TipsUpdateDatabase), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), rows(R.id.songlist, NAMES));

		// the download screen shows before the download ends
		main.findViewById(R.id.totaldatabaseupdate).performClick();
		// The update button opens the download activity; keeping the returned activity lets the
		// test wait for it to finish itself.
		MainDownLoadFileActivity download = startNext(main, MainDownLoadFileActivity.class);
		// The success flag and toast are only set once the download ends, so they are checked
		// after the activity is finishing.
		waitUntil(() -> download.isFinishing());
		assertEquals(1, Global.isDownloadSuccess);
		assertEquals(main.getString(R.string.UpdateResultAlertSuccessInfo), ShadowToast.getTextOfLatestToast());
		// the singers' song counts are filled in and the cached lists are gone
		assertTrue(Global.songDataBuff.isEmpty());
		click(R.id.main_btn_hotsong);
		// The same hot-song button that listed nothing before the update now lists 26 rows.
		assertEquals(26, rows(R.id.songlist, NAMES).size());
	}

	@Test
	public void songsByTypeAndJinge() {
		startMain();
		downloadSongbook();
		click(R.id.main_btn_type);
		MainTypeMenuActivity menu = startNext(main, MainTypeMenuActivity.class);
		assertTrue(menu.findViewById(R.id.main_menu_type_btn_ertong).performClick());
		// idle runs the click's queued work, after which the type menu must have closed itself and
		// the title must name the chosen type.
		idle();
		assertTrue(menu.isFinishing());
		assertEquals(main.getString(R.string.Ertong), text(R.id.songListTitle));
		assertEquals(Arrays.asList("夏の空", "小星星"), rows(R.id.songlist, NAMES));

		// Jinge, behind the box's DISCOPASSWORD 1234
		click(R.id.songlist_btn_back);
		click(R.id.main_btn_type);
		menu = startNext(main, MainTypeMenuActivity.class);
		menu.findViewById(R.id.main_menu_type_btn_jinge).performClick();
		// A wrong password gives a toast and leaves the list alone; the Jinge button is pressed
		// again to get a fresh dialog for the second try.
		jingePassword("4321");
		assertEquals("密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.main_menu_type_btn_jinge).performClick();
		jingePassword("1234");
		// The list title changes asynchronously after the right password, so the test polls for it
		// instead of idling once.
		waitUntil(() -> main.getString(R.string.Jinge).equals(text(R.id.songListTitle)));
		assertEquals(Arrays.asList("夜店节拍", "Dance All Night"), rows(R.id.songlist, NAMES));
		// the threads that asked for the password end with their dialogs
		waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getMethodName().equals("showPassInputDialog")));

		// no password: config.ini's empty DISCOPASSWORD opens it at once, closing the menu
		click(R.id.songlist_btn_back);
		KBox.config.put("DISCOPASSWORD", "");
		click(R.id.main_btn_type);
		MainTypeMenuActivity open = startNext(main, MainTypeMenuActivity.class);
		open.findViewById(R.id.main_menu_type_btn_jinge).performClick();
		// With no password set there is no dialog to fill, so the test only waits for the menu to
		// close before reading the list.
		waitUntil(() -> open.isFinishing());
		assertTrue(main.findViewById(R.id.songlist).isShown());
		assertEquals(Arrays.asList("夜店节拍", "Dance All Night"), rows(R.id.songlist, NAMES));
	}

	/** types the password into the dialog that the Jinge button shows and confirms it */
	private void jingePassword(String password) {
		// isShowing is checked as well as non-null, so a dialog dismissed in an earlier attempt
		// does not satisfy the wait.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the EditText itself, which is why the shadow's getView
		// result is cast straight to it.
		EditText pass = (EditText) shadowOf(dialog).getView();
		pass.setText(password);
		// The dialog confirms through BUTTON_NEGATIVE, so that is the button clicked after typing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	@Test
	public void songsByLanguage() {
		startMain();
		downloadSongbook();
		click(R.id.main_btn_languge);
		MainLanguageMenuActivity menu = startNext(main, MainLanguageMenuActivity.class);
		// performClick returns true only when a click listener ran, so this also asserts the
		// language button is wired.
		assertTrue(menu.findViewById(R.id.main_menu_language_btn_zhong).performClick());
		idle();
		assertTrue(menu.isFinishing());
		assertEquals(main.getString(R.string.Chinese), text(R.id.songListTitle));
		// All nine Chinese songs, in the exact order the list shows them.
		assertEquals(Arrays.asList("春风十里", "小城夜雨", "大海的歌", "星河", "月光小夜曲", "生日快乐", "小星星",
				"军港之夜", "星空下"), rows(R.id.songlist, NAMES));
	}

	@Test
	public void hotAndNewSongs() {
		startMain();
		downloadSongbook();
		click(R.id.main_btn_hotsong);
		assertEquals(main.getString(R.string.Top), text(R.id.songListTitle));
		// Only the first three hot songs are pinned; the rest of the hot order is not checked
		// here.
		assertEquals(Arrays.asList("春风十里", "小城夜雨", "大海的歌"), rows(R.id.songlist, NAMES).subList(0, 3));
		click(R.id.songlist_btn_back);
		click(R.id.main_btn_newsong);
		assertEquals(main.getString(R.string.NewSong), text(R.id.songListTitle));
		// The new-song list holds exactly these three, which the filter test below starts from.
		assertEquals(Arrays.asList("星空下", "星河", "별빛"), rows(R.id.songlist, NAMES));
	}

	@Test
	public void filterAndOrderInASongList() {
		startMain();
		downloadSongbook();
		click(R.id.main_btn_newsong);
		EditText search = (EditText) main.findViewById(R.id.songSearch);
		// the box left empty shows its prompt again, and the list stays
		assertTrue(search.requestFocus());
		assertTrue(main.findViewById(R.id.songlist).requestFocus());
		assertEquals(main.getString(R.string.SongInputPrompt), search.getText().toString());
		assertEquals(Arrays.asList("星空下", "星河", "별빛"), rows(R.id.songlist, NAMES));
		assertTrue(search.requestFocus());
		// Typing 星 switches the title to the search title and finds 小星星 as well, which is not
		// among the three new songs, so the search reaches beyond the shown list.
		search.setText("星");
		idle();
		assertEquals(main.getString(R.string.SearchSongListTitle), text(R.id.songListTitle));
		assertEquals(Arrays.asList("星河", "小星星", "星空下"), rows(R.id.songlist, NAMES));
		// left with a name in it, the box keeps the name and the found songs stay
		assertTrue(main.findViewById(R.id.songlist).requestFocus());
		assertEquals("星", search.getText().toString());

		// A plain row click orders the song; the playlist counter reads 1 once KBox's queue holds
		// its number, 10023.
		row(R.id.songlist, NAMES, "小星星").performClick();
		waitUntil(() -> "1".equals(text(R.id.playlist_num)));
		assertEquals(Arrays.asList("10023"), KBox.queue);
		TextView ordered = (TextView) row(R.id.songlist, NAMES, "小星星").findViewById(NAMES);
		// After ordering, the song's name turns to the colour 0xFF7EF905, while other rows keep
		// white, 0xFFFFFFFF.
		assertEquals(0xFF7EF905, ordered.getCurrentTextColor());
		TextView other = (TextView) row(R.id.songlist, NAMES, "星河").findViewById(NAMES);
		assertEquals(0xFFFFFFFF, other.getCurrentTextColor());

		click(R.id.songlist_btn_back);
		assertTrue(main.findViewById(R.id.main_btn_singer).isShown());
	}

	@Test
	public void aFullQueueRefusesTheSong() {
		// Fifty entries cycle through 29 numbers: i % 29 runs 0 to 28 and then 0 to 20, giving
		// 10001 to 10029, with 10001 to 10021 present twice.
		for (int i = 0; i < 50; i++) {
			KBox.queue.add(String.valueOf(10001 + i % 29));
		}
		startMain();
		downloadSongbook();
		click(R.id.main_btn_hotsong);
		row(R.id.songlist, NAMES, "星河").performClick();
		idle();
		// With fifty queued the app answers PointFull, records nothing under sent(141), and the
		// queue stays at fifty.
		assertEquals(main.getString(R.string.PointFull), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), sent(141));
		assertEquals(50, KBox.queue.size());
	}
}

/*
 * Walks MainActivity's singer screens on a downloaded songbook. region opens
 * MainSingerMenuActivity from the singer button and taps a region, whose finish shows that
 * region's list in MainActivity; narrow picks male, female or band from the list's menu dialog.
 * The tests then check the rows, the title, singer search, avatars cached in
 * Global.singerAvatarBuff, a singer's song list and where each Back leads.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import cn.velvonia.kbox.activity.MainSingerMenuActivity;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Singers by region, narrowed, searched, and a singer's songs. */
public class SingerListTest extends AppTestBase {

	private static final int NAMES = R.id.singerName;

	private void region(int button) {
		click(R.id.main_btn_singer);
		MainSingerMenuActivity menu = startNext(main, MainSingerMenuActivity.class);
		// The menu must finish after the tap; the list it asked for then shows in MainActivity.
		assertTrue(menu.findViewById(button).performClick());
		idle();
		assertTrue(menu.isFinishing());
	}

	/** the singer list's menu; which: 0 male, 1 female, 2 band */
	private void narrow(int which) {
		// Reset first so getLatestAlertDialog returns the dialog this click opens, not one left by
		// an earlier narrow.
		ShadowAlertDialog.reset();
		click(R.id.singerlist_btn_menu);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		idle();
	}

	@Test
	public void singersOfARegionAndTheirSongs() {
		startMain();
		downloadSongbook();
		region(R.id.main_menu_singer_btn_mainland);
		assertEquals(main.getString(R.string.MainlandSinger), text(R.id.SingerListTitle));
		// Each singer's song count: 林小雨's 2首 matches the two songs listed when that row is tapped
		// below.
		assertEquals(Arrays.asList("林小雨", "王大海", "星河乐队", "陈晓月"), rows(R.id.singlist, NAMES));
		assertEquals(Arrays.asList("2首", "3首", "2首", "3首"), rows(R.id.singlist, R.id.singerSongCount));

		narrow(1);
		assertEquals(main.getString(R.string.MainlandFemaleSinger), text(R.id.SingerListTitle));
		assertEquals(Arrays.asList("林小雨", "陈晓月"), rows(R.id.singlist, NAMES));

		// searched by name or initials
		EditText search = (EditText) main.findViewById(R.id.singerSearch);
		search.setText("XH");
		// Search reaches past the female narrowing: XH finds the band 星河乐队, and 海 also finds 海风组合,
		// a Hong Kong band.
		assertEquals(Arrays.asList("星河乐队"), rows(R.id.singlist, NAMES));
		search.setText("海");
		assertEquals(Arrays.asList("王大海", "海风组合"), rows(R.id.singlist, NAMES));
		search.setText("");
		// Clearing the search brings back the narrowed title.
		assertEquals(main.getString(R.string.MainlandFemaleSinger), text(R.id.SingerListTitle));

		// avatars: the box's picture where it has one, else the default
		waitUntil(() -> Global.singerAvatarBuff.get(Tools.encode("林小雨")) != null
				&& Global.singerAvatarBuff.get(Tools.encode("陈晓月")) != null);
		// Only 林小雨 has a picture file under Global.PATH/singer, named by Tools.encode of the name;
		// 陈晓月 is cached all the same, with the default.
		assertTrue(new File(Global.PATH + "/singer/" + Tools.encode("林小雨") + ".jpg").isFile());
		assertTrue(!new File(Global.PATH + "/singer/" + Tools.encode("陈晓月") + ".jpg").exists());

		row(R.id.singlist, NAMES, "林小雨").performClick();
		idle();
		assertEquals("林小雨", text(R.id.songListTitle));
		assertEquals(Arrays.asList("春风十里", "小城夜雨"), rows(R.id.songlist, R.id.songlist_songName));
		assertNotNull(((ImageView) main.findViewById(R.id.songlist_title_img)).getDrawable());

		click(R.id.songlist_btn_back);
		assertTrue(main.findViewById(R.id.singlist).isShown());
		click(R.id.singerlist_btn_back);
		assertTrue(main.findViewById(R.id.main_btn_singer).isShown());
		// a menu's list afterwards is no singer's album: Back leads to the main menu
		click(R.id.main_btn_hotsong);
		click(R.id.songlist_btn_back);
		assertTrue(main.findViewById(R.id.main_btn_singer).isShown());
	}

	@Test
	public void aRegionAskedWhileTheDatabaseIsClosedIsAskedAgain() {
		startMain();
		downloadSongbook();
		// closed, as the next update closes it before it replaces the file
		Global.singerDao.closeDatabase();
		region(R.id.main_menu_singer_btn_malay);
		// The region asked while closed shows no singers; after reopening, asking again lists its
		// three singers, so the empty answer was not kept.
		assertEquals(Collections.emptyList(), rows(R.id.singlist, NAMES));
		Global.singerDao.openDatabase();
		click(R.id.singerlist_btn_back);
		region(R.id.main_menu_singer_btn_malay);
		assertEquals(Arrays.asList("Siti Aminah", "Ahmad Razak", "Kopi Band"), rows(R.id.singlist, NAMES));
	}

	@Test
	public void narrowingInEveryRegion() {
		startMain();
		downloadSongbook();
		// region button, then its male, female and band singers
		Object[][] regions = {
				{ R.id.main_menu_singer_btn_mainland, "王大海", "林小雨,陈晓月", "星河乐队" },
				{ R.id.main_menu_singer_btn_hongkong, "张子豪", "周若兰", "海风组合" },
				{ R.id.main_menu_singer_btn_japan, "金敏俊", "佐藤花子", "樱花组合" },
				{ R.id.main_menu_singer_btn_europeandus, "Tom Rivers", "Anna Bell", "The Maples" },
				{ R.id.main_menu_singer_btn_other, "Ivan Petrov", "Maria Lopez", "Nordlys" },
				{ R.id.main_menu_singer_btn_all, "王大海,张子豪,Tom Rivers,Ahmad Razak,金敏俊,Ivan Petrov",
						"林小雨,陈晓月,周若兰,Anna Bell,Siti Aminah,佐藤花子,Maria Lopez",
						"星河乐队,海风组合,The Maples,Kopi Band,樱花组合,Nordlys" } };
		// For each region the kinds are narrowed in order 0, 1, 2 and compared with columns 1 to
		// 3; a comma-separated cell lists several singers in row order. The all region lists each
		// kind from every region, Malaysia included.
		for (Object[] region : regions) {
			region((Integer) region[0]);
			for (int which = 0; which < 3; which++) {
				narrow(which);
				List<String> expected = Arrays.asList(((String) region[which + 1]).split(","));
				assertEquals(expected, rows(R.id.singlist, NAMES));
			}
			click(R.id.singerlist_btn_back);
		}
		// Malaysia and the main singers have no narrower kinds
		for (int button : new int[] { R.id.main_menu_singer_btn_malay, R.id.main_menu_singer_btn_main }) {
			region(button);
			// Reset so that a dialog left from the loop above cannot spoil the null check.
			ShadowAlertDialog.reset();
			click(R.id.singerlist_btn_menu);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			click(R.id.singerlist_btn_back);
		}
	}
}

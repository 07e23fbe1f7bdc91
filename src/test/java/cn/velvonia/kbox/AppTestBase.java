package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvonia.kbox.activity.MainActivity;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.dao.BaseDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.KBox;

/**
 * Starts the stand-in box and MainActivity as the launcher does, with no song book yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MainActivity main;

	@Before
	public void startBox() throws Exception {
		// The static database handle outlives each test, so it is closed and cleared before the
		// folder holding the song book is deleted.
		if (BaseDao.db != null) {
			BaseDao.db.close();
			BaseDao.db = null;
		}
		// Every test starts with an empty app folder: no song book, no pictures.
		deleteAll(new File(Global.PATH));
		KBox.start();
	}

	@After
	public void stopBox() {
		KBox.stop();
	}

	/**
	 * Children go first, since File.delete fails on a folder that isn't empty; a missing file just
	 * returns false.
	 */
	protected static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/** MainActivity started, with the box's play state and queue shown */
	protected MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The volume turns non-negative once the box's state is shown, and a request with code 103
		// must have reached the box.
		waitUntil(() -> Global.volume >= 0 && KBox.record.contains("103,"));
		idle();
		return main;
	}

	/** Runs the main looper until the condition holds, for up to 10 seconds. */
	public static void waitUntil(Callable<Boolean> condition) {
		// The timeout's AssertionError is an Error, not an Exception, so the catch passes it on
		// unchanged. A condition that throws fails the test at once.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				// Runs the main looper between checks, because background results reach the views
				// through it.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// One last run, so work posted along with the condition's change is shown too.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background work that the test doesn't wait for settle. */
	public static void idle() {
		// 20 rounds of 10 ms is about 200 ms. This is a fixed wait, not a condition.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** the left menu's database update, run to its end */
	protected void downloadSongbook() {
		click(R.id.totaldatabaseupdate);
		waitUntil(() -> Global.isDownloadSuccess == 1 && Tools.isDownload());
	}

	/** the activity that main started last, created */
	protected <T extends Activity> T startNext(Activity from, Class<T> activity) {
		// Robolectric takes the intent off the queue, so each started activity can be claimed only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** the text of each row's view textId in the list listId */
	protected List<String> rows(int listId, int textId) {
		ListView list = (ListView) main.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		// getView with no view to reuse builds a fresh row for every position, so all rows are
		// read, not only those laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** the row of the list listId whose view textId shows text */
	protected View row(int listId, int textId, String text) {
		ListView list = (ListView) main.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	protected void click(int id) {
		// Fails if the view has no click listener.
		assertTrue(main.findViewById(id).performClick());
		idle();
	}

	protected String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** the requests the box got with this code, their payloads */
	protected static List<String> sent(int code) {
		List<String> payloads = new ArrayList<String>();
		synchronized (KBox.record) {
			for (String line : KBox.record) {
				if (line.startsWith(code + ",")) {
					// The trailing comma keeps code 11 from matching "111,". "112,abc" gives
					// "abc", and a bare "111," gives "".
					payloads.add(line.substring(line.indexOf(',') + 1));
				}
			}
		}
		return payloads;
	}

	/** the words the view shows on screen, in layout order */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// isShown also checks the ancestors, so a hidden view and everything under it add nothing.
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}

/*
 * Checks MainActivity's integrated search on a downloaded songbook: typed text, voice results
 * handed back as an activity result, and a tapped result that queues the song on KBox. search only
 * sets the field's text, so the results come from the app reacting to that change, which idle lets
 * finish.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** Search by song, initials or singer, and by voice. */
public class SearchTest extends AppTestBase {

	private static final int NAMES = R.id.songlist_songName;

	private void search(String words) {
		((EditText) main.findViewById(R.id.integratedSearch)).setText(words);
		idle();
	}

	@Test
	public void searchBySongInitialsOrSinger() {
		startMain();
		downloadSongbook();
		click(R.id.Search);
		search("春风");
		assertEquals(Arrays.asList("春风十里"), rows(R.id.integratedsearch_list, NAMES));
		// Initials find 星河, and a singer's name finds that singer's two songs.
		search("XH");
		assertEquals(Arrays.asList("星河"), rows(R.id.integratedsearch_list, NAMES));
		search("金敏俊");
		assertEquals(Arrays.asList("별빛", "바다"), rows(R.id.integratedsearch_list, NAMES));

		// Tapping a result queues its number, 10016, on KBox, and the queue count shows 1.
		row(R.id.integratedsearch_list, NAMES, "별빛").performClick();
		waitUntil(() -> "1".equals(text(R.id.playlist_num)));
		assertEquals(Arrays.asList("10016"), KBox.queue);

		// An empty search empties the list and shows the search hint toast.
		search("");
		assertEquals(main.getString(R.string.SearchSongAlertInfo), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), rows(R.id.integratedsearch_list, NAMES));
		click(R.id.integratedsearch_btn_back);
		assertEquals(true, main.findViewById(R.id.main_btn_singer).isShown());
	}

	/** hands the recognizer's answer back to the page that asked */
	private void recognized(int resultCode, String... words) {
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		Intent result = new Intent();
		result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words)));
		shadowOf(main).receiveResult(request.intent, resultCode, result);
		idle();
	}

	@Test
	public void voiceSearch() {
		startMain();
		downloadSongbook();
		click(R.id.VoiceSearch);
		// Only the first of the recognizer's words becomes the search text; the second is ignored.
		// The list holds two rows named 大海的歌.
		recognized(Activity.RESULT_OK, "大海", "打孩");
		assertEquals("大海", text(R.id.integratedSearch));
		assertEquals(Arrays.asList("大海的歌", "大海的歌", "军港之夜"), rows(R.id.integratedsearch_list, NAMES));

		// again from the page's own button; a cancelled recognition changes nothing
		click(R.id.integratedsearch_btn_voicesearch);
		// A cancelled result carries an empty word list; the field and its three rows stay as they
		// were.
		recognized(Activity.RESULT_CANCELED);
		assertEquals("大海", text(R.id.integratedSearch));
		assertEquals(3, rows(R.id.integratedsearch_list, NAMES).size());
	}
}

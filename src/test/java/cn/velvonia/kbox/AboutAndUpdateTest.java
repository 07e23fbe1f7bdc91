/*
 * Drives the app through its first start, the update offer and its two answers, and the About
 * screen's manual check, all through the helpers of AppTestBase. The update tests reach the offer
 * through updateOffer. They then follow the code on to the download progress, the install Intent
 * and the written APK, or to the dismissed offer and the absence of any file.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velvonia.kbox.activity.AboutTheSystem;
import cn.velvonia.kbox.common.Global;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** The first run, About, the update check, the download and install. */
public class AboutAndUpdateTest extends AppTestBase {

	@Test
	public void theFirstRunOnly() {
		startMain();
		assertTrue(ShadowToast.showedToast(main.getString(R.string.FirstRunTip)));
		assertTrue(new File(Global.PATH).isDirectory());
		ShadowToast.reset();
		startMain();
		// The second start of the same app must not repeat the tip.
		assertFalse(ShadowToast.showedToast(main.getString(R.string.FirstRunTip)));
	}

	private AlertDialog updateOffer() {
		// This version is above the installed one, so the background check stores 1 and posts the
		// offer. waitUntil is needed because the check finishes on a worker thread.
		KBox.updateVersion = 2;
		startMain();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.SoftwareUpdates), shadowOf(offer).getTitle().toString());
		assertEquals(main.getString(R.string.UpdateMsg), shadowOf(offer).getMessage().toString());
		assertEquals(1, Global.isExistUpdate);
		return offer;
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws IOException {
		AlertDialog offer = updateOffer();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.progress);
		// The dialog is dismissed only after the stream has been closed, so once it disappears the
		// file and the progress are final.
		waitUntil(() -> !download.isShowing());
		// A known content length lets the last chunk bring the count * 100 / length progress to
		// exactly 100.
		assertEquals(100, progress.getProgress());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Global.PATH, "kbox.apk").getAbsoluteFile(), apk);
		// The bytes must match KBox.APK, which shows the whole body was copied into apkFile.
		assertArrayEquals(KBox.APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void laterClosesTheOffer() {
		AlertDialog offer = updateOffer();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(offer.isShowing());
		// Later only dismisses the offer: no download dialog follows it, and no APK is written.
		assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(Global.PATH, "kbox.apk").exists());
	}

	@Test
	public void aboutWithTheAppCurrent() {
		startMain();
		idle();
		// With no newer version, the automatic check at start shows no dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		click(R.id.about);
		AboutTheSystem about = startNext(main, AboutTheSystem.class);
		assertEquals(main.getString(R.string.CurrentVersions) + "1.0",
				((TextView) about.findViewById(R.id.current_version)).getText().toString());
		about.findViewById(R.id.check_update).performClick();
		// The About button takes the tellCurrent path, so the up-to-date result arrives as a toast
		// instead of a dialog.
		waitUntil(() -> main.getString(R.string.CheckUpdateResult).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Global.isExistUpdate);
		about.findViewById(R.id.backFromAboutTheSystem).performClick();
		assertTrue(about.isFinishing());
	}
}

/*
 * Tests the box's settings screens. A password gate, MainStbSettingLoadingActivity, loads settings
 * from KBox and then opens MainStbSettingActivity, whose system, song and network tabs save back
 * to the box. gate waits for the stbsetting entry to show before clicking it. settings waits for
 * Global.stb_loadflag to reach 1 before logging in with 8888, so its tabs open holding the box's
 * values. Saves are checked through sent records and KBox.settings, with waits because they arrive
 * asynchronously.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.velvonia.kbox.activity.MainStbSettingActivity;
import cn.velvonia.kbox.activity.MainStbSettingLoadingActivity;
import cn.velvonia.kbox.common.Global;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KBox;

/** The box's settings behind its password. */
public class StbSettingTest extends AppTestBase {

	private MainStbSettingLoadingActivity gate() {
		// The entry starts hidden, so clicking it before it shows would open nothing.
		waitUntil(() -> main.findViewById(R.id.stbsetting).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.stbsetting).performClick();
		return startNext(main, MainStbSettingLoadingActivity.class);
	}

	private void logIn(MainStbSettingLoadingActivity gate, String password) {
		((EditText) gate.findViewById(R.id.login_pwd)).setText(password);
		gate.findViewById(R.id.login).performClick();
		idle();
	}

	/** through the gate with the box's password, to the settings loaded from the box */
	private MainStbSettingActivity settings() {
		MainStbSettingLoadingActivity gate = gate();
		// The right password is entered only after the load flag is 1; theGate shows that a wrong
		// one is rejected even before that.
		waitUntil(() -> Global.stb_loadflag == 1);
		logIn(gate, "8888");
		waitUntil(() -> gate.isFinishing());
		// The settings activity is started by the gate, not by main, so startNext is given the
		// gate.
		return startNext(gate, MainStbSettingActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void save(Activity activity, int button) {
		assertTrue(activity.findViewById(button).performClick());
		idle();
	}

	/** a tap on a radio button, which has no click listener of its own */
	private static void tap(Activity activity, int radio) {
		activity.findViewById(radio).performClick();
		idle();
	}

	@Test
	public void theGate() {
		startMain();
		MainStbSettingLoadingActivity gate = gate();
		// A wrong password gives STB_IncorrectPwd and leaves the login window showing.
		logIn(gate, "1234");
		assertEquals(main.getString(R.string.STB_IncorrectPwd), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, gate.findViewById(R.id.login_win).getVisibility());
		waitUntil(() -> Global.stb_loadflag == 1);
		logIn(gate, "8888");
		// The right password swaps in the loading window until the gate finishes.
		assertEquals(View.VISIBLE, gate.findViewById(R.id.loading_win).getVisibility());
		waitUntil(() -> gate.isFinishing());
		MainStbSettingActivity settings = startNext(gate, MainStbSettingActivity.class);
		TabHost tabs = (TabHost) settings.findViewById(R.id.tabhost);
		for (String tab : new String[] { "tab1", "tab2", "tab3" }) {
			// The tab host must hold the specs tagged tab1, tab2 and tab3.
			assertNotNull(shadowOf(tabs).getSpecByTag(tab));
		}
		assertEquals("00:1A:2B:3C:4D:5E", text(settings, R.id.macadd));
		assertEquals("0.0.1", text(settings, R.id.ktvversion));
		assertEquals("10", text(settings, R.id.revolving));
		assertEquals("songs.kbox.lan", text(settings, R.id.downloadlink));
		assertEquals("192.168.1.2", text(settings, R.id.ipadd));
		assertEquals("KBOX-AP", text(settings, R.id.ssidid));
		// The video radio group opens with 1080 checked, as loaded from the box.
		assertEquals(R.id.video_1080, ((RadioGroup) settings.findViewById(R.id.video_radioGroup)).getCheckedRadioButtonId());
	}

	@Test
	public void theGateWithoutTheBox() {
		startMain();
		// Stopping the box before the gate opens makes login end in STB_ConnectionFailed.
		KBox.stop();
		MainStbSettingLoadingActivity gate = gate();
		logIn(gate, "8888");
		assertEquals(main.getString(R.string.STB_ConnectionFailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemSettings() {
		startMain();
		MainStbSettingActivity settings = settings();
		tap(settings, R.id.video_480p);
		// Tapping the radio button sends at once, with no save button; the test waits for one
		// record under 236.
		waitUntil(() -> sent(236).size() == 1);
		((EditText) settings.findViewById(R.id.revolving)).setText("30");
		save(settings, R.id.revolving_save);
		waitUntil(() -> main.getString(R.string.STB_SaveSuccess).equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.system_update).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// System update asks for confirmation first, and only the positive button sends.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> sent(240).size() == 1);
		// Each saved value arrives with a trailing comma, for example "480P," and "30,".
		assertEquals(Arrays.asList("480P,"), sent(236));
		assertEquals(Arrays.asList("30,"), sent(242));

		// opening the settings again shows what the box now holds
		MainStbSettingActivity again = settings();
		assertEquals("30", text(again, R.id.revolving));
		// Reopening through the gate shows the saved revolving value and the 480p choice.
		assertEquals(R.id.video_480p, ((RadioGroup) again.findViewById(R.id.video_radioGroup)).getCheckedRadioButtonId());
	}

	@Test
	public void songManagement() {
		startMain();
		MainStbSettingActivity settings = settings();
		((EditText) settings.findViewById(R.id.downloadlink)).setText("new.kbox.lan");
		save(settings, R.id.downloadlink_save);
		waitUntil(() -> sent(234).size() == 1);
		assertEquals(Arrays.asList("new.kbox.lan,"), sent(234));
		// The box keeps the new domain under DOWNDOMAIN, without the comma it was sent with.
		assertEquals("new.kbox.lan", KBox.settings.get("DOWNDOMAIN"));
	}

	@Test
	public void networkSettings() {
		startMain();
		MainStbSettingActivity settings = settings();
		// save is used here only for its click and idle; show_netset reveals the net_set panel.
		save(settings, R.id.show_netset);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.net_set).getVisibility());
		((EditText) settings.findViewById(R.id.set_ipadd)).setText("192.168.1.20");
		((EditText) settings.findViewById(R.id.set_gateway)).setText("192.168.1.1");
		save(settings, R.id.lan_save);
		waitUntil(() -> sent(239).size() == 1);
		// The two fields go out as LANIP and LANGW pairs, each ending in a comma.
		assertEquals(Arrays.asList("LANIP=192.168.1.20,LANGW=192.168.1.1,"), sent(239));

		// the last network with a new password keeps its protocol
		tap(settings, R.id.netmode_wlan);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.net_setwlan).getVisibility());
		((EditText) settings.findViewById(R.id.set_wlanpwd)).setText("home5678");
		save(settings, R.id.wlan_save);
		waitUntil(() -> sent(238).size() == 1);
		// the box's recent networks: picking one fills the name
		save(settings, R.id.scan_wlan);
		// clickOnItem(1) picks the second entry in the box's list, which fills the name with
		// Office.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Office", text(settings, R.id.set_wlanid));
		((EditText) settings.findViewById(R.id.set_wlanpwd)).setText("secret");
		save(settings, R.id.wlan_save);
		waitUntil(() -> sent(238).size() == 2);
		// The first save keeps HomeWifi with WPA2. The second sends WPA for Office, so the
		// protocol follows the network that was picked.
		assertEquals(Arrays.asList("AP=HomeWifi,PASS=home5678,PROTO=WPA2,", "AP=Office,PASS=secret,PROTO=WPA,"), sent(238));
	}
}

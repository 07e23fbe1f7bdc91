/*
 * Builds a three-tab settings screen whose controls are filled from Global's set-top-box values
 * and whose changes go out through Tools.stbset, each setting under its own numeric code. onCreate
 * sets up the tabs, fills each view from Global, then calls the Add…ClickOnClickListener helpers,
 * which find their own buttons and attach handlers, so they must run after setContentView. The
 * output and database radio groups send a new choice as soon as it is checked, text fields are
 * sent only when their save button is pressed, and the four one-shot actions ask for confirmation
 * first. Handlers share only the two panel flags and set_wlanproto, which the scan dialog writes
 * and the wireless save reads.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;

public class MainStbSettingActivity extends Activity {
	private View back_setting;
	private TextView macadd;
	private TextView encoding;
	private TextView ktvversion;

	private RadioGroup video_ouput;
	private RadioGroup audio_ouput;
	private EditText revolving;
	private View system_update;
	private View revolving_save;
	private View upan_addsong;
	private View scansong;
	private View downloadlink_save;
	private View delesongpwd_save;
	private View update_db;
	private EditText downloadlink;
	private EditText delesongpwd;
	private RadioGroup database_type;

	private LinearLayout net_set;
	private LinearLayout net_setlan;
	private LinearLayout net_setwlan;
	private LinearLayout ap_set;
	private RadioGroup net_mode;

	private TextView errorString;
	/**
	 * 0 means the net_set panel is hidden and 1 means shown; onCreate resets it to 0 and the
	 * show_netset button flips it.
	 */
	private int shownetsetflag = 0;
	/**
	 * Same 0/1 hidden/shown flag for the ap_set panel, flipped by the show_apset button.
	 */
	private int showapsetflag = 0;

	private TextView ipadd;
	private TextView gateway;
	private EditText set_ipadd;
	private EditText set_gateway;

	private TextView set_wlanid;
	private EditText set_wlanpwd;
	private TextView ssidid;
	private TextView ssidpwd;

	private EditText set_ssidid;
	private EditText set_ssidpwd;

	private View show_netset;
	private View show_apset;
	private View lan_save;
	private View wlan_save;
	private View ssid_save;
	private View scan_wlan;

	/**
	 * Protocol text sent after PROTO= by the wireless save.
	 */
	private String set_wlanproto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting_stb);
		// setup() has to run before addTab because this TabHost is found by id rather than hosted
		// by a TabActivity.
		final TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		final TabWidget tabWidget = tabHost.getTabWidget();
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(Tools.getStringById(R.string.STB_SystemSettings))
				.setContent(R.id.tab1));// 选项卡1
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(
						Tools.getStringById(R.string.STB_SongManagement))
				.setContent(R.id.tab2));// 选项卡2
		tabHost.addTab(tabHost
				.newTabSpec("tab3")
				.setIndicator(
						Tools.getStringById(R.string.STB_NetworkSettings))
				.setContent(R.id.tab3));// 选项卡3

		// An alpha of 150 out of 255 leaves the tab strip partly see-through.
		tabWidget.setBackgroundColor(Color.argb(150, 22, 70, 150));
		tabWidget.setStripEnabled(false);
		
		// Restyles every tab indicator: tab_bg background, 90 px height, and a 25 sp title moved
		// from the bottom to the centre.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_bg));
			view.getLayoutParams().height = 90;
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) tv.getLayoutParams();
			// A value of 0 removes the ALIGN_PARENT_BOTTOM rule, so the CENTER_IN_PARENT rule
			// added next takes effect.
			par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			par.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// Colours the current tab's title orange and the rest white; the listener below
			// repeats this on every switch so only one title is highlighted.
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.holo_orange_light));
			} else {
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.white));
			}
			tv.setTextSize(25);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < tabWidget.getChildCount(); i++) {

					TextView tv = (TextView) tabWidget.getChildAt(i)
							.findViewById(android.R.id.title);

					if (tabHost.getCurrentTab() == i) {
						tv.setTextColor(MainStbSettingActivity.this
								.getResources().getColorStateList(
										android.R.color.holo_orange_light));
					} else {
						tv.setTextColor(MainStbSettingActivity.this
								.getResources().getColorStateList(
										android.R.color.white));
					}

				}
			}
		});

		macadd = (TextView) findViewById(R.id.macadd);
		macadd.setText(Global.stb_mac);

		encoding = (TextView) findViewById(R.id.encoding);
		encoding.setText(Global.stb_encoding);

		ktvversion = (TextView) findViewById(R.id.ktvversion);
		ktvversion.setText(Global.stb_version);

		// stb_videoput 0, 1 and 2 select the 1080, 480i and 480p buttons; any other value leaves
		// the group unchecked.
		video_ouput = (RadioGroup) findViewById(R.id.video_radioGroup);
		if (Global.stb_videoput == 0)
			video_ouput.check(R.id.video_1080);
		else if (Global.stb_videoput == 1)
			video_ouput.check(R.id.video_480i);
		else if (Global.stb_videoput == 2)
			video_ouput.check(R.id.video_480p);

		// The listener is attached after the initial check() so seeding the group from Global does
		// not send the same setting back.
		video_ouput
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkId) {
						String data = "";
						int radioButtonId = group.getCheckedRadioButtonId();
						// Each button maps to a comma-terminated word sent with code 236; for
						// example, checking video_480i sends "AVOut,".
						if (radioButtonId == R.id.video_1080)
							data = "1080I,";
						else if (radioButtonId == R.id.video_480p)
							data = "480P,";
						else if (radioButtonId == R.id.video_480i)
							data = "AVOut,";
						// data stays empty when the checked id matches none of the three buttons,
						// and then nothing is sent.
						if (data.length() > 0)
							Tools.stbset(236, data);
					}
				});

		// stb_audioput 0, 1 and 2 select audio_h_c, audio_s_c and audio_h_s; as with video, the
		// listener is attached only after this seeding.
		audio_ouput = (RadioGroup) findViewById(R.id.audio_radioGroup);
		if (Global.stb_audioput == 0)
			audio_ouput.check(R.id.audio_h_c);
		else if (Global.stb_audioput == 1)
			audio_ouput.check(R.id.audio_s_c);
		else if (Global.stb_audioput == 2)
			audio_ouput.check(R.id.audio_h_s);
		audio_ouput
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkId) {
						String data = "";
						int radioButtonId = group.getCheckedRadioButtonId();
						// Sends the chosen button's own name plus a comma with code 243, e.g.
						// "audio_s_c,".
						if (radioButtonId == R.id.audio_h_c)
							data = "audio_h_c,";
						else if (radioButtonId == R.id.audio_s_c)
							data = "audio_s_c,";
						else if (radioButtonId == R.id.audio_h_s)
							data = "audio_h_s,";
						if (data.length() > 0)
							Tools.stbset(243, data);
					}
				});

		revolving = (EditText) findViewById(R.id.revolving);
		revolving.setText(Global.stb_revolvint);

		AddSystemUpdateClickOnClickListener();
		AddRevolvingSaveClickOnClickListener();

		// stb_databasetype 0 selects database_all and 1 selects database_local; changes are sent
		// with code 235 as "AllData," or "hostData,".
		database_type = (RadioGroup) findViewById(R.id.database_radioGroup);
		if (Global.stb_databasetype == 0)
			database_type.check(R.id.database_all);
		else if (Global.stb_databasetype == 1)
			database_type.check(R.id.database_local);
		database_type
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkId) {
						String data = "";
						int radioButtonId = group.getCheckedRadioButtonId();
						if (radioButtonId == R.id.database_all)
							data = "AllData,";
						else if (radioButtonId == R.id.database_local)
							data = "hostData,";
						if (data.length() > 0)
							Tools.stbset(235, data);
					}
				});

		downloadlink = (EditText) findViewById(R.id.downloadlink);
		downloadlink.setText(Global.stb_downdomain);
		AddDownDomainSaveClickOnClickListener();

		delesongpwd = (EditText) findViewById(R.id.delesongpwd);
		delesongpwd.setText(Global.stb_delesongpwd);
		AddDeleSongPWDSaveClickOnClickListener();

		AddUPanAddSongClickOnClickListener();
		AddScaningSongClickOnClickListener();

		AddUpdateDbClickOnClickListener();

		// Network Setting
		net_set = (LinearLayout) findViewById(R.id.net_set);
		net_setlan = (LinearLayout) findViewById(R.id.net_setlan);
		net_setwlan = (LinearLayout) findViewById(R.id.net_setwlan);
		ap_set = (LinearLayout) findViewById(R.id.ap_set);
		net_mode = (RadioGroup) findViewById(R.id.netmode_radioGroup);
		// stb_netmode 0 shows the LAN panel and 1 the wireless panel; any other value leaves both
		// as the layout declares them.
		if (Global.stb_netmode == 0) {
			net_mode.check(R.id.netmode_lan);
			net_setlan.setVisibility(View.VISIBLE);
			net_setwlan.setVisibility(View.GONE);
		} else if (Global.stb_netmode == 1) {
			net_mode.check(R.id.netmode_wlan);
			net_setlan.setVisibility(View.GONE);
			net_setwlan.setVisibility(View.VISIBLE);
		}
		// This listener only swaps which input panel is visible and sends nothing itself.
		net_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.netmode_lan) {
					net_setlan.setVisibility(View.VISIBLE);
					net_setwlan.setVisibility(View.GONE);
				} else if (radioButtonId == R.id.netmode_wlan) {
					net_setlan.setVisibility(View.GONE);
					net_setwlan.setVisibility(View.VISIBLE);
				}
			}
		});
		// Both flags are reset on every create, so net_set and ap_set always start hidden and the
		// toggle buttons begin from a known state.
		shownetsetflag = 0;
		if (shownetsetflag == 0)
			net_set.setVisibility(View.GONE);
		else
			net_set.setVisibility(View.VISIBLE);
		showapsetflag = 0;
		if (showapsetflag == 0)
			ap_set.setVisibility(View.GONE);
		else
			ap_set.setVisibility(View.VISIBLE);

		ipadd = (TextView) findViewById(R.id.ipadd);
		ipadd.setText(Global.stb_ipadd);

		gateway = (TextView) findViewById(R.id.gateway);
		gateway.setText(Global.stb_gateway);

		set_ipadd = (EditText) findViewById(R.id.set_ipadd);
		set_gateway = (EditText) findViewById(R.id.set_gateway);

		// With stb_lantype 1 the edit fields start with the current address and gateway; otherwise
		// they start blank.
		if (Global.stb_lantype == 1) {
			set_ipadd.setText(Global.stb_ipadd);
			set_gateway.setText(Global.stb_gateway);
		} else {
			set_ipadd.setText("");
			set_gateway.setText("");
		}

		set_wlanid = (TextView) findViewById(R.id.set_wlanid);
		set_wlanid.setText(Global.stb_wlanid);

		set_wlanpwd = (EditText) findViewById(R.id.set_wlanpwd);
		set_wlanpwd.setText(Global.stb_wlanpwd);
		// 上次连接的网络沿用它在最近列表里的加密方式
		set_wlanproto = "";
		// Scans the whole recent list, so with duplicate names the last match wins; with no match
		// the protocol stays empty.
		for (int i = 0; i < Global.tb_wlanlist_count; i++) {
			if (Global.stb_wlanlist_name[i].equals(Global.stb_wlanid))
				set_wlanproto = Global.stb_wlanlist_proto[i];
		}

		ssidid = (TextView) findViewById(R.id.ssidid);
		ssidid.setText(Global.stb_ssidid);

		ssidpwd = (TextView) findViewById(R.id.ssidpwd);
		ssidpwd.setText(Global.stb_ssidpwd);

		set_ssidid = (EditText) findViewById(R.id.set_ssidid);
		set_ssidid.setText(Global.stb_ssidid);
		set_ssidpwd = (EditText) findViewById(R.id.set_ssidpwd);
		set_ssidpwd.setText(Global.stb_ssidpwd);

		AddShowNetSetClickOnClickListener();
		AddShowApSetClickOnClickListener();
		AddSaveLanClickOnClickListener();
		AddSaveWLanClickOnClickListener();
		AddSaveSsidClickOnClickListener();

		AddScanWlanClickOnClickListener();

		errorString = (TextView) findViewById(R.id.point);

		// Any stb_wlanin value other than 1 shows the STB_WlanNotIn notice in the point view.
		if (Global.stb_wlanin != 1) {
			errorString.setText(R.string.STB_WlanNotIn);
			errorString.setVisibility(View.VISIBLE);
		} else
			errorString.setVisibility(View.GONE);

		AddBackSettingClickOnClickListener();
	}

	/**
	 * Sends code 240 with an empty string only after the user presses Yes; the No button has a
	 * null listener, so it just closes the dialog.
	 */
	private void AddSystemUpdateClickOnClickListener() {
		system_update = findViewById(R.id.system_update);
		system_update.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(MainStbSettingActivity.this)
						.setTitle(
								Tools.getStringById(R.string.STB_DetermineTitle))
						.setMessage(
								Tools.getStringById(R.string.STB_DetermineContent))
						.setPositiveButton(
								Tools.getStringById(R.string.STB_DetermineYes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Tools.stbset(240, "");
									}
								})
						.setNegativeButton(
								Tools.getStringById(R.string.STB_DetermineNo),
								null).show();
			}
		});
	}

	/**
	 * Sends the revolving field with code 242 when its save button is pressed.
	 */
	private void AddRevolvingSaveClickOnClickListener() {

		revolving_save = findViewById(R.id.revolving_save);
		revolving_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String message = revolving.getText().toString();
				// The trailing comma matches the comma-terminated form used by the other settings;
				// typing 30 sends "30,", and an empty field still sends ",".
				message = message + ",";
				Tools.stbset(242, message);
			}
		});
	}

	/**
	 * Same pattern as the revolving save: the download link text plus a comma, sent with code 234.
	 */
	private void AddDownDomainSaveClickOnClickListener() {

		downloadlink_save = findViewById(R.id.downloadlink_save);
		downloadlink_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String message = downloadlink.getText().toString();
				message = message + ",";
				Tools.stbset(234, message);
			}
		});
	}

	/**
	 * Same pattern again for the delete-song password field, sent with code 244.
	 */
	private void AddDeleSongPWDSaveClickOnClickListener() {

		delesongpwd_save = findViewById(R.id.delesongpwd_save);
		delesongpwd_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String message = delesongpwd.getText().toString();
				message = message + ",";
				Tools.stbset(244, message);
			}
		});
	}

	/**
	 * Confirmation dialog like the system update, sending code 231 with an empty string on Yes.
	 */
	private void AddUPanAddSongClickOnClickListener() {

		upan_addsong = findViewById(R.id.upan_addsong);
		upan_addsong.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(MainStbSettingActivity.this)
						.setTitle(
								Tools.getStringById(R.string.STB_DetermineTitle))
						.setMessage(
								Tools.getStringById(R.string.STB_DetermineContent))
						.setPositiveButton(
								Tools.getStringById(R.string.STB_DetermineYes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Tools.stbset(231, "");
									}
								})
						.setNegativeButton(
								Tools.getStringById(R.string.STB_DetermineNo),
								null).show();
			}
		});
	}

	/**
	 * Confirmation dialog sending code 232 with an empty string on Yes.
	 */
	private void AddScaningSongClickOnClickListener() {

		scansong = findViewById(R.id.scansong);
		scansong.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(MainStbSettingActivity.this)
						.setTitle(
								Tools.getStringById(R.string.STB_DetermineTitle))
						.setMessage(
								Tools.getStringById(R.string.STB_DetermineContent))
						.setPositiveButton(
								Tools.getStringById(R.string.STB_DetermineYes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Tools.stbset(232, "");
									}
								})
						.setNegativeButton(
								Tools.getStringById(R.string.STB_DetermineNo),
								null).show();
			}
		});
	}

	/**
	 * Confirmation dialog sending code 233 with an empty string on Yes.
	 */
	private void AddUpdateDbClickOnClickListener() {

		update_db = findViewById(R.id.update_db);
		update_db.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(MainStbSettingActivity.this)
						.setTitle(
								Tools.getStringById(R.string.STB_DetermineTitle))
						.setMessage(
								Tools.getStringById(R.string.STB_DetermineContent))
						.setPositiveButton(
								Tools.getStringById(R.string.STB_DetermineYes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Tools.stbset(233, "");
									}
								})
						.setNegativeButton(
								Tools.getStringById(R.string.STB_DetermineNo),
								null).show();
			}
		});
	}

	/**
	 * Each click flips shownetsetflag and sets net_set's visibility to match, so the flag and the
	 * panel stay in step.
	 */
	private void AddShowNetSetClickOnClickListener() {
		show_netset = findViewById(R.id.show_netset);
		show_netset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (shownetsetflag == 0) {
					shownetsetflag = 1;
					net_set.setVisibility(View.VISIBLE);
				} else {
					shownetsetflag = 0;
					net_set.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Same flip-and-match toggle for ap_set using showapsetflag.
	 */
	private void AddShowApSetClickOnClickListener() {
		show_apset = findViewById(R.id.show_apset);
		show_apset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (showapsetflag == 0) {
					showapsetflag = 1;
					ap_set.setVisibility(View.VISIBLE);
				} else {
					showapsetflag = 0;
					ap_set.setVisibility(View.GONE);
				}
			}
		});
	}

	private void AddSaveLanClickOnClickListener() {
		lan_save = findViewById(R.id.lan_save);
		lan_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The fields are sent as typed with code 239; an address x and gateway y give
				// "LANIP=x,LANGW=y,".
				String message = "LANIP=" + set_ipadd.getText().toString() + ",LANGW="+ set_gateway.getText().toString()+",";
				Tools.stbset(239, message);
			}
		});
	}

	private void AddSaveWLanClickOnClickListener() {
		wlan_save = findViewById(R.id.wlan_save);
		wlan_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// set_wlanproto starts as the last network's protocol from the recent list (empty
				// when it isn't listed), and choosing a network in the scan dialog replaces it.
				String message = "AP=" + set_wlanid.getText().toString()+ ",PASS="+ set_wlanpwd.getText().toString()+ ",PROTO="+set_wlanproto+",";
				// Sent with code 238; a network n, password p and protocol r give
				// "AP=n,PASS=p,PROTO=r,", and an unknown protocol yields "PROTO=,".
				Tools.stbset(238, message);
			}
		});
	}

	private void AddSaveSsidClickOnClickListener() {
		ssid_save = findViewById(R.id.ssid_save);
		ssid_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Sent with code 237 as "SSID=s,PASS=p," from the two edit fields.
				String message = "SSID=" + set_ssidid.getText().toString()+ ",PASS="+set_ssidpwd.getText().toString()+",";
				Tools.stbset(237, message);
			}
		});
	}

	private void AddScanWlanClickOnClickListener() {
		scan_wlan = findViewById(R.id.scan_wlan);
		scan_wlan.setOnClickListener(new View.OnClickListener() {

			// Kept as a field so the item handler reads the same array the dialog displayed.
			String[] wlanlist;

			public void onClick(View v) {
				// The list is rebuilt from Global on each click, so it follows the current count
				// of recent networks.
				wlanlist = new String[Global.tb_wlanlist_count];
				for (int i = 0; i < Global.tb_wlanlist_count; i++) {
					wlanlist[i] = Global.stb_wlanlist_name[i];
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainStbSettingActivity.this);
				builder.setTitle(R.string.STB_SelectWlan);
				builder.setItems(wlanlist,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// which indexes wlanlist and stb_wlanlist_proto together because
								// wlanlist[i] was copied from stb_wlanlist_name[i]; the password
								// field is cleared so the previous network's password is not sent
								// with the new name.
								set_wlanid.setText(wlanlist[which].toString());
								set_wlanpwd.setText("");
								set_wlanproto = Global.stb_wlanlist_proto[which].toString();
								dialog.dismiss();
							}
						});
				// A null listener makes Cancel just close the dialog, leaving the network,
				// password and protocol unchanged.
				builder.setNegativeButton(R.string.STB_Cancel, null);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Closing the screen sends nothing, since each setting has already been sent when it was
	 * changed or saved.
	 */
	private void AddBackSettingClickOnClickListener() {

		back_setting = findViewById(R.id.back_setting);
		back_setting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MainStbSettingActivity.this.finish();
			}
		});
	}
}

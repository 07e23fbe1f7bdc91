/*
 * Gates the settings screen behind a password: onCreate reads the expected one through
 * Tools.StbGetFileSetting into Global.stb_settingpwd, and a login click compares the typed text
 * with it. On a match the login panel gives way to the loading panel, and a LoadingThread waits
 * for Global.stb_loadflag to become non-zero, then messages confirmHandler, which opens
 * MainStbSettingActivity and closes this activity.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;

import java.util.concurrent.ExecutionException;

public class MainStbSettingLoadingActivity extends Activity {
	private View back_setting;
	private View login;
	private LinearLayout login_win;
	private LinearLayout loading_win;
	private EditText login_pwd;
	String settingPwdString;
	/**
	 * Created on the main thread, so handleMessage runs there; the message content is ignored and
	 * any message opens the settings screen.
	 */
	private Handler confirmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			Intent intent = new Intent();
			intent.setClass(MainStbSettingLoadingActivity.this,
					MainStbSettingActivity.class);
			MainStbSettingLoadingActivity.this.startActivity(intent);
			MainStbSettingLoadingActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_setting_stb_loading);

		// Request made of comma-terminated name=value pairs, read by Tools.StbGetFileSetting.
		String sets = "AppName=CONFIG,KeyName=SETSYSTEMPSW,FileName=config.ini,";
		try {
			Global.stb_settingpwd = Tools.StbGetFileSetting(sets);
			// Trimming strips surrounding whitespace so an exact typed match is possible; if the
			// read throws, stb_settingpwd keeps whatever value it already had.
			Global.stb_settingpwd = Global.stb_settingpwd.trim();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		login_win = (LinearLayout) findViewById(R.id.login_win);
		loading_win = (LinearLayout) findViewById(R.id.loading_win);
		login_win.setVisibility(View.VISIBLE);
		loading_win.setVisibility(View.GONE);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		login_pwd.setText("");
		AddLogInClickOnClickListener();
		AddBackSettingClickOnClickListener();
	}

	private void AddLogInClickOnClickListener() {
		login = findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String pwdString;
				pwdString = login_pwd.getText().toString();

				// This marker value is checked before comparing passwords, so it is reported as
				// STB_ConnectionFailed and never accepted as a password.
				if (Global.stb_settingpwd.equals("NoGetPwd_Y")) {
					Toast toast = Toast.makeText(
							MainStbSettingLoadingActivity.this,
							Tools.getStringById(R.string.STB_ConnectionFailed),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (pwdString.equals(Global.stb_settingpwd)) {
					login_win.setVisibility(View.GONE);
					loading_win.setVisibility(View.VISIBLE);
					LoadingThread loadingThread = new LoadingThread(
							MainStbSettingLoadingActivity.this);
					loadingThread.start();
				} else {
					Toast toast = Toast.makeText(
							MainStbSettingLoadingActivity.this,
							Tools.getStringById(R.string.STB_IncorrectPwd),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	private void AddBackSettingClickOnClickListener() {

		back_setting = findViewById(R.id.back_setting);
		back_setting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MainStbSettingLoadingActivity.this.finish();
			}
		});
	}

	private class LoadingThread extends Thread {
		private MainStbSettingLoadingActivity activity;

		public LoadingThread(MainStbSettingLoadingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// busy-wait until loading has finished
			while (Global.stb_loadflag == 0) {
			}
			// Posting to the handler moves the activity switch off this worker thread and onto the
			// main thread.
			activity.confirmHandler.sendEmptyMessage(0);
		}

	}

}

/*
 * Shows a song-category submenu in which each button sends a category command through
 * Tools.sendSongMenuItemMsg, and tapping the background closes the menu. The jinge button first
 * reads config.ini from port 2012 of Global.hostIp on a worker thread. A blank DISCOPASSWORD entry
 * sends its command at once; otherwise a password dialog runs on that same thread under its own
 * Looper. The password is kept in discoPas, which links the fetch to the dialog's OK handler.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.TypeCommand;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * description : 歌曲分类子菜单界面
 */
public class MainTypeMenuActivity extends Activity{

	/**
	 * Static handle to the latest instance, assigned only after onCreate has attached every
	 * listener.
	 */
	public static MainTypeMenuActivity instances = null;

	private View jingeSong;
	private View zhufuSong;
	private View ertongSong;
	private View hechangSong;
	private View wuquSong;
	private View junlvSong;
	private View jingdianSong;
	private View difangSong;

	/**
	 * Written by the fetch thread before it calls showPassInputDialog, so the OK handler compares
	 * against the value fetched for that click.
	 */
	private String discoPas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_typemenu_activity);
		AddJingeSongOnClickListener();
		AddZhufuSongOnClickListener();
		AddErtongSongOnClickListener();
		AddHechangSongOnClickListener();
		AddWuquSongOnClickListener();
		AddJunlvSongOnClickListener();
		AddJingdianSongOnClickListener();
		AddDifangSongOnClickListener();
		AddTypeMenuBackgroundOnClickListener();
		instances = this;
	}

	/**
	 * 添加劲歌的密码确认对话框（在后台线程中运行，需自建Looper，对话框关闭时退出）
	 */
	private void showPassInputDialog() {
		// The worker thread has no Looper, so prepare gives it one before the dialog is built
		// here; each click starts a new thread, so prepare runs once per thread.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Tools.getStringById(R.string.JingeAlertInfo));
		final EditText pass = new EditText(this);
    	pass.setFocusable(true);
        pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		builder.setView(pass);
		builder.setPositiveButton(Tools.getStringById(R.string.Cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(Tools.getStringById(R.string.OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A wrong entry only shows a message, and the dialog still closes after the
				// button, so the user has to tap the menu button again.
				if (pass.getText().toString().equals(discoPas)) {
					Tools.sendSongMenuItemMsg(TypeCommand.MADDENDISONGS);
				} else {
					Tools.longAlert("密码不正确，请重新输入！");
				}
			}
		});
		Dialog PassDialog = builder.create();
		PassDialog.setCanceledOnTouchOutside(false);
		// Quitting the looper here is what lets Looper.loop below return, and either button ends
		// in this dismiss.
		PassDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				looper.quit();
			}
		});
		PassDialog.show();
		// Blocks here, handling the dialog's events, until the dismiss listener quits the looper;
		// control then returns to the read loop, which breaks and closes the stream.
		Looper.loop();
	}

	private void AddJingeSongOnClickListener(){
		jingeSong = findViewById(R.id.main_menu_type_btn_jinge);
		jingeSong.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						try {
							String url = "http://" + Global.hostIp
									+ ":2012/config.ini";
							// 读取网络配置文件
							URL urlTm = new URL(url);
							HttpURLConnection conn = (HttpURLConnection) urlTm
									.openConnection();
							// 设置超时间为5秒
							conn.setConnectTimeout(5 * 1000);
							conn.setReadTimeout(5 * 1000);
							BufferedReader input = new BufferedReader(
									new InputStreamReader(conn
											.getInputStream()));
							String outLine = input.readLine();
							while (outLine != null) {
								// Only the first line containing DISCOPASSWORD is acted on; if no
								// line has it, the loop ends with no command and no dialog.
								if (outLine.indexOf("DISCOPASSWORD") != -1) {
									// Drops the first 14 characters, the 13-character key plus one
									// separator, then trims; for example "DISCOPASSWORD= abc "
									// gives "abc".
									discoPas = outLine.substring(14).trim();
									if ("".equals(discoPas)) {
										Tools.sendSongMenuItemMsg(TypeCommand.MADDENDISONGS);
									}else {
										showPassInputDialog();
									}
									break;
								} 
								outLine = input.readLine();
							}
							input.close();
							conn.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure, including a connect or read taking over 5 seconds,
							// shows the network error tip instead of the menu command.
							Tools.netWorkErrorTips();
						}
					}
				}).start();
			}
		});
	}
	
	private void AddZhufuSongOnClickListener(){
		zhufuSong = findViewById(R.id.main_menu_type_btn_zhufu);
		zhufuSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This and the other category buttons send their TypeCommand directly, with no
				// check.
				Tools.sendSongMenuItemMsg(TypeCommand.AFFECTIONATEBLESSINGSONGS);
			}
		});
	}
	
	private void AddErtongSongOnClickListener(){
		ertongSong = findViewById(R.id.main_menu_type_btn_ertong);
		ertongSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.CHILDRENSONGS);
			}
		});
	}
	
	private void AddHechangSongOnClickListener(){
		hechangSong = findViewById(R.id.main_menu_type_btn_hechang);
		hechangSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.COUPLESONGS);
			}
		});
	}
	
	private void AddWuquSongOnClickListener(){
		wuquSong = findViewById(R.id.main_menu_type_btn_wuqu);
		wuquSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.PASSIONDANCESONGS);
			}
		});
	}
	
	private void AddJunlvSongOnClickListener(){
		junlvSong = findViewById(R.id.main_menu_type_btn_junlv);
		junlvSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.MILITARYSONGS);
			}
		});
	}
	
	private void AddJingdianSongOnClickListener(){
		jingdianSong = findViewById(R.id.main_menu_type_btn_jingdian);
		jingdianSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.CLASSICSONGS);
			}
		});
	}
	
	private void AddDifangSongOnClickListener(){
		difangSong = findViewById(R.id.main_menu_type_btn_difang);
		difangSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.DIALECTSONGS);
			}
		});
	}
	
	private void AddTypeMenuBackgroundOnClickListener(){
		RelativeLayout typeMenuLayout = (RelativeLayout)findViewById(R.id.main_typemenu_layout);
		typeMenuLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Fires for taps on the layout outside the buttons, which handle their own clicks.
				MainTypeMenuActivity.this.finish();
			}
		});
	}
	
}

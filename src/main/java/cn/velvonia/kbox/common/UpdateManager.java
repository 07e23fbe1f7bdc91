/*
 * Checks the box's web server for a newer app build and, if the user agrees, downloads and
 * installs it. checkUpdateInfo fetches the version file on a background thread and compares its
 * first line with the installed versionCode. It records the result in Global.isExistUpdate and
 * posts the offer dialog to the main thread through mHandler. Choosing Download calls
 * showDownloadDialog, which shows a progress dialog and streams the APK into apkFile on a second
 * thread, posting each progress step back. When the stream ends, the dialog is dismissed and
 * installApk hands the file to the package installer.
 */
package cn.velvonia.kbox.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.velvonia.kbox.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新: the box's web server offers the newest app beside a version file holding its
 * versionCode (update/kbox.version, update/kbox.apk on port 2012).
 */
public class UpdateManager {

	private Context mContext;
	/**
	 * Bound to the main looper, so every dialog and ProgressBar update posted through it runs on
	 * the UI thread, whichever worker thread posts it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * One fixed path under Global.PATH: each download overwrites the previous APK, and installApk
	 * reads the same file.
	 */
	private File apkFile = new File(Global.PATH, "kbox.apk");

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Built on every call, so a change to Global.hostIp between the check and the download is
	 * picked up.
	 */
	private String updateUrl() {
		return "http://" + Global.hostIp + ":2012/update/";
	}

	/**
	 * 检查更新，有新版本时提示下载
	 */
	public void checkUpdateInfo() {
		checkUpdateInfo(false);
	}

	/**
	 * @param tellCurrent 已是最新版本时也提示
	 */
	public void checkUpdateInfo(final boolean tellCurrent) {
		new Thread() {
			@Override
			public void run() {
				int newest;
				int current;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl() + "kbox.version").openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					// A file whose first line is "3", against an installed versionCode of 2, gives
					// newest = 3. An empty file makes readLine return null, and the resulting
					// exception lands in the catch below, as does a line that is not an integer.
					newest = Integer.parseInt(in.readLine().trim());
					in.close();
					current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					// 机顶盒没有回答
					e.printStackTrace();
					// On any failure nothing is shown, even with tellCurrent, and
					// Global.isExistUpdate keeps its previous value.
					return;
				}
				// Only a strictly higher versionCode counts; an equal or lower one stores 0.
				Global.isExistUpdate = newest > current ? 1 : 0;
				if (Global.isExistUpdate == 1) {
					// The dialog must be built on the UI thread, so it is posted rather than shown
					// from this worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showNoticeDialog();
						}
					});
				} else if (tellCurrent) {
					Tools.shortAlert(Tools.getStringById(R.string.CheckUpdateResult));
				}
			}
		}.start();
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(Tools.getStringById(R.string.SoftwareUpdates))
				.setMessage(Tools.getStringById(R.string.UpdateMsg))
				.setPositiveButton(Tools.getStringById(R.string.DownLoad), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(Tools.getStringById(R.string.Later), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		// Kept in a field so the download thread's posted runnables can reach the bar after this
		// method returns.
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(Tools.getStringById(R.string.SoftwareUpdates))
				.setView(view).create();
		// Keeps a stray touch from closing the dialog while the download is still posting progress
		// into it.
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl() + "kbox.apk").openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					// -1 when the server sends no length, in which case the percentage below stays
					// 0 for the whole download.
					final int length = conn.getContentLength();
					// Creates Global.PATH if it is missing, so FileOutputStream can create the
					// file inside it.
					apkFile.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[8192];
					int count = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						count += n;
						// With length 200000 and 50000 bytes read, 50000 * 100 / 200000 gives 25.
						// The value is copied into a final local so the posted runnable captures
						// this step's number.
						final int progress = length > 0 ? count * 100 / length : 0;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					// Posted only after both streams are closed, so the installer is handed a
					// fully written file.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.dismiss();
							installApk();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.dismiss();
						}
					});
					Tools.netWorkErrorTips();
				}
			}
		}.start();
	}

	/**
	 * 安装下载的新版本
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

/*
 * Shows the installed version under the current-version label, closes when the back button is
 * tapped, and starts an UpdateManager check when the update button is tapped.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.UpdateManager;

/**
 * 关于: the app's version, its maker and an update check
 */
public class AboutTheSystem extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutthesystem_activity);
		String versionName;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager can't find this app's own package, the label shows only its
			// prefix rather than the screen failing to open.
			versionName = "";
		}
		((TextView) findViewById(R.id.current_version)).setText(Tools.getStringById(R.string.CurrentVersions) + versionName);
		findViewById(R.id.backFromAboutTheSystem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new UpdateManager is made on each tap, tied to this activity; what the true
				// flag changes is decided inside UpdateManager.
				new UpdateManager(AboutTheSystem.this).checkUpdateInfo(true);
			}
		});
	}
}

/*
 * A waiting screen that publishes its running instance in a static field, so other code can find
 * it and close it when the download ends.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.velvonia.kbox.R;

/**
 * 更新歌曲数据库时显示的等待界面，下载结束时 (message DOWNLOADEND) 由 MainActivity 关闭
 */
public class MainDownLoadFileActivity extends Activity {

	public static MainDownLoadFileActivity instances = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_downloadfile_activity);
		// Set on every create and never cleared here, so it refers to the latest instance even
		// after that instance has finished.
		instances = this;
	}
}

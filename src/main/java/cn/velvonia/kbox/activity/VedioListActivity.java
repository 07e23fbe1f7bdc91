package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import cn.velvonia.kbox.R;

/**
 * 选择视频: the phone's video files by title; a pick returns its path as VEDIOPATH
 */
public class VedioListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vediolist_layout);
		// The same list as MusicListActivity, built over videos, and it answers under the key
		// VEDIOPATH.
		MusicListActivity.showMediaList(this, (ListView) findViewById(R.id.vedio_list),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "VEDIOPATH");
	}
}

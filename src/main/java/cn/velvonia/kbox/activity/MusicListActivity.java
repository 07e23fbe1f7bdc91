package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.velvonia.kbox.R;

import java.util.ArrayList;

/**
 * 选择音乐: the phone's audio files by title; a pick returns its path as MUSICPATH
 */
public class MusicListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musiclist_layout);
		showMediaList(this, (ListView) findViewById(R.id.music_list),
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "MUSICPATH");
	}

	/**
	 * Lists the titles of the media at uri; picking one finishes the activity with the file's
	 * absolute path in the extra named key.
	 */
	static void showMediaList(final Activity activity, ListView listView, Uri uri, final String key) {
		ArrayList<String> titles = new ArrayList<String>();
		final ArrayList<String> paths = new ArrayList<String>();
		// Sorted by title. titles and paths are filled in step, so a list position picks the
		// matching path.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA }, null, null,
				MediaStore.MediaColumns.TITLE);
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles.add(cursor.getString(0));
				paths.add(cursor.getString(1));
			}
			cursor.close();
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// DATA is MediaStore's absolute file path column.
				data.putExtra(key, paths.get(position));
				// RESULT_OK is a static constant inherited from Activity, which is why it can be
				// used in this static method.
				activity.setResult(RESULT_OK, data);
				activity.finish();
			}
		});
	}
}

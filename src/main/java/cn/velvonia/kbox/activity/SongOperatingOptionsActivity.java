/*
 * A panel that acts on Global.currentOperSong, which the caller sets before starting it. Order,
 * priority and grab each send a request through Tools and close the panel at once, without waiting
 * for the box. Favourite toggles the song in Global.favoriteSongsDao, reloads the favourites, and
 * relabels its button, and a tap outside the panel closes it.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;

/**
 * 歌曲操作选项: order, priority, grab and favourite for Global.currentOperSong
 */
public class SongOperatingOptionsActivity extends Activity {

	private TextView currentSongName;
	private TextView collectText;
	/**
	 * Copied once in onCreate, so later changes to Global.currentOperSong do not affect an open
	 * panel.
	 */
	private String songId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songlist_operatingoptions);
		songId = Global.currentOperSong.getSongID();
		currentSongName = (TextView) findViewById(R.id.currentSongName);
		currentSongName.setText(Global.currentOperSong.getSongName());
		collectText = (TextView) findViewById(R.id.songslist_operations_text_collect);
		// The label offers Cancel when the song is already a favourite and Collect when it is not.
		collectText.setText(Tools.getStringById(Global.favoiriteSong.contains(songId) ? R.string.Cancel : R.string.Collect));
		AddClickOnClickListener();
		AddPriorityOnClickListener();
		AddGrabSongOnClickListener();
		AddCollectOnClickListener();
		AddBackgroundOnClickListener();
	}

	// 点歌
	private void AddClickOnClickListener() {
		findViewById(R.id.songslist_operations_btn_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.playSongByID(songId);
				// playSongByID only queues the request on a background thread, so the panel closes
				// before the box answers; any failure is shown later as a network dialog.
				finish();
			}
		});
	}

	// 优先
	private void AddPriorityOnClickListener() {
		findViewById(R.id.songslist_operations_btn_priority).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.prioritySong(songId);
				finish();
			}
		});
	}

	// 切歌
	private void AddGrabSongOnClickListener() {
		findViewById(R.id.songslist_operations_btn_grabsong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.grabSong(songId);
				finish();
			}
		});
	}

	// 收藏或取消收藏
	private void AddCollectOnClickListener() {
		findViewById(R.id.songslist_operations_btn_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check uses the in-memory Global.favoiriteSong, not the DAO, so that set must
				// match the stored favourites.
				if (Global.favoiriteSong.contains(songId)) {
					Global.favoriteSongsDao.deleteSongId(songId);
					Tools.shortAlert(Tools.getStringById(R.string.CancelCollectSuccess));
				} else {
					Global.favoriteSongsDao.addSongId(songId);
					Tools.shortAlert(Tools.getStringById(R.string.CollectSuccess));
				}
				// Reloads the favourite IDs after the add or delete, so the check on the next line
				// sees the change.
				Global.favoriteSongsDao.quaryAllSongId();
				collectText.setText(Tools.getStringById(Global.favoiriteSong.contains(songId) ? R.string.Cancel : R.string.Collect));
			}
		});
	}

	// 点击面板外关闭
	private void AddBackgroundOnClickListener() {
		// songOperating is the root view behind the buttons, so a tap that misses every button
		// lands here and closes the panel.
		findViewById(R.id.songOperating).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

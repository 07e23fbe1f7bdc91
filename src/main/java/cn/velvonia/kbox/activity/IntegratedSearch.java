/*
 * A fragment that lists songs matching its search box. Every edit, including text filled in from
 * the platform speech recognizer, calls refreshData, which reloads the list from Global.songDao
 * and sets a fresh adapter. Each row reads the shared list field and the global caches (singer
 * avatars, play queue), so a row's look changes with the box's queue. Taps order a song through
 * Tools, or open SongOperatingOptionsActivity after Global.currentOperSong is set. The back button
 * hides the keyboard and leaves the navigation to Global.handler.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.model.Song;

import java.util.ArrayList;

/**
 * 综合搜索: songs whose name, initials or singer match the search box; with Global.voiceSearch
 * the words come from speech recognition.
 */
public class IntegratedSearch extends Fragment {

	private static final int VOICE_RECOGNITION = 1;
	/** 语种图标: language codes 1 to 7, anything else the "other" icon at 0 */
	private static final int[] LANGUAGES = { R.drawable.language_qi, R.drawable.language_zhong,
			R.drawable.language_yue, R.drawable.language_min, R.drawable.language_ying, R.drawable.language_ri,
			R.drawable.language_han, R.drawable.language_ma };

	/**
	 * Replaced, never edited, on each refresh; the adapter reads it by position, so it must not
	 * change while the current adapter is shown.
	 */
	private ArrayList<Song> list = new ArrayList<Song>();
	private ListView listView;
	private EditText integratedSearch;
	View integratedSearchLayout;
	/**
	 * Rebuilt on each refreshData, so a reference held elsewhere can point to an adapter the list
	 * no longer uses.
	 */
	public MyListAdapter adapter;
	/**
	 * First visible row when the last refresh began; scrollToTheSpecifiedLocation returns the list
	 * to it.
	 */
	private int scrollPos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		integratedSearchLayout = inflater.inflate(R.layout.integratedsearch_layout, container, false);
		return integratedSearchLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) integratedSearchLayout.findViewById(R.id.integratedsearch_list);
		integratedSearchLayout.findViewById(R.id.integratedsearch_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.hideKeyboard(integratedSearch);
				Global.handler.sendEmptyMessage(Global.BACK);
			}
		});
		integratedSearchLayout.findViewById(R.id.integratedsearch_btn_voicesearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoiceRecognition();
			}
		});
		integratedSearch = (EditText) integratedSearchLayout.findViewById(R.id.integratedSearch);
		integratedSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty or blank box only shows a hint toast; the refresh below still runs and
				// empties the list.
				if (integratedSearch.getText().toString().trim().length() == 0) {
					Tools.shortAlert(Tools.getStringById(R.string.SearchSongAlertInfo));
				}
				refreshData();
			}
		});
		// The first refresh runs with an empty box, so the fragment opens with no rows until
		// something is typed or spoken.
		refreshData();
		// With Global.voiceSearch set, the recognizer opens as soon as the fragment's activity is
		// ready, without a tap.
		if (Global.voiceSearch) {
			startVoiceRecognition();
		}
	}

	/**
	 * 语音识别: the platform's recognizer hands its words back to onActivityResult
	 */
	private void startVoiceRecognition() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		startActivityForResult(intent, VOICE_RECOGNITION);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recognition, an answer to some other request, or a null intent leaves the
		// search box untouched.
		if (requestCode == VOICE_RECOGNITION && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (words != null && !words.isEmpty()) {
				// Only the recognizer's first guess is used; setting the text fires
				// afterTextChanged, and that performs the search.
				integratedSearch.setText(words.get(0));
			}
		}
	}

	/**
	 * 刷新列表: searches the box's text again; an empty box lists nothing
	 */
	public void refreshData() {
		// Read before the adapter is replaced, so the position comes from the rows that were on
		// screen until now.
		scrollPos = listView.getFirstVisiblePosition();
		String value = integratedSearch.getText().toString().trim();
		if (value.length() == 0) {
			// An empty box skips the DAO and gives an empty list rather than querying with "".
			list = new ArrayList<Song>();
		} else {
			list = Global.songDao.querySongBySingerOrSongName(value);
		}
		// The adapter is given the application context, not the activity, and inflates each row
		// from songlist_item.
		adapter = new MyListAdapter(Global.appContext, R.layout.songlist_item);
		listView.setAdapter(adapter);
	}

	/**
	 * Restores the position saved by the last refreshData; refreshData itself does not scroll, so
	 * callers do this afterwards.
	 */
	public void scrollToTheSpecifiedLocation() {
		listView.setSelection(scrollPos);
	}

	/**
	 * Rows as in the song list: a tap orders the song, the operation icon opens its options.
	 */
	public class MyListAdapter extends ArrayAdapter<Object> {
		int mTextViewResourceID;
		private Context mContext;

		public MyListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mTextViewResourceID = textViewResourceId;
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a Song; rows get their song from list in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row keeps its views but gets every field and both click listeners set
				// again below, so no earlier song's data survives.
				convertView = LayoutInflater.from(mContext).inflate(mTextViewResourceID, null);
			}
			final Song song = list.get(position);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.songlist_singerAvatar);
			// The avatar cache is keyed by the hex form from Tools.encode; on a miss,
			// Tools.loadImage fetches the picture for this ImageView.
			if (Global.singerAvatarBuff.get(Tools.encode(song.getSingerName())) != null) {
				avatar.setImageBitmap(Global.singerAvatarBuff.get(Tools.encode(song.getSingerName())));
			} else {
				Tools.loadImage(avatar, song.getSingerName());
			}
			TextView songName = (TextView) convertView.findViewById(R.id.songlist_songName);
			songName.setText(song.getSongName());
			// Songs whose ID is in Global.playQueue are drawn green (#7EF905), all others white.
			songName.setTextColor(Color.parseColor(Global.playQueue.contains(song.getSongID()) ? "#7EF905" : "#FFFFFF"));
			((TextView) convertView.findViewById(R.id.songlist_singerName)).setText(song.getSingerName());
			((TextView) convertView.findViewById(R.id.songlist_songId)).setText(song.getSongID());
			// The language is stored as a string; for example "3" gives LANGUAGES[3]
			// (language_min), while "0" or "9" fall outside 1 to 7 and give the icon at index 0.
			int language = Integer.parseInt(song.getSongLanguage());
			((ImageView) convertView.findViewById(R.id.songlist_songLanguage))
					.setImageResource(LANGUAGES[language >= 1 && language <= 7 ? language : 0]);
			((ImageView) convertView.findViewById(R.id.songlist_songType)).setImageResource(
					String.valueOf(song.getSongType()).indexOf("MTV") != -1 ? R.drawable.type_mtv : R.drawable.type_live);
			convertView.findViewById(R.id.songlist_songoperation).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Global.currentOperSong = song;
					startActivity(new Intent(getActivity(), SongOperatingOptionsActivity.class));
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At 50 or more queued songs no order is sent; a short toast appears at the
					// top, one fifth of the screen height down.
					if (Global.playQueue.size() >= 50) {
						Toast toast = Toast.makeText(getActivity(), Tools.getStringById(R.string.PointFull), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, Global.screenHeight / 5);
						toast.show();
					} else {
						Tools.playSongByID(song.getSongID());
					}
				}
			});
			return convertView;
		}
	}
}

/*
 * Shows a scrollable song list whose contents depend on the static Global.currTypeCommand: a
 * cached category from Global.songDataBuff, a name search, the play queue, favorites, or the songs
 * of Global.actor. onActivityCreated looks up the views, wires the back button, search box and
 * scroll tracking, then calls refreshData. refreshData calls getData to rebuild the shared list
 * field and sets a new MyListAdapter that reads that field in getView. Global.isSingerAlbum,
 * Global.playQueue and Global.singerAvatarBuff are shared with the rest of the app and read here
 * on every refresh and row draw. Tapping a row plays the song unless the queue already holds 50 or
 * more, and tapping its operation icon opens SongOperatingOptionsActivity.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.TypeCommand;
import cn.velvonia.kbox.model.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongListFragment extends Fragment {
	/**
	 * One map per song row, built by getData and read directly by the adapter, so each refresh
	 * replaces it with a new instance. isExistInQueue holds 1 or 0 as it was when getData ran.
	 */
	private List<Map<String, Object>> list;
	private ListView listView;
	private EditText songSearch;
	private ImageView songlist_title_img;
	private TextView title;
	/**
	 * Inflated in onCreateView; every findViewById in onActivityCreated goes through it, so that
	 * method must run after onCreateView.
	 */
	View songListLayout;
	public View backView;

	// Global.isSingerAlbum标签用来告诉歌曲列表当前的显示的歌曲列表是否来自于歌手点击
	private Boolean currentIsSingerAlbum;
	/**
	 * scrollPos is the first visible row, recorded when scrolling stops or set from outside, with
	 * -1 meaning no restore; scrollTop is that row's pixel offset, 0 when no row is on screen.
	 */
	protected int scrollPos, scrollTop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here (false) because the fragment container adds the returned view itself.
		songListLayout = inflater.inflate(R.layout.songlist_layout, container,
				false);

		return songListLayout;
	}

	// 设置列表滚动的位置
	public void setScrollPos(int pos) {
		scrollPos = pos;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		title = (TextView) songListLayout.findViewById(R.id.songListTitle);
		
		songlist_title_img = (ImageView) songListLayout
				.findViewById(R.id.songlist_title_img);

		// 歌曲列表的返回按钮
		backView = songListLayout.findViewById(R.id.songlist_btn_back);
		// Hides the keyboard first so it does not stay open after leaving, then posts Global.BACK
		// to Global.handler, which decides what going back means.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
				Tools.hideKeyboard(songSearch);

				// 发送返回消息
				Message msg = Global.handler.obtainMessage();
				msg.what = Global.BACK;
				Global.handler.sendMessage(msg);
			}
		});

		songSearch = (EditText) songListLayout.findViewById(R.id.songSearch);
		songSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus with an empty box puts the prompt text back; that edit fires
				// afterTextChanged with non-empty text, but no refresh runs because the box has no
				// focus.
				if (hasFocus) { // 获得焦点后清空里面内容,并记录当前列表是否来自歌手点击
					// Read before setText below, because clearing the text fires
					// beforeTextChanged, which sets Global.isSingerAlbum to false; read
					// afterwards, it would always be false.
					if (Global.isSingerAlbum) {						
						currentIsSingerAlbum = true;
					} else {						
						currentIsSingerAlbum = false;
					}
					// Clearing fires the watcher, but afterTextChanged ignores empty text, so the
					// list keeps its old rows until the user types.
					songSearch.setText("");
					// 设置当前操作的时候为搜索
					Global.currTypeCommand = TypeCommand.SEARCH;
				} else if ("".equals(songSearch.getText().toString().trim())) {
					// 失去焦点后,没有输入时显示输入歌曲名称的提示;输入的歌名留着,它是当前搜索的条件
					songSearch.setText(Tools
							.getStringById(R.string.SongInputPrompt));
				}

			}
		});
		songSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// Runs for every change, including setText calls made in code, so the flag is false
			// while the list is rebuilt.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 重置歌手专辑标记
				Global.isSingerAlbum = false;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Edits that leave the box empty or all spaces do not refresh the list, nor does
				// the prompt shown when the box loses focus. The singer flag is restored only after
				// refreshData, so getData and the new adapter are built with the flag false.
				if (!"".equals(songSearch.getText().toString().trim())) {
					// 搜索后,刷新列表,并将currentIsSingerAlbum的值赋给Global.isSingerAlbum
					if (songSearch.hasFocus()) {
						refreshData();
					}
					if (currentIsSingerAlbum) {
						Global.isSingerAlbum = true;
					}
				}
			}
		});
		listView = (ListView) songListLayout.findViewById(R.id.songlist);
		// Left empty; each row sets its own click listener in getView, and the adapter reports its
		// items as not enabled.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 记录列表滚动的首行位置
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Saved only when scrolling has fully stopped, so fling positions in
					// mid-scroll are not kept.
					scrollPos = listView.getFirstVisiblePosition();

				}
				// The offset is updated on every state change. Example: row 12 showing 30px above
				// the top gives scrollPos 12 and scrollTop -30, and setSelectionFromTop(12, -30)
				// restores that exact view.
				if (list != null) {
					View v = listView.getChildAt(0);
					scrollTop = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// First load, using whatever type command was set before the fragment was shown.
		refreshData();

	}

	public void scrollToTheSpecifiedLocation() {
		// -1 skips the restore and leaves the list where the new adapter put it.
		if (scrollPos != -1) {
			listView.setSelectionFromTop(scrollPos, scrollTop);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/**
	 * Fills the list field and sets the title as side effects; refreshData ignores the returned
	 * value. Categories come from the cache keyed by the same TypeCommand, while search, playlist,
	 * favorites and singer lists are queried through the DAOs.
	 */
	private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();
		ArrayList<Song> arrayList = null;

		// 根据类型获取歌曲数据并设置标题
		switch (Global.currTypeCommand) {
		case MADDENDISONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.MADDENDISONGS);
			title.setText(Tools.getStringById(R.string.Jinge));
			break;
		case AFFECTIONATEBLESSINGSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.AFFECTIONATEBLESSINGSONGS);
			title.setText(Tools.getStringById(R.string.Blessing));
			break;
		case CHILDRENSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.CHILDRENSONGS);
			title.setText(Tools.getStringById(R.string.Ertong));
			break;
		case COUPLESONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.COUPLESONGS);
			title.setText(Tools.getStringById(R.string.Hechang));
			break;
		case MILITARYSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.MILITARYSONGS);
			title.setText(Tools.getStringById(R.string.JunLv));
			break;
		case CLASSICSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.CLASSICSONGS);
			title.setText(Tools.getStringById(R.string.Jingdian));
			break;
		case DIALECTSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.DIALECTSONGS);
			title.setText(Tools.getStringById(R.string.Difang));
			break;
		case PASSIONDANCESONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.PASSIONDANCESONGS);
			title.setText(Tools.getStringById(R.string.WuQu));
			break;
		case MANDARINSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.MANDARINSONGS);
			title.setText(Tools.getStringById(R.string.Chinese));
			break;
		case CANTONESESONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.CANTONESESONGS);
			title.setText(Tools.getStringById(R.string.Cantonese));
			break;
		case TAIWANESESONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.TAIWANESESONGS);
			title.setText(Tools.getStringById(R.string.Taiwanese));
			break;
		case ENGLISHSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.ENGLISHSONGS);
			title.setText(Tools.getStringById(R.string.English));
			break;
		case MALAYSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.MALAYSONGS);
			title.setText(Tools.getStringById(R.string.MalayLanguage));
			break;
		case JAPANESESONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.JAPANESESONGS);
			title.setText(Tools.getStringById(R.string.JapaneseLanguage));
			break;
		case KOREANSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.KOREANSONGS);
			title.setText(Tools.getStringById(R.string.Korean));
			break;
		case OTHERLANGUAGESSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.OTHERLANGUAGESSONGS);
			title.setText(Tools.getStringById(R.string.OtherLanguage));
			break;
		case ALLSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.ALLSONGS);
			title.setText(Tools.getStringById(R.string.AllLanguage));
			break;
		case TOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.TOPSONGS);
			title.setText(Tools.getStringById(R.string.Top));
			break;
		case MANDARINTOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.MANDARINTOPSONGS);
			title.setText("国语热门歌曲");
			break;
		case CANTONESETOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.CANTONESETOPSONGS);
			title.setText("粤语热门歌曲");
			break;
		case TAIWANESETOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.TAIWANESETOPSONGS);
			title.setText("闽南热门歌曲");
			break;
		case ENGLISHTOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.ENGLISHTOPSONGS);
			title.setText("英语热门歌曲");
			break;
		case JAPANESETOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.JAPANESETOPSONGS);
			title.setText("日语热门歌曲");
			break;
		case KOREANTOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.KOREANTOPSONGS);
			title.setText("韩语热门歌曲");
			break;
		case OTHERLANGUAGESTOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.OTHERLANGUAGESTOPSONGS);
			title.setText("其他语种热门歌曲");
			break;
		case ALLTOPSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.ALLTOPSONGS);
			title.setText("所有热门歌曲");
			break;
		case RECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.RECOMMENDEDSONGS);
			title.setText(Tools.getStringById(R.string.NewSong));
			break;
		case MANDARINRECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.MANDARINRECOMMENDEDSONGS);
			title.setText("国语新歌");
			break;
		case CANTONESERECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.CANTONESERECOMMENDEDSONGS);
			title.setText("粤语新歌");
			break;
		case TAIWANESERECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.TAIWANESERECOMMENDEDSONGS);
			title.setText("闽南新歌");
			break;
		case ENGLISHRECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.ENGLISHRECOMMENDEDSONGS);
			title.setText("英语新歌");
			break;
		case JAPANESERECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.JAPANESERECOMMENDEDSONGS);
			title.setText("日语新歌");
			break;
		case KOREANRECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.KOREANRECOMMENDEDSONGS);
			title.setText("韩语新歌");
			break;
		case OTHERLANGUAGESRECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.OTHERLANGUAGESRECOMMENDEDSONGS);
			title.setText("其他语种新歌");
			break;
		case ALLRECOMMENDEDSONGS:
			arrayList = Global.songDataBuff.get(TypeCommand.ALLRECOMMENDEDSONGS);
			title.setText("所有新歌");
			break;
		case SEARCH:
			// Searches with the trimmed box text. Because refresh only runs while the box has
			// focus, the prompt text is not used as a query.
			arrayList = Global.songDao.quarySongBySongName(songSearch.getText().toString().trim());
			title.setText(Tools.getStringById(R.string.SearchSongListTitle));
			break;
		case PLAYLIST:
			arrayList = Global.songDao.querySongByPlayQueue();
			title.setText(Tools.getStringById(R.string.Playlist));
			break;
		case FAVORITESONGS:
			// Its result is not used here; querySongByFavoriteSongsID runs after it.
			Global.favoriteSongsDao.quaryAllSongId();
			arrayList = Global.songDao.querySongByFavoriteSongsID();
			title.setText(Tools.getStringById(R.string.Myfavorites));
			break;
		// With no Global.actor, arrayList stays null, the list ends up empty and the title keeps
		// its previous text.
		default:
			// 判断是否为歌手点击歌曲列表
			if (Global.actor != null) {				
				arrayList = Global.songDao.quaryByActor(Global.actor);
				// 显示歌手图像
				songlist_title_img.setImageBitmap(Global.singerAvatarBuff.get(Tools.encode(Global.actor)));
				title.setText(Global.actor);
			}
			break;
		}
		// 没有这类歌曲的缓存(数据未下载)或没有歌手时列表为空
		int size = arrayList == null ? 0 : arrayList.size();
		for (int i = 0; i < size; i++) {
			Song song = arrayList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			// getView does not read this key; it looks up singerAvatarBuff again for each row it
			// draws.
			if (Global.singerAvatarBuff.get(Tools.encode(song.getSingerName())) != null) {				
				map.put("songlist_singerAvatar", Global.singerAvatarBuff.get(Tools.encode(song.getSingerName())));
			} else {
				map.put("songlist_singerAvatar", "");
			}
			map.put("songlist_songName", song.getSongName());
			map.put("songlist_singerName", song.getSingerName());
			map.put("songlist_songType", song.getSongType());
			map.put("songlist_songLanguage", song.getSongLanguage());
			map.put("songlist_songId", song.getSongID());

			// 判断当前播放列表是否已有歌曲,并设置其状态
			if (Global.playQueue.contains(song.getSongID())) {
				map.put("isExistInQueue", 1);
			} else {
				map.put("isExistInQueue", 0);
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 本函数的功能是刷新列表
	 */
	public void refreshData() {
		// 如果没有下载数据,给出提示
		if (!Tools.isDownload()) {
			// Only warns; the refresh still continues and may show an empty list.
			Tools.alertNullDataTip();
		}
		// 清空标题图片
		songlist_title_img.setImageBitmap(null);
		// 获取数据
		getData();
		// 构造适配器
		adapter = new MyListAdapter(Global.appContext, R.layout.songlist_item);
		// A new adapter each time, so the list jumps back to the top; scrollToTheSpecifiedLocation
		// can restore the saved position afterwards.
		listView.setAdapter(adapter);
	}

	/**
	 * The row handler calls notifyDataSetChanged on whichever adapter is current at that time.
	 */
	MyListAdapter adapter;

	/**
	 * Holds no items of its own; the count and every row come from the outer list. The view fields
	 * are overwritten on each getView call and are not per-row holders.
	 */
	public class MyListAdapter extends ArrayAdapter<Object> {
		int mTextViewResourceID = 0;

		ImageView songlist_singerAvatar = null;
		TextView songlist_songName = null;
		TextView songlist_singerName = null;
		ImageView songlist_songType = null;
		ImageView songlist_songLanguage = null;
		View songlist_songoperation = null;
		TextView songlist_songId = null;
		private Context mContext;

		/**
		 * textViewResourceId is the row layout that getView inflates, not a text view id.
		 */
		public MyListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mTextViewResourceID = textViewResourceId;
			mContext = context;
		}

		@Override
		public int getCount() {
			// Uses whatever list getData built last.
			return list.size();
		}

		// 列表项本身不可选,点击由各行设置的监听处理
		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, not a row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every branch below sets its own width, colour, text and image;
			// nothing can be left from the row the view showed before.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(mTextViewResourceID, null);
			}
			songlist_singerAvatar = (ImageView) convertView.findViewById(R.id.songlist_singerAvatar);
			ViewGroup.LayoutParams lp = songlist_singerAvatar.getLayoutParams();
			// 在歌手专辑里搜索到的歌曲来自不同歌手,显示头像
			if (!Global.isSingerAlbum || Global.currTypeCommand == TypeCommand.SEARCH) {
				// 头像是方形的,恢复被复用的行隐藏时置0的宽度
				lp.width = lp.height;
				String tempKey = Tools.encode(list.get(position).get("songlist_singerName").toString());
				if (Global.singerAvatarBuff.get(tempKey) != null) {
					songlist_singerAvatar.setImageBitmap(Global.singerAvatarBuff.get(tempKey));
				} else {
					String singerName = list.get(position).get("songlist_singerName").toString();
					// Not cached yet, so loading is left to Tools.loadImage.
					Tools.loadImage(songlist_singerAvatar, singerName);
				}
			} else {
				// Width 0 hides the avatar column for a singer's own album, where every row has
				// the same singer shown in the title.
				lp.width = 0;
			}
			songlist_singerAvatar.setLayoutParams(lp);

			songlist_songName = (TextView) convertView.findViewById(R.id.songlist_songName);
			// 判断当前播放列表是否已有此歌曲,若有,设置颜色
			if (Integer.parseInt(list.get(position).get("isExistInQueue").toString()) == 1) {
				songlist_songName.setTextColor(Color.parseColor("#7EF905"));
			} else {
				songlist_songName.setTextColor(Color.parseColor("#FFFFFF"));
			}
			songlist_singerName = (TextView) convertView.findViewById(R.id.songlist_singerName);
			songlist_songType = (ImageView) convertView.findViewById(R.id.songlist_songType);
			songlist_songLanguage = (ImageView) convertView.findViewById(R.id.songlist_songLanguage);
			songlist_songId = (TextView) convertView.findViewById(R.id.songlist_songId);

			// 操作图标
			songlist_songoperation = convertView.findViewById(R.id.songlist_songoperation);
			songlist_songName.setText((CharSequence) list.get(position).get("songlist_songName"));

			// 歌手名称
			songlist_singerName.setText((CharSequence) list.get(position).get("songlist_singerName"));

			// Codes 1 to 7 each pick their own language icon and any other number, 0 included,
			// gets language_qi; example: "2" gives language_yue. A value that is not a number
			// throws NumberFormatException.
			int flag = Integer.valueOf(list.get(position).get("songlist_songLanguage").toString());
			switch (flag) {
			case 1: {
				songlist_songLanguage.setImageResource(R.drawable.language_zhong);
				break;
			}
			case 2: {
				songlist_songLanguage.setImageResource(R.drawable.language_yue);
				break;
			}
			case 3: {
				songlist_songLanguage.setImageResource(R.drawable.language_min);
				break;
			}
			case 4: {
				songlist_songLanguage.setImageResource(R.drawable.language_ying);
				break;
			}
			case 5: {
				songlist_songLanguage.setImageResource(R.drawable.language_ri);
				break;
			}
			case 6: {
				songlist_songLanguage.setImageResource(R.drawable.language_han);
				break;
			}
			case 7: {
				songlist_songLanguage.setImageResource(R.drawable.language_ma);
				break;
			}
			default: {
				songlist_songLanguage.setImageResource(R.drawable.language_qi);
				break;
			}
			}

			// Case-sensitive substring test, so any type containing "MTV" gets the MTV icon and
			// "mtv" gets the live icon.
			if (list.get(position).get("songlist_songType").toString().indexOf("MTV") != -1) {
				// 设置MTV图标
				songlist_songType.setImageResource(R.drawable.type_mtv);
			} else {
				// 设置现场图标
				songlist_songType.setImageResource(R.drawable.type_live);
			}

			// 歌曲id
			songlist_songId.setText((CharSequence) list.get(position).get("songlist_songId"));

			// Captures the final position and reads the list when clicked, so it shows the row
			// that is at that position after any later refresh.
			View.OnClickListener showOperatingOptioinClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only ID, name and singer are copied; the options activity reads the song
					// from Global.currentOperSong.
					Song currentSong = new Song();
					currentSong.setSongID(list.get(position).get("songlist_songId").toString());
					currentSong.setSongName(list.get(position).get("songlist_songName").toString());
					currentSong.setSingerName(list.get(position).get("songlist_singerName").toString());
					Global.currentOperSong = currentSong;
					Intent songOperatingOptionsIntent = new Intent();
					songOperatingOptionsIntent.setClass(SongListFragment.this.getActivity(), SongOperatingOptionsActivity.class);
					startActivity(songOperatingOptionsIntent);
				}
			};
			// 点击操作图标,打开歌曲操作选项页面
			songlist_songoperation.setOnClickListener(showOperatingOptioinClickListener);
									
			// 点击整行:播放列表已满则提示,否则点播该歌曲
			convertView.setOnClickListener(new View.OnClickListener() {
				// One handler per row listener, bound to the looper of the thread running getView,
				// so the toast and redraw run on that thread.
				private Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							// 提示信息
							Toast toast = Toast.makeText(SongListFragment.this.getActivity(), Tools.getStringById(R.string.PointFull), Toast.LENGTH_SHORT);
							// Placed a fifth of the way down the screen; example: a 1920px screen
							// puts it 384px below the top.
							toast.setGravity(Gravity.TOP, 0, Global.screenHeight / 5);
							toast.show();
							adapter.notifyDataSetChanged();
							break;

						default:
							break;
						}
					}
				};

				@Override
				public void onClick(View v) {
					// With 49 songs queued a tap goes to Tools.playSongByID; with 50 or more, only
					// the queue-full toast is shown.
					if (Global.playQueue.size() >= 50) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						// 执行播放操作
						Tools.playSongByID(list.get(position).get("songlist_songId").toString());
					}
				}
			});
			return convertView;
		}
	}
	
}

/*
 * A fragment that shows a list of singers. refreshData either searches Global.singerDao by the
 * box's text or reads the cached list for Global.currTypeCommand, then sets a new adapter over the
 * list field. The menu narrows a region to its male, female or band kind by rewriting
 * Global.currTypeCommand, reloading the DAO and refreshing. Tapping a singer hands the name to
 * Global.actor and asks Global.handler to show that singer's songs. The back button clears the
 * search and sends BACK.
 */
package cn.velvonia.kbox.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.TypeCommand;
import cn.velvonia.kbox.model.Singer;

import java.util.ArrayList;

/**
 * 歌手列表: the singers of Global.currTypeCommand with avatar, name and song count; a search box;
 * a menu that narrows the region to male, female or band singers.
 */
public class SingerListFragment extends Fragment {

	/**
	 * Each row: a region, then its male, female and band kinds. Malaysia and the main singers have
	 * no narrower kinds.
	 */
	private static final TypeCommand[][] NARROWING = {
			{ TypeCommand.CONTINENTALSINGERS, TypeCommand.CONTINENTALMALESINGERS,
					TypeCommand.CONTINENTALFEMALESINGERS, TypeCommand.CONTINENTALBAND },
			{ TypeCommand.HONGKONGANDTAIWANSINGER, TypeCommand.HONGKONGANDTAIWANMALESINGER,
					TypeCommand.HONGKONGANDTAIWANFEMALESINGER, TypeCommand.HONGKONGANDTAIWANBAND },
			{ TypeCommand.JAPANESEANDKOREANSINGER, TypeCommand.JAPANESEANDKOREANMALESINGER,
					TypeCommand.JAPANESEANDKOREANFEMALESINGER, TypeCommand.JAPANESEANDKOREANBAND },
			{ TypeCommand.EUROPEANANDAMERICANSINGER, TypeCommand.EUROPEANANDAMERICANMALESINGER,
					TypeCommand.EUROPEANANDAMERICANFEMALESINGER, TypeCommand.EUROPEANANDAMERICANBAND },
			{ TypeCommand.OTHERSINGERS, TypeCommand.OTHERMALESINGERS,
					TypeCommand.OTHERFEMALESINGERS, TypeCommand.OTHERBAND },
			{ TypeCommand.ALLSINGERS, TypeCommand.ALLMALESINGERS,
					TypeCommand.ALLFEMALESINGERS, TypeCommand.ALLBAND } };

	/**
	 * Swapped for a new list on each refresh; the adapter reads it by position.
	 */
	private ArrayList<Singer> list = new ArrayList<Singer>();
	private ListView listView;
	private EditText singerSearch;
	private TextView title;
	View singerListLayout;
	public MyListAdapter adapter;
	/** 当前的地区，菜单据此提供男歌手、女歌手、组合 */
	public TypeCommand currentdMenuType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		singerListLayout = inflater.inflate(R.layout.singerlist_layout, container, false);
		return singerListLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// title and listView must be found before refreshData runs, because refreshData writes to
		// both.
		super.onActivityCreated(savedInstanceState);
		title = (TextView) singerListLayout.findViewById(R.id.SingerListTitle);
		listView = (ListView) singerListLayout.findViewById(R.id.singlist);
		AddBackOnClickListener();
		AddMenuOnClickListener();
		// This is where singerSearch gets assigned, so it has to run before refreshData reads the
		// box and before any back tap.
		AddSingerSearchListener();
		refreshData();
	}

	private void AddBackOnClickListener() {
		singerListLayout.findViewById(R.id.singerlist_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.hideKeyboard(singerSearch);
				// 回到主菜单时清空搜索，下次打开显示所选地区
				singerSearch.setText("");
				Message msg = Global.handler.obtainMessage();
				msg.what = Global.BACK;
				Global.handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 菜单: male, female or band singers of the current region
	 */
	private void AddMenuOnClickListener() {
		singerListLayout.findViewById(R.id.singerlist_btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentdMenuType is set by other code; if it is null, Malaysia, main singers, or
				// any kind that is not a region, no NARROWING row matches it.
				final TypeCommand[] kinds = narrowingOf(currentdMenuType);
				// With no narrower kinds, a menu tap does nothing and shows no dialog.
				if (kinds == null) {
					return;
				}
				String[] items = { Tools.getStringById(R.string.MaleSinger),
						Tools.getStringById(R.string.FemaleSinger), Tools.getStringById(R.string.Band) };
				new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The three items map to columns 1 to 3 of the region's row; for example,
						// which = 1 on the Hong Kong row gives HONGKONGANDTAIWANFEMALESINGER.
						Global.currTypeCommand = kinds[which + 1];
						// The DAO reloads for the new kind before refreshData reads
						// Global.singerDataBuff for it.
						Global.singerDao.quaryAll();
						// If the search box holds text, the refresh still shows search results,
						// and the new kind only appears once the box is cleared.
						refreshData();
					}
				}).show();
			}
		});
	}

	/**
	 * 歌手列表的标题，不是歌手列表时为 0
	 */
	private static int titleOf(TypeCommand kind) {
		switch (kind) {
		case CONTINENTALSINGERS: return R.string.MainlandSinger;
		case HONGKONGANDTAIWANSINGER: return R.string.HongkongSinger;
		case JAPANESEANDKOREANSINGER: return R.string.JapanSinger;
		case EUROPEANANDAMERICANSINGER: return R.string.EuropeandusSinger;
		case MALAYSIASINGER: return R.string.MalaySinger;
		case MAINSINGER: return R.string.MainSinger;
		case OTHERSINGERS: return R.string.OtherSinger;
		case ALLSINGERS: return R.string.AllSinger;
		case CONTINENTALMALESINGERS: return R.string.MainlandMaleSinger;
		case HONGKONGANDTAIWANMALESINGER: return R.string.HongkongMaleSinger;
		case JAPANESEANDKOREANMALESINGER: return R.string.JapanMaleSinger;
		case EUROPEANANDAMERICANMALESINGER: return R.string.EuropeandusMaleSinger;
		case OTHERMALESINGERS: return R.string.OtherMaleSinger;
		case ALLMALESINGERS: return R.string.AllMaleSinger;
		case CONTINENTALFEMALESINGERS: return R.string.MainlandFemaleSinger;
		case HONGKONGANDTAIWANFEMALESINGER: return R.string.HongkongFemaleSinger;
		case JAPANESEANDKOREANFEMALESINGER: return R.string.JapanFemaleSinger;
		case EUROPEANANDAMERICANFEMALESINGER: return R.string.EuropeandusFemaleSinger;
		case OTHERFEMALESINGERS: return R.string.OtherFemaleSinger;
		case ALLFEMALESINGERS: return R.string.AllFemaleSinger;
		case CONTINENTALBAND: return R.string.MainlandBandSinger;
		case HONGKONGANDTAIWANBAND: return R.string.HongkongBandSinger;
		case JAPANESEANDKOREANBAND: return R.string.JapanBandSinger;
		case EUROPEANANDAMERICANBAND: return R.string.EuropeandusBandSinger;
		case OTHERBAND: return R.string.OtherBandSinger;
		case ALLBAND: return R.string.AllBandSinger;
		// Kinds that are not singer lists get 0, which refreshData turns into an empty title.
		default: return 0;
		}
	}

	/**
	 * Finds the row whose first column is region; only the six region kinds in NARROWING return a
	 * row, every other value returns null.
	 */
	private static TypeCommand[] narrowingOf(TypeCommand region) {
		for (TypeCommand[] kinds : NARROWING) {
			if (kinds[0] == region) {
				return kinds;
			}
		}
		return null;
	}

	private void AddSingerSearchListener() {
		singerSearch = (EditText) singerListLayout.findViewById(R.id.singerSearch);
		singerSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshData();
			}
		});
	}

	/**
	 * 刷新列表: the search results while the search box holds a name, else the current kind
	 */
	public void refreshData() {
		// Without a downloaded database only a hint toast is shown; the list is still built from
		// whatever the DAO and cache hold.
		if (!Tools.isDownload()) {
			Tools.alertNullDataTip();
		}
		String key = singerSearch.getText().toString().trim();
		// A non-blank box wins over the current kind, and the title then reads as a search title.
		if (key.length() > 0) {
			list = Global.singerDao.quarySingerByKey(key);
			title.setText(Tools.getStringById(R.string.SearchSingerListTitle));
		} else {
			// The cache can have no entry for this kind; an empty list then stands in, so getCount
			// never sees null.
			list = Global.singerDataBuff.get(Global.currTypeCommand);
			if (list == null) {
				list = new ArrayList<Singer>();
			}
			int kind = titleOf(Global.currTypeCommand);
			title.setText(kind == 0 ? "" : Tools.getStringById(kind));
		}
		// Like the song list, each refresh makes a new adapter over the list that was just chosen.
		adapter = new MyListAdapter(Global.appContext, R.layout.singerlist_item);
		listView.setAdapter(adapter);
	}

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
			// Returns the position; getView takes the Singer from list itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(mTextViewResourceID, null);
			}
			final Singer singer = list.get(position);
			ImageView singerAvatar = (ImageView) convertView.findViewById(R.id.singerAvatar);
			if (Global.singerAvatarBuff.get(Tools.encode(singer.getSingerName())) != null) {
				singerAvatar.setImageBitmap(Global.singerAvatarBuff.get(Tools.encode(singer.getSingerName())));
			} else {
				// The default picture stays in place until loadImage replaces it, so a recycled
				// row doesn't keep showing the previous singer's face.
				singerAvatar.setImageResource(R.drawable.defaultavatarsinger);
				Tools.loadImage(singerAvatar, singer.getSingerName());
			}
			((TextView) convertView.findViewById(R.id.singerName)).setText(singer.getSingerName());
			((TextView) convertView.findViewById(R.id.singerSongCount)).setText(singer.getSongCount() + "首");
			// 点击歌手，显示该歌手的歌曲
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tools.hideKeyboard(singerSearch);
					// These two globals are set before SONGBYACTOR is sent, so the handler reads
					// this singer's name and the album flag when it builds the song list.
					Global.actor = singer.getSingerName();
					Global.isSingerAlbum = true;
					Global.handler.sendEmptyMessage(Global.SONGBYACTOR);
				}
			});
			return convertView;
		}
	}
}

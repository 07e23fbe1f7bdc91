/*
 * Home menu fragment that inflates the main layout and wires its buttons. Singer, type and
 * language open their menu activities. Hot songs and new songs send song-menu commands through
 * Tools. Search and voice search set Global flags and switch MainActivity to fragment index 3. Six
 * of the buttons are then passed through Global.bindViews to the sliding layout's scroll handling.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.TypeCommand;

public class MainFragment extends Fragment
{
	public View singer;
	public View type;
	public View language;
	public View hotSong;
	public View newSong;
	private View search;
	private View voiceSearch;
	View mainLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the framework attaches the returned view itself.
		mainLayout = inflater.inflate(R.layout.main_layout, container, false); 
		return mainLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Each add method assigns its view field, so all of them must run before those fields are
		// added to Global.bindViews below.
		addSingerMenuOnClickListener();
		addTypeMenuOnClickListener();
		addLanguageMenuOnClickListener();
		addHotSongMenuOnClickListener();
		addNewSongMenuOnClickListener();
		addSearchOnClickListener();
		addVoiceSearchOnClickListener();
		// voiceSearch is not among the six views handed to setScrollEvent.
		Global.bindViews.add(singer);
		Global.bindViews.add(type);
		Global.bindViews.add(language);
		Global.bindViews.add(hotSong);
		Global.bindViews.add(newSong);
		Global.bindViews.add(search);
        Global.bidirSldingLayout.setScrollEvent(Global.bindViews);
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}
	private void addSingerMenuOnClickListener()
	{
		singer = mainLayout.findViewById(R.id.main_btn_singer);
		singer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainSingerMenuActivity.class);
				startActivity(intent);
			}
		});
	}
	private void addTypeMenuOnClickListener()
	{
		type = mainLayout.findViewById(R.id.main_btn_type);
		type.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainTypeMenuActivity.class);
				startActivity(intent);
			}
		});
	}
	private void addLanguageMenuOnClickListener()
	{
		language = mainLayout.findViewById(R.id.main_btn_languge);
		language.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainLanguageMenuActivity.class);
				startActivity(intent);
			}
		});
	}
	private void addHotSongMenuOnClickListener()
	{
		hotSong = mainLayout.findViewById(R.id.main_btn_hotsong);
		hotSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends a command instead of starting an activity, as the new songs button also
				// does.
				Tools.sendSongMenuItemMsg(TypeCommand.TOPSONGS);
			}
		});
	}
	private void addNewSongMenuOnClickListener()
	{
		newSong = mainLayout.findViewById(R.id.main_btn_newsong);
		newSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.RECOMMENDEDSONGS);
			}
		});
	}
	private void addSearchOnClickListener()
	{
		search = mainLayout.findViewById(R.id.Search);
		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The two search buttons differ only in Global.voiceSearch. Each one clears
				// Global.isSingerAlbum before MainActivity switches to fragment index 3.
				Global.isSingerAlbum = false;
				Global.voiceSearch = false;
				MainActivity.instances.setCurrentSelectFragment(3);
			}
		});
	}
	private void addVoiceSearchOnClickListener()
	{
		voiceSearch = mainLayout.findViewById(R.id.VoiceSearch);
		voiceSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Global.isSingerAlbum = false;
				Global.voiceSearch = true;
				MainActivity.instances.setCurrentSelectFragment(3);
			}
		});
	}
}

/*
 * Language menu screen whose eight buttons each send a song-menu command for one language through
 * Tools.sendSongMenuItemMsg. A tap on the surrounding layout finishes the activity. The static
 * instances field is set at the end of onCreate, after every listener is attached, and holds the
 * most recently created instance.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.TypeCommand;

public class MainLanguageMenuActivity extends Activity
{
	private View zhongSong;
	private View yueSong;
	private View minSong;
	private View yingSong;
	private View riSong;
	private View qiSong;
	private View quanSong;
	private View hanSong;
	public static MainLanguageMenuActivity instances;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_language_activity);
		// Each add method looks up its own button in the layout set just above, so it must run
		// after setContentView.
		AddZhongSongOnClickListener();
		AddYueSongOnClickListener();
		AddMinSongOnClickListener();
		AddYingSongOnClickListener();
		AddMalaySongOnClickListener();
		AddRiSongOnClickListener();
		AddHanSongOnClickListener();
		AddQiSongOnClickListener();
		AddLanguageMenuBackgroundOnClickListener();
		// Static, so it keeps the latest instance even after that activity has finished.
		instances = this;
	}
	
	private void AddZhongSongOnClickListener()
	{
		zhongSong = this.findViewById(R.id.main_menu_language_btn_zhong);
		zhongSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each button only sends its command and leaves the activity open.
				Tools.sendSongMenuItemMsg(TypeCommand.MANDARINSONGS);
			}
		});
	}
	private void AddYueSongOnClickListener()
	{
		yueSong = this.findViewById(R.id.main_menu_language_btn_yue);
		yueSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.CANTONESESONGS);
			}
		});
	}
	private void AddMinSongOnClickListener()
	{
		minSong = this.findViewById(R.id.main_menu_language_btn_min);
		minSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.TAIWANESESONGS);
			}
		});
	}
	
	private void AddYingSongOnClickListener()
	{
		yingSong = this.findViewById(R.id.main_menu_language_btn_ying);
		yingSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.ENGLISHSONGS);
			}
		});
	}
	private void AddMalaySongOnClickListener()
	{
		riSong = this.findViewById(R.id.main_menu_language_btn_malay);
		riSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the Malay command for the button with the malay id.
				Tools.sendSongMenuItemMsg(TypeCommand.MALAYSONGS);
			}
		});
	}
	private void AddRiSongOnClickListener()
	{
		riSong = this.findViewById(R.id.main_menu_language_btn_ri);
		riSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.JAPANESESONGS);
			}
		});
	}
	
	private void AddHanSongOnClickListener()
	{
		hanSong = this.findViewById(R.id.main_menu_language_btn_han);
		hanSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.KOREANSONGS);
			}
		});
	}
	
	private void AddQiSongOnClickListener()
	{
		qiSong = this.findViewById(R.id.main_menu_language_btn_qi);
		qiSong.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.sendSongMenuItemMsg(TypeCommand.OTHERLANGUAGESSONGS);
			}
		});
	}
	
	private void AddLanguageMenuBackgroundOnClickListener()
	{
		// The buttons handle their own taps, so only taps on the layout outside them reach this
		// listener and close the menu.
		RelativeLayout languagemenuMenuLayout = (RelativeLayout) this.findViewById(R.id.main_languagemenu_layout);
		languagemenuMenuLayout.setOnClickListener(new View.OnClickListener() 
		{    
			@Override  
			public void onClick(View v)
			{  
				 MainLanguageMenuActivity.this.finish();
			}
		});
	}
}

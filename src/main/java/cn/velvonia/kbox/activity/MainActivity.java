package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.BidirSlidingLayout;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.TypeCommand;
import cn.velvonia.kbox.common.UpdateManager;
import cn.velvonia.kbox.dao.FavoriteSongsDao;
import cn.velvonia.kbox.dao.SingerDao;
import cn.velvonia.kbox.dao.SongDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main Activity
 */
public class MainActivity extends Activity {

	
	/**
	 * Set in onCreate so other screens and handlers can reach the running activity.
	 */
	public static MainActivity instances = null;
	
	private View setting;	//Settings
	private TextView playTheWayText;	//Play the way text view
	private View playtheway;	//Play the way
	private View next;	//Next
	private View play;	//Play
	private View control;	//Control menu
	private ImageView playImageView;
	
	
	// Controls for the slide menu on the left
	private View totalDatabaseUpdate;
	private View myfavorites;
	private View push;
	private View playlist;
	private View about;
	
	// Space of stb Settings
	private View StbSetting;

	
	// Display playlists number
	private TextView playlist_num;
	
	
	// Control's controls
	private View backFromControl;
	private View remote_control_gz;
	private View remote_control_hh;
	private View remote_control_sz;
	private View remote_control_dc;
	private View remote_control_yh;
	private View remote_control_qq;
	private View remote_control_qg;
	private View remote_control_et;
	private View remote_control_mute;
	private View remote_control_music;
	private View remote_control_play;
	private View remote_control_next;
	private View remote_control_replay;
	private View remote_control_vol_sub;
	private View remote_control_vol_add;
	private View remote_control_mic_sub;
	private View remote_control_mic_add;
	private View remote_control_key_sub;
	private View remote_control_key_add;
	private View remote_control_key_orig;
	
	private ImageView control_mute;
	private TextView control_mute_text;
	private TextView control_playtheway_text;
	private ImageView control_play;
	private TextView control_play_text;
	private TextView volume;
	private SeekBar volume_seekBar;
		
	// Fragments
	private FragmentManager fragmentManager;
	private MainFragment mainFragment;
	private SingerListFragment singerListFragment;
	private SongListFragment songListFragment;
	private IntegratedSearch integratedSearch;
	/**
	 * 0 is the main page, 1 the singer list, 2 the song list and 3 the integrated search. This
	 * value drives back().
	 */
	private int currentIndex;	// Current page identity
	
	/**
	 * This holds the time of the last back press that showed the exit hint. 0 means there has been
	 * no press yet.
	 */
	private long mExitTime = 0;	// Time variable timer quit
	
	private UpdateManager mUpdateManager;
	
	
	/**
	 * Waits until the server ip is known, then shows the stb setting entry
	 */
	private class LoadingThread extends Thread
	{
		private MainActivity activity;
		public LoadingThread(MainActivity activity)
		{
			this.activity = activity;
		}
		public void run()
		{
			// The loop spins without sleeping for as long as Global.serverIp differs from this
			// literal. The stb setting entry becomes visible only once it matches.
			while(!Global.serverIp.equals("127.0.0.1"))
			{
				
			}
			// Views may only be touched on the UI thread, so the thread posts to confirmHandler
			// instead of changing StbSetting itself.
			activity.confirmHandler.sendEmptyMessage(0);
		}
	}
	
	private Handler confirmHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
	        StbSetting.setVisibility(View.VISIBLE);
	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instances = this;
		setContentView(R.layout.main_activity);
		// Initialize the global variable
		Global.bidirSldingLayout = (BidirSlidingLayout) findViewById(R.id.bidir_sliding_layout);
		Global.bindViews = new ArrayList<View>();
		Global.bindViews.add(findViewById(R.id.content));
		Global.bidirSldingLayout.setScrollEvent(Global.bindViews);
		// This is set before initSlideMenu starts LoadingThread, so the thread never reads an
		// unset value.
		Global.serverIp = "1";
		// Initialize variables
		initGlobal();
		// Whether the software is the first time to start running
		if(Tools.isFirst())
		{
			Tools.start();
		}
		
		// Get the ip kbox
		Tools.getServerIp();
		
		// Listen to kbox spread broadcast
		Tools.listenKTVIpInfoPackage();
		
		// Open the corresponding database
		Global.TTKDb = Global.appContext.openOrCreateDatabase("TTK.db", Context.MODE_PRIVATE, null);
		Global.TTKDb.execSQL("create table if not exists FavoiriteSong(ID integer primary key)");
		// Global.favoriteSongsDao exists only after initGlobal, which is why this call comes after
		// it.
		Global.favoriteSongsDao.quaryAllSongId();
		
		
		// Toolbar data initialization
		initToolbar();
		
		// Slide menu to initialize
		initSlideMenu();
		
		// Initialize the Control page
		initControlPage();
		
		// Synchronization device play information
		Tools.synchronousPlaybackInformation();
		
		// Synchronization device playlist
		Tools.synchronousPlaybackQueue();
		
		// fragmentManager has to be set before the first setCurrentSelectFragment call, since that
		// method uses it directly.
		fragmentManager = getFragmentManager(); 
		setCurrentSelectFragment(0);
		
		mUpdateManager = new UpdateManager(this);
		// Check the version for update
		mUpdateManager.checkUpdateInfo();
		
	}
	
	
	private void initGlobal()
	{
		Global.appContext = this;	// The application context
		Global.hostIp = Global.BOXHOST;	// Host of IP
		Global.hostPort = 1688;	//Host of Port
		Global.isOriginal = -1;	//Whether it is the original sound
		Global.isPlaying = -1;	// Whether it is playing
		Global.isMute = -1;	// Whether silence
		Global.volume = -1;	// Volume
		Global.isDownloadSuccess = -1;	// Whether download succeeded
		Global.isSingerAlbum = false;	// Whether singer album
		Global.voiceSearch = false;	// Whether voice search
		Global.isExistUpdate = -1;	// Whether exist update
		// All message codes are handled on the UI thread. Each case reads the matching Global
		// field and updates both the toolbar views and the control page views.
		Global.handler = new Handler()	// Handler
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				// Change the view
				case Global.SWITCHINGORIGINALACCOMPANIMENT:
					// Any value other than 1, including the initial -1, shows the vocal
					// accompaniment text.
					if(Global.isOriginal == 1){
						playTheWayText.setText(Tools.getStringById(R.string.Original));
						control_playtheway_text.setText(Tools.getStringById(R.string.Original));
					}
					else if(Global.isOriginal != 1){
						playTheWayText.setText(Tools.getStringById(R.string.VocalAccompaniment));
						control_playtheway_text.setText(Tools.getStringById(R.string.VocalAccompaniment));
					}
					break;
				case Global.TOGGLEPLAYPAUSE:
					// Only 1 shows the pause icon. The initial -1 and any other value show the
					// play icon.
					if(Global.isPlaying == 1)
					{
						playImageView.setImageResource(R.drawable.toolbar_btn_pause);
						control_play.setImageResource(R.drawable.remote_control_pause);
						control_play_text.setText(Tools.getStringById(R.string.Pause));
					}
					else
					{
						playImageView.setImageResource(R.drawable.toolbar_btn_play);
						control_play.setImageResource(R.drawable.remote_control_play);
						control_play_text.setText(Tools.getStringById(R.string.Play));
					}
					break;
				case Global.DOWNLOADEND:
					// Close download dialog boxes
					if(MainDownLoadFileActivity.instances != null)
					{
						MainDownLoadFileActivity.instances.finish();
					}
					// Prompt appropriately after the download is complete
					if(Global.isDownloadSuccess == 1)
					{
						Tools.shortAlert(Tools.getStringById(R.string.UpdateResultAlertSuccessInfo));
						// The "isDownloaded" flag in the "share" preferences is written only after
						// a successful download.
						SharedPreferences sharedPreference = Global.appContext.getSharedPreferences("share", Context.MODE_PRIVATE); 
						SharedPreferences.Editor editor = sharedPreference.edit();
						
						editor.putBoolean("isDownloaded", true);
						editor.commit();
					}
					break;
				case Global.SINGERMENU:
					MainSingerMenuActivity.instances.finish();
					Global.singerDao.quaryAll();	// Query all singers
					setCurrentSelectFragment(1);
					// The list is refreshed only after its adapter exists, which means the
					// fragment's views are built. A newly added fragment loads its data on its
					// own.
					if(singerListFragment.adapter != null)
					{
						singerListFragment.refreshData();
					}
					singerListFragment.currentdMenuType = Global.currTypeCommand;
					break;
				//Refresh all songs
				case Global.SONGMENU:
					// Close the type and language menus
					if(MainTypeMenuActivity.instances != null)
					{
						MainTypeMenuActivity.instances.finish();
					}
					if(MainLanguageMenuActivity.instances != null)
					{
						MainLanguageMenuActivity.instances.finish();
					}	
					//Query all songs
					Global.songDao.quaryAll();	
					setCurrentSelectFragment(2);
					if(songListFragment.adapter != null)
					{
						songListFragment.refreshData();
						// -1 is passed as the scroll position after a full reload.
						songListFragment.setScrollPos(-1);
					}
					break;
				// After downloading the songs and return directly to the song list page
				case Global.SONGBYACTOR:
					//Directly show song page
					setCurrentSelectFragment(2);
					if(songListFragment.adapter != null)
					{
						songListFragment.refreshData();
						songListFragment.setScrollPos(-1);
					}
					break;
				case Global.REFRESHSONGLIST:
					// When both pages exist, the song list takes precedence over the integrated
					// search. The playlist count is updated either way.
					if(songListFragment != null && songListFragment.adapter != null)
					{
						songListFragment.refreshData();
						songListFragment.scrollToTheSpecifiedLocation();	//Roll to the designated position
					}
					else if(integratedSearch != null && integratedSearch.adapter != null)
					{
						integratedSearch.refreshData();
						integratedSearch.scrollToTheSpecifiedLocation();	//Roll to the designated position
					}
					playlist_num.setText(String.valueOf(Global.playQueue.size()));
					break;
				case Global.BACK:
					back();
					break;
				case Global.MUTE:
					// When muted, the button offers sound back; when not, it offers mute. The icon
					// and label are therefore the inverse of the current state.
					if(Global.isMute == 1){
						control_mute.setImageResource(R.drawable.remote_control_sound);
						control_mute_text.setText(Tools.getStringById(R.string.UnMute));
					}
					else
					{
						control_mute.setImageResource(R.drawable.remote_control_mute);
						control_mute_text.setText(Tools.getStringById(R.string.Mute));
					}
					break;
				case Global.SETVOLUME:
					volume.setText(String.valueOf(Global.volume));
					// The seek bar progress and the volume text are kept equal to Global.volume.
					volume_seekBar.setProgress(Global.volume);
					break;
				}
			}
		};
		// Data caches
		Global.businessImageBuff = new HashMap<>();
		Global.singerDataBuff = new HashMap<>();
		Global.songDataBuff = new HashMap<>();
		Global.singerAvatarBuff = new HashMap<>();
		Global.businessInfoBuff = new ArrayList<>();
		Global.businessOriginalImageBuff = new HashMap<>();
		// Defaults for a fresh start: the singer list begins on all singers, and paging begins at
		// page 1 with 10 rows per page.
		Global.currTypeCommand = TypeCommand.ALLSINGERS;	// Command format field
		Global.singerDao = new SingerDao();	//Singer database operation
		Global.favoriteSongsDao = new FavoriteSongsDao();	//The database operation of collection the song
		Global.songDao = new SongDao();	//The database operation of song
		Global.singerDao.openDatabase();	//Open the database singer
		Global.city = "";	//The city name
		Global.district = "";	//District's name
		Global.page = 1;	//Page Number of songs list
		Global.currentPage = 1;	//Current Page Number of songs list
		Global.displaylineNumber = 10;	// Load single page data bar
		Global.screenHeight = Tools.getScreenHeight();	//Screen height
		// Both wlan arrays hold tb_wlanlist_maxof entries, which is 30.
		Global.tb_wlanlist_maxof = 30;
		Global.stb_wlanlist_name = new String[Global.tb_wlanlist_maxof];
		Global.stb_wlanlist_proto = new String[Global.tb_wlanlist_maxof];
	}
	
	/**
	 * Toolbar initialization
	 */
	private void initToolbar()
	{
		addSettingOnClickListener();	// Settings
		addPlayTheWayOnClickListener();	// Play the way
		addPlayOnClickListener();	// Play/pause
		addNextOnClickListener();	// Next
		addControlOnClickListener();	// Control
		playTheWayText = (TextView)findViewById(R.id.playtheway);
		playImageView = (ImageView)findViewById(R.id.play);
	}
	
	/**
	 * Initialize slide menu
	 */
	private void initSlideMenu()
	{
		addTotalDatabaseUpdateOnClickListener();	// Update all songs
		addMyfavoritesOnClickListener();	// Song collection
		addPushOnClickListener();	// Wifi push
		addPlaylistOnClickListener();	// Play list
		addAboutOnClickListener();	// About software
		StbSetting = findViewById(R.id.stbsetting);	// Stb setting
		// The entry stays hidden until LoadingThread signals through confirmHandler.
		StbSetting.setVisibility(View.GONE);
		new LoadingThread(this).start();
		addStbSettingOnClickListener();
		playlist_num = (TextView) findViewById(R.id.playlist_num);
	}
	
	/**
	 * Initialize the Control page
	 */
	private void initControlPage()
	{
		// Initialization control
		control_mute = (ImageView)findViewById(R.id.control_mute);
		control_mute_text = (TextView)findViewById(R.id.control_mute_text);
		control_playtheway_text = (TextView)findViewById(R.id.control_playtheway_text);
		control_play = (ImageView)findViewById(R.id.control_play);
		control_play_text = (TextView)findViewById(R.id.control_play_text);
		volume = (TextView)findViewById(R.id.volume);
		addBackFromControlOnClickListener();	// Back from the control
		addRemote_Control_GzOnClickListener();	// Applause
		addRemote_Control_HhOnClickListener();	// Cheering
		addRemote_Control_SzOnClickListener();	// Whistle
		addRemote_Control_DcOnClickListener();	// Hooting
		addRemote_Control_YhOnClickListener();	// Fireworks
		addRemote_Control_QqOnClickListener();	// Kiss
		addRemote_Control_QgOnClickListener();	// Drum
		addRemote_Control_EtOnClickListener();	// Children's Music
		addRemote_Control_MuteOnClickListener();	// Mute
		addRemote_Control_MusicOnClickListener();	// Switch play type
		addRemote_Control_PlayOnClickListener();	// Play/pause
		addRemote_Control_NextOnClickListener();	// Next
		addRemote_Control_ReplayOnClickListener();	// Replay
		addRemote_Control_Vol_SubOnClickListener();	// Volume-
		addRemote_Control_Vol_AddOnClickListener();	// Volume +
		addRemote_Control_Mic_SubOnClickListener();	// Microphone-
		addRemote_Control_Mic_AddOnClickListener();	// Microphone +
		addRemote_Control_Key_SubOnClickListener();	// Key transpose -
		addRemote_Control_Key_AddOnClickListener();	// Key transpose +
		addRemote_Control_Key_OrigOnClickListener();	// Key transpose to zero
		volume_seekBar = (SeekBar)findViewById(R.id.volume_seekbar);
		volume_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Integer division rounds the dragged value down to a multiple of 5 before it is
				// sent. For example, 37 becomes 35, and the bar then snaps to 35.
				int volume = (volume_seekBar.getProgress() / 5) * 5;
				Tools.volumeSet(volume);
				volume_seekBar.setProgress(volume);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});

	}
	
	/**
	 * Set the click the Settings button with a click to start the slide menu listener on the left
	 */
	private void addSettingOnClickListener() {
		setting = findViewById(R.id.toolbar_btn_setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the left slide menu visible when clicked display the main interface
				if(Global.bidirSldingLayout.isLeftMenuVisible && !Global.bidirSldingLayout.isRightMenuVisible){
					Global.bidirSldingLayout.scrollToContentFromLeftMenu();
				}
				// When the main interface is shown, slide to the left menu
				else if(!Global.bidirSldingLayout.isLeftMenuVisible && !Global.bidirSldingLayout.isRightMenuVisible){
					Global.bidirSldingLayout.isSliding = true;
					Global.bidirSldingLayout.slideState = 1;
					// Passing 0 clears the left alignment so that right alignment can take effect.
					// The content then slides away to the right and uncovers the left menu.
					Global.bidirSldingLayout.contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					Global.bidirSldingLayout.contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					Global.bidirSldingLayout.contentLayout.setLayoutParams(Global.bidirSldingLayout.contentLayoutParams);
					
					Global.bidirSldingLayout.leftMenuLayout.setVisibility(View.VISIBLE);
					Global.bidirSldingLayout.rightMenuLayout.setVisibility(View.GONE);
					Global.bidirSldingLayout.scrollToLeftMenu();
				}
			}
		});
	}
	
	/**
	 * PlayTheWay
	 */
	private void addPlayTheWayOnClickListener() 
	{
		playtheway = findViewById(R.id.toolbar_btn_playtheway);	// PlayTheWay
		playtheway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.switchingPlayType();
			}
		});
	}
	
	/**
	 * Play
	 */
	private void addPlayOnClickListener() 
	{
		play = findViewById(R.id.toolbar_btn_play);	// Play
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.playOrPause();
			}
		});
	}
	
	/**
	 * Next
	 */
	private void addNextOnClickListener() 
	{
		next = findViewById(R.id.toolbar_btn_next);	// Next
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.nextSong();
			}
		});
	}
	
	/**
	 * Control
	 */
	private void addControlOnClickListener() 
	{
		control = findViewById(R.id.toolbar_btn_control);	// Control
		control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slide to the right menu
				Global.bidirSldingLayout.isSliding = true;
				Global.bidirSldingLayout.slideState = 2;
				// This mirrors the left menu setup: the right alignment is cleared, the content is
				// pinned to the left, and only the right menu is made visible.
				Global.bidirSldingLayout.contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				Global.bidirSldingLayout.contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				Global.bidirSldingLayout.contentLayout.setLayoutParams(Global.bidirSldingLayout.contentLayoutParams);

				Global.bidirSldingLayout.rightMenuLayout.setVisibility(View.VISIBLE);
				Global.bidirSldingLayout.leftMenuLayout.setVisibility(View.GONE);
				Global.bidirSldingLayout.scrollToRightMenu();
			}
		});
	}
	
	/**
	 * Update all songs
	 */
	private void addTotalDatabaseUpdateOnClickListener() 
	{
		totalDatabaseUpdate = findViewById(R.id.totaldatabaseupdate);	// Update all songs
		totalDatabaseUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The download dialog opens before the download starts. Handler message DOWNLOADEND
				// finishes that dialog when the download ends.
				intent.setClass(MainActivity.this, MainDownLoadFileActivity.class);
				startActivity(intent);
				Tools.downloadSongDatabase();
			}
		});
	}
	
	/**
	 * Song collection
	 */
	private void addMyfavoritesOnClickListener() 
	{
		myfavorites = findViewById(R.id.myfavorites);	// Song collection
		myfavorites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.FAVORITESONGS);
				// The flag is set only after the menu message is sent, and the layout then slides
				// back to the content.
				Global.isFavoriteSongs = true;
				Global.bidirSldingLayout.scrollToContentFromLeftMenu();
			}
		});
	}
	
	/**
	 * Wifi push
	 */
	private void addPushOnClickListener() 
	{
		push = findViewById(R.id.push);	// Wifi push
		push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Wi-Fi check runs before the push screen opens.
				Tools.checkWifiStatus();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MainPushActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Play list
	 */
	private void addPlaylistOnClickListener() 
	{
		playlist = findViewById(R.id.playlist);	// Play list
		playlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.sendSongMenuItemMsg(TypeCommand.PLAYLIST);
				Global.isPlayList = true;
				Global.bidirSldingLayout.scrollToContentFromLeftMenu();
			}
		});
	}
	
	/**
	 * About software
	 */
	private void addAboutOnClickListener() 
	{
		about = findViewById(R.id.about);	// About software
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, AboutTheSystem.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Stb setting
	 */
	private void addStbSettingOnClickListener() 
	{
		StbSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The loading screen is shown before Tools.SyncStbSetting starts the sync.
				intent.setClass(MainActivity.this, MainStbSettingLoadingActivity.class);
				startActivity(intent);
				Tools.SyncStbSetting();
			}
		});
	}
	
	/**
	 * Back from the control
	 */
	private void addBackFromControlOnClickListener() 
	{
		backFromControl = findViewById(R.id.backFromControl);	// Back from the control
		backFromControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.bidirSldingLayout.scrollToContentFromRightMenu();
			}
		});
	}
	
	/**
	 * Applause
	 */
	private void addRemote_Control_GzOnClickListener() 
	{
		remote_control_gz = findViewById(R.id.remote_control_gz);	// Applause
		remote_control_gz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.clap();
			}
		});
	}
	
	/**
	 * Cheering
	 */
	private void addRemote_Control_HhOnClickListener() 
	{
		remote_control_hh = findViewById(R.id.remote_control_hh);	// Cheering
		remote_control_hh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.cheer();
			}
		});
	}
	
	/**
	 * Whistle
	 */
	private void addRemote_Control_SzOnClickListener() 
	{
		remote_control_sz = findViewById(R.id.remote_control_sz);	// Whistle
		remote_control_sz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.whistle();
			}
		});
	}
	
	/**
	 * Hooting
	 */
	private void addRemote_Control_DcOnClickListener() 
	{
		remote_control_dc = findViewById(R.id.remote_control_dc);	// Hooting
		remote_control_dc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.hooting();
			}
		});
	}
	
	/**
	 * Fireworks
	 */
	private void addRemote_Control_YhOnClickListener() 
	{
		remote_control_yh = findViewById(R.id.remote_control_yh);	// Fireworks
		remote_control_yh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.firework();
			}
		});
	}
	
	/**
	 * Kiss
	 */
	private void addRemote_Control_QqOnClickListener() 
	{
		remote_control_qq = findViewById(R.id.remote_control_qq);	// Kiss
		remote_control_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.kiss();
			}
		});
	}
	
	/**
	 * Drum
	 */
	private void addRemote_Control_QgOnClickListener() 
	{
		remote_control_qg = findViewById(R.id.remote_control_qg);	// Drum
		remote_control_qg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.drum();
			}
		});
	}
	
	/**
	 * Children's Music
	 */
	private void addRemote_Control_EtOnClickListener() 
	{
		remote_control_et = findViewById(R.id.remote_control_et);	// Children's Music
		remote_control_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.children();
			}
		});
	}
	
	/**
	 * Mute
	 */
	private void addRemote_Control_MuteOnClickListener() 
	{
		remote_control_mute = findViewById(R.id.remote_control_mute);	// Mute
		remote_control_mute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.mute();
			}
		});
	}
	
	/**
	 * Switch play type
	 */
	private void addRemote_Control_MusicOnClickListener() 
	{
		remote_control_music = findViewById(R.id.remote_control_music);	// Switch play type
		remote_control_music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.switchingPlayType();
			}
		});
	}
	
	/**
	 * Play/pause
	 */
	private void addRemote_Control_PlayOnClickListener() 
	{
		remote_control_play = findViewById(R.id.remote_control_play);	// Play/pause
		remote_control_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.playOrPause();
			}
		});
	}
	
	/**
	 * Next
	 */
	private void addRemote_Control_NextOnClickListener() 
	{
		remote_control_next = findViewById(R.id.remote_control_next);	// Next
		remote_control_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.nextSong();
			}
		});
	}
	
	/**
	 * Replay
	 */
	private void addRemote_Control_ReplayOnClickListener() 
	{
		remote_control_replay = findViewById(R.id.remote_control_replay);	// Replay
		remote_control_replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.replay();
			}
		});
	}
	
	/**
	 * Volume-
	 */
	private void addRemote_Control_Vol_SubOnClickListener() 
	{
		remote_control_vol_sub = findViewById(R.id.remote_control_vol_sub);	// Volume-
		remote_control_vol_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int volume = 0;
				// Only values from 1 to 100 are acted on, so pressing at volume 0 does nothing.
				// Above 5 the step is 5 (12 becomes 7), below 5 the step is 1 (3 becomes 2), and
				// exactly 5 matches neither branch, so the volume goes to 0.
				if(Global.volume > 0 && Global.volume <= 100)
				{
					if(Global.volume > 5)
					{
						volume = Global.volume - 5;
					}
					if(Global.volume < 5)
					{
						volume = Global.volume - 1;
					}
					Tools.volumeSet(volume);
					// The bar is moved here directly, without waiting for the SETVOLUME message.
					volume_seekBar.setProgress(volume);
				}
			}
		});
	}
	
	/**
	 * Volume +
	 */
	private void addRemote_Control_Vol_AddOnClickListener() 
	{
		remote_control_vol_add = findViewById(R.id.remote_control_vol_add);	// Volume+
		remote_control_vol_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int volume = 0;
				// 100 is excluded, so pressing at full volume does nothing. From 5 upward the step
				// is 5 (5 becomes 10, 95 becomes 100), and below 5 the step is 1 (3 becomes 4).
				if(Global.volume >= 0 && Global.volume < 100)
				{
					if(Global.volume >= 5)
					{
						volume = Global.volume + 5;
					}
					if(Global.volume < 5)
					{
						volume = Global.volume + 1;
					}
					Tools.volumeSet(volume);
					volume_seekBar.setProgress(volume);
				}
			}
		});
	}
	
	/**
	 * Microphone-
	 */
	private void addRemote_Control_Mic_SubOnClickListener() 
	{
		remote_control_mic_sub = findViewById(R.id.remote_control_mic_sub);	// Microphone-
		remote_control_mic_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.micsub();
			}
		});
	}
	
	/**
	 * Microphone+
	 */
	private void addRemote_Control_Mic_AddOnClickListener() 
	{
		remote_control_mic_add = findViewById(R.id.remote_control_mic_add);	// Microphone+
		remote_control_mic_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.micadd();
			}
		});
	}
	
	/**
	 * Key transpose-
	 */
	private void addRemote_Control_Key_SubOnClickListener() 
	{
		remote_control_key_sub = findViewById(R.id.remote_control_key_sub);	// Key transpose-
		remote_control_key_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.keysub();
			}
		});
	}
	
	/**
	 * Key transpose+
	 */
	private void addRemote_Control_Key_AddOnClickListener() 
	{
		remote_control_key_add = findViewById(R.id.remote_control_key_add);	// Key transpose+
		remote_control_key_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.keyadd();
			}
		});
	}
	
	/**
	 * Key transpose to zero
	 */
	private void addRemote_Control_Key_OrigOnClickListener() 
	{
		remote_control_key_orig = findViewById(R.id.remote_control_key_orig);	// Key transpose to zero
		remote_control_key_orig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.keyorig();
			}
		});
	}
	
	
	//---------------------------------Fragment switch-------------------------------------------
	/**
	 * Switch the displayed fragment
	 * @param index
	 * 		Current page index
	 */
	public void setCurrentSelectFragment(int index){
		// Every switch starts with hideFragments, so only the target page stays visible. The
		// integrated search page is removed there, so case 3 always builds a fresh instance rather
		// than showing an old one.
		FragmentTransaction transaction = fragmentManager.beginTransaction(); 
		hideFragments(transaction);
		switch (index) {
			case 0:
				if(mainFragment == null) {
					mainFragment = new MainFragment();
					transaction.add(R.id.maincontent, mainFragment);
				} else {
					transaction.show(mainFragment);
				}
				currentIndex = 0;
				break;
			case 1:
				if(singerListFragment == null) {
					singerListFragment = new SingerListFragment();
					transaction.add(R.id.maincontent, singerListFragment);
				} else {
					transaction.show(singerListFragment);
				}
				currentIndex = 1;
				break;
			case 2:
				if(songListFragment == null) {
					songListFragment = new SongListFragment();
					transaction.add(R.id.maincontent, songListFragment);
				} else {
					transaction.show(songListFragment);
				}
				currentIndex = 2;
				break;
			case 3:
				// There is no reuse check here, because hideFragments has already removed any
				// earlier search instance.
				integratedSearch = new IntegratedSearch();
				transaction.add(R.id.maincontent, integratedSearch);
				currentIndex = 3;
				break;
			default:
				break;
		}
		// commitAllowingStateLoss lets this run from Global.handler messages that can arrive after
		// the activity state is saved. A plain commit would throw in that case.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Hide the shown fragments and remove the search fragment
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(mainFragment != null){
			transaction.hide(mainFragment);
		}
		if(singerListFragment != null){
			transaction.hide(singerListFragment);
		}
		if(songListFragment != null){
			transaction.hide(songListFragment);
		}
		if(integratedSearch != null){
			transaction.remove(integratedSearch);
		}
	}
	//-----------------------Back key--------------------------------------------
	/**
	 * Press back twice to exit when on the main page
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// back() returns true only when the main page is already shown. On any other page the key
		// just steps back a page and the exit timer is left alone.
		if (keyCode == KeyEvent.KEYCODE_BACK && back()){
			
			//Click exit within two seconds
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, Tools.getStringById(R.string.ExitTips), Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			ret = true;
		}
		
		// Returning false for other keys, or for back off the main page, leaves the default key
		// handling in place.
		return ret;
	}
	
	/**
	 * Go back one page
	 * @return true when already on the main page
	 */
	public Boolean back()
	{
		// This is true only when no branch below matched, which means the current page is already
		// the main one (index 0).
		Boolean flag = true;
		
		//If you are in singers page back to Main page
		if(currentIndex == 1)
		{
			setCurrentSelectFragment(0);
			flag = false;
		}
		//If you are in songs page and from search the song back to Main page
		else if(currentIndex == 2 && !Global.isSingerAlbum)
		{
			setCurrentSelectFragment(0);
			flag = false;
		}
		//If you are in songs page and from singer album, back to singers page
		else if(currentIndex == 2 && Global.isSingerAlbum)
		{
			setCurrentSelectFragment(1);
			flag = false;
		}
		//If you are in voice display page back to Main page
		else if(currentIndex == 3)
		{
			setCurrentSelectFragment(0);
			flag = false;
		}
		return flag;
	}
}

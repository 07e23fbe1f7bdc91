/*
 * Holds the app's shared state as public static fields that any class reads and writes directly:
 * database DAOs and handle, command codes, set-top box settings, in-memory image and list caches,
 * and playback flags. Apart from constants, the two vectors and the box URLs, nothing here is
 * initialized, so other code must assign fields such as appContext, the DAOs and the cache maps
 * before they are used.
 */
package cn.velvonia.kbox.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import cn.velvonia.kbox.dao.FavoriteSongsDao;
import cn.velvonia.kbox.dao.SingerDao;
import cn.velvonia.kbox.dao.SongDao;
import cn.velvonia.kbox.model.Business;
import cn.velvonia.kbox.model.Singer;
import cn.velvonia.kbox.model.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class Global {
	public static final String PATH = "sdcard/TTK";

	// 歌手列表页当前展开状态的页面
	public static int currentPage;

	// 数据库
	public static SingerDao singerDao;
	public static SongDao songDao;
	public static SQLiteDatabase TTKDb;
	public static FavoriteSongsDao favoriteSongsDao;
	public static final String SONGDATABASENAME = "songbook.db";

	/** 页面跳转需要的命令标识 */
	public static final int SWITCHINGORIGINALACCOMPANIMENT = 100;
	/**
	 * Command codes are distinct multiples of 100, from 100 up to 1000, so each value identifies
	 * exactly one command.
	 */
	public static final int TOGGLEPLAYPAUSE = 200;
	public static final int DOWNLOADEND = 300;
	public static final int SINGERMENU = 400;
	public static final int SONGMENU = 500;
	public static final int SONGBYACTOR = 600;
	public static final int REFRESHSONGLIST = 700;// 刷新列表
	public static final int BACK = 800;
	public static final int MUTE = 900; // 静音
	public static final int SETVOLUME = 1000; // 调节音量
	public static Context appContext;

	/**
	 * 播放列表全局变量
	 */
	public static Vector<String> playQueue = new Vector<String>(); // 播放列表
	public static int screenHeight; // 手机屏幕高度
	/** 机顶盒地址: the system property kbox.host, read once */
	public static final String BOXHOST = System.getProperty("kbox.host", "192.168.10.1");
	public static String SONGDATABASEURL = "http://" + BOXHOST + ":2012/songbook.db";
	/**
	 * Ends with a slash so a singer image file name can be appended directly.
	 */
	public static String SINGERIMAGERESOURCEPATH = "http://" + BOXHOST + ":2012/Ktv/singer_picture/";

	// 机顶盒参数
	public static String stb_settingpwd;// 设置密码
	public static String stb_delesongpwd;// 删歌密码
	public static String stb_mac;// 机顶盒的mac地址
	public static String stb_ipadd;// WAN IP地址，自动获取或手动输入,192.168.1.2
	public static String stb_gateway;// 网关，自动获取或手动输入,192.168.1.1
	public static String stb_version;// 版本信息,0.0.1
	public static String stb_downdomain;// 下载路径
	public static int stb_loadflag;// 0下载歌曲时不先下载伴奏，1--先下载伴奏（如果没有下载原唱只下载伴奏，否则都下载）

	public static int stb_lantype; // 连接类型 0：自动获取，1：手动设置
	public static String stb_encoding; // 编码 0：UTF-8，1：GBK
	public static String stb_revolvint; // 默认不旋转
	public static int stb_netmode; // 网络模式 0：有线，1：无线
	public static int stb_audioput; // 0 默认不输出音频,1:电视输出(hdmi) 2：机顶盒输出(coaxial)
	public static int stb_videoput; // 0 默认不输出视频,1:电视输出(hdmi) 2：机顶盒输出(rgb)
	public static int stb_databasetype; // 0 正常版数据库，1，投影版数据库

	// 无线
	public static int stb_wlanin;// 0默认不连接无线，1连接
	public static String stb_ssidid;// SSID
	public static String stb_ssidpwd;// SSID密码
	public static String stb_wlanid;// 最后连接SSID
	public static String stb_wlanpwd;// 最后连接SSID密码
	public static String[] stb_wlanlist_name;// 最近连接列表ＳＳＩＤ
	public static String[] stb_wlanlist_proto;// 最近连接列表加密方式
	public static int tb_wlanlist_maxof;// 最近连接列表最大数
	/**
	 * Current count of recent wireless entries, meant to stay within the maximum above.
	 */
	public static int tb_wlanlist_count;// 最近连接列表当前数

	/**
	 * Starts as null, like the other cache maps here, so it must be created before any get or put.
	 */
	public static HashMap<String, Bitmap> singerAvatarBuff; // 歌手头像数据内存缓冲区
	public static HashMap<String, Bitmap> businessImageBuff;
	public static HashMap<String, Bitmap> businessOriginalImageBuff;
	/**
	 * Song lists keyed by TypeCommand value, letting each category reuse its loaded list.
	 */
	public static HashMap<Enum<TypeCommand>, ArrayList<Song>> songDataBuff; // 歌曲数据内存缓冲区
	public static HashMap<Enum<TypeCommand>, ArrayList<Singer>> singerDataBuff;
	public static TypeCommand currTypeCommand; // 存储歌曲分类页面，点击同一个type情况下，是否要更新数据库
	/**
	 * Stays null until business info is loaded, so readers must check for null.
	 */
	public static ArrayList<Business> businessInfoBuff=null;

	public static int volume;

	public static ArrayList<View> bindViews;

	public static String serverIp;// 192.168.10.11

	/**
	 * Boxed Boolean defaulting to null, so unboxing it in a condition before assignment throws
	 * NullPointerException; the same holds for the other Boolean flags below.
	 */
	public static Boolean isSingerAlbum;

	public static String actor;// 歌手专辑页面传递的值

	public static int page;// 歌手专辑页面传递的值

	public static Song currentOperSong;// 当前操作歌曲

	public static Handler handler;

	public static int displaylineNumber;// 每页显示歌曲数

	/**
	 * Created eagerly like playQueue, so it can be used without prior setup.
	 */
	public static Vector<String> favoiriteSong = new Vector<String>();

	public static Boolean isFavoriteSongs;// 是否是最爱歌曲点播页

	public static Boolean isPlayList;// 是否是播放列表页

	/* 控制播放状态 */
	public static int isPlaying; // 1 表示正在播放，0表示待机,点歌后主动查询

	public static int isMute; // 静音状态1 ，非静音0,点歌后主动查询

	public static int isDownloadSuccess;

	public static int isOriginal;// 是否原唱 1:表示原唱 0：伴唱

	public static String hostIp;

	public static int hostPort;

	public static int isExistUpdate;// 是否有更新 0代表否，1代表是

	public static BidirSlidingLayout bidirSldingLayout;// 双向布局

	/* 区列表 */
	public static String district;
	/* 市列表 */
	public static String city;
	
	/**当前语音识别状态,当为true时为语音识别页面*/
	public static Boolean voiceSearch;

}

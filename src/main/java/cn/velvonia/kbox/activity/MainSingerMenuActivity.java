/*
 * Presents singer categories as buttons and leaves acting on the choice to whatever handles
 * SINGERMENU on Global.handler. Eight category buttons are wired the same way and differ only in
 * view id and TypeCommand value, so the category reaches the handler through the shared static
 * field and not through the message. Tapping the menu layout closes the activity.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.TypeCommand;

/**
 * Singer-category menu. Each button stores its category in Global.currTypeCommand and then sends
 * message SINGERMENU to Global.handler, which reads that field.
 */
public class MainSingerMenuActivity extends Activity {

	/**
	 * Set to the newest instance in onCreate and never cleared in this class, so after finish it
	 * still refers to the finished activity.
	 */
	public static MainSingerMenuActivity instances;
	private View mainlandSinger;
	private View HongkongSinger;
	private View JapanSinger;
	private View EuropeandusSinger;
	private View MalaySinger;
	private View MainSinger;
	private View OtherSinger;
	private View AllSinger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_singermenu_activity);
		instances = this;
		AddMainlandSingerOnClickListener();
		AddHongkongSingerOnClickListener();
		AddJapanSingerOnClickListener();
		AddEuropeandusSingerOnClickListener();
		AddMalaySingerOnClickListener();
		AddMainSingerOnClickListener();
		AddOtherSingerOnClickListener();
		AddAllSingerOnClickListener();
		// Registered after the category buttons; it only closes this activity.
		AddAllSingerMenuBackgroundOnClickListener();
	}
	// 大陆歌星
   private void AddMainlandSingerOnClickListener(){
	   mainlandSinger=this.findViewById(R.id.main_menu_singer_btn_mainland);
	   mainlandSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The category must be set before the message is sent, because the handler reads
			// Global.currTypeCommand when it handles message SINGERMENU.
			Global.currTypeCommand = TypeCommand.CONTINENTALSINGERS;
			// obtainMessage takes a pooled Message already targeted at Global.handler;
			// Global.handler must be set before any button is clicked, or this call throws a
			// NullPointerException.
			Message msg = Global.handler.obtainMessage();
			// Only what is set; arg1, arg2 and obj stay unset, so Global.currTypeCommand is the
			// only carrier of the category.
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
   // 港台歌星
   private void AddHongkongSingerOnClickListener(){
	   HongkongSinger=this.findViewById(R.id.main_menu_singer_btn_hongkong);
	   HongkongSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Global.currTypeCommand = TypeCommand.HONGKONGANDTAIWANSINGER;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
   // 日韩歌星
   private void AddJapanSingerOnClickListener(){
	   JapanSinger=this.findViewById(R.id.main_menu_singer_btn_japan);
	   JapanSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Global.currTypeCommand = TypeCommand.JAPANESEANDKOREANSINGER;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
   // 欧美歌星
   private void AddEuropeandusSingerOnClickListener(){
	   EuropeandusSinger=this.findViewById(R.id.main_menu_singer_btn_europeandus);
	   EuropeandusSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Global.currTypeCommand = TypeCommand.EUROPEANANDAMERICANSINGER;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
// 马来歌星
   private void AddMalaySingerOnClickListener(){
	   MalaySinger=this.findViewById(R.id.main_menu_singer_btn_malay);
	   MalaySinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Global.currTypeCommand = TypeCommand.MALAYSIASINGER;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
   /**
    * Stores TypeCommand.MAINSINGER and sends the same SINGERMENU message as the other category
    * buttons.
    */
   private void AddMainSingerOnClickListener(){
	   MainSinger=this.findViewById(R.id.main_menu_singer_btn_main);
	   MainSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Global.currTypeCommand = TypeCommand.MAINSINGER;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
// 其他歌星
   private void AddOtherSingerOnClickListener(){
	   OtherSinger=this.findViewById(R.id.main_menu_singer_btn_other);
	   OtherSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Global.currTypeCommand = TypeCommand.OTHERSINGERS;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
   // 全部歌星
   private void AddAllSingerOnClickListener(){
	   AllSinger=this.findViewById(R.id.main_menu_singer_btn_all);
	   AllSinger.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The handler can tell this from the other categories only through
			// Global.currTypeCommand, since every button sends the same message.
			Global.currTypeCommand = TypeCommand.ALLSINGERS;
			Message msg = Global.handler.obtainMessage();
			msg.what = Global.SINGERMENU;
			Global.handler.sendMessage(msg);
		}
	});
	}
   // 菜单背景layout
   private void AddAllSingerMenuBackgroundOnClickListener() {
	// A click on the layout itself, rather than on one of the category buttons with its own
	// listener, closes the menu.
	RelativeLayout singerMenuLayout = (RelativeLayout) findViewById(R.id.main_singermenu_layout);
	singerMenuLayout.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finishing only closes this menu; Global.currTypeCommand keeps the last chosen
			// category.
			MainSingerMenuActivity.this.finish();
		}
	});
}
}

/*
 * Loads a singer's avatar off the UI thread and shows it, rounded, in the given ImageView.
 * doInBackground tries the shared Global.singerAvatarBuff cache first, then a jpg under
 * /sdcard/TTK/singer, then a server URL, and finally a bundled default image. onPostExecute then
 * sets the bitmap on the view. checkWifi is separate and only tests a TCP connection to
 * Global.hostIp and hostPort.
 */
package cn.velvonia.kbox.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.velvonia.kbox.R;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class LoadImages extends AsyncTask<Void, Void, Drawable> {

	ImageView singerAvatar;
	String singerName;

	String singerNameUnicodeString;
	Bitmap bmpBitmap;

	public LoadImages(ImageView image,String singerName) {
		super();
		this.singerAvatar = image;
		this.singerName = singerName;
	}

	@Override
	protected Drawable doInBackground(Void... params) {
		// The encoded name is both the cache key and the base of the jpg file name, on disk and on
		// the server.
		singerNameUnicodeString = Tools.encode(singerName);
		if (Global.singerAvatarBuff.get(singerNameUnicodeString) != null) {
			bmpBitmap = Global.singerAvatarBuff.get(Tools.encode(singerName));
		} else {
			bmpBitmap = BitmapFactory.decodeFile("/sdcard/TTK/singer/"
					+ singerNameUnicodeString + ".jpg");
			if (bmpBitmap != null) {
				Global.singerAvatarBuff.put(singerNameUnicodeString,ImageUtil.convertedToRoundBitmap(bmpBitmap));
				return new BitmapDrawable(ImageUtil.convertedToRoundBitmap(bmpBitmap));
			} else {
				Tools.downloadSingerImageByName(singerNameUnicodeString+ ".jpg");
				String urlStr ;
				// A serverIp of "0" selects the fixed resource path; any other value builds a URL
				// on port 2012 from that address.
				if(Global.serverIp.equals("0")){
					urlStr = Global.SINGERIMAGERESOURCEPATH ;
				}else{
					urlStr = "http://"+Global.serverIp+":2012/Ktv/singer_picture/" ;
				}
				bmpBitmap = Tools.getURLimage(urlStr + singerNameUnicodeString+ ".jpg");
				if (bmpBitmap == null) {
					bmpBitmap = BitmapFactory.decodeResource(
							Global.appContext.getResources(),
							R.drawable.defaultavatarsinger);
				}
				// The rounded bitmap is cached under this key even when it is the default image,
				// so later loads of the same singer skip both disk and network.
				Global.singerAvatarBuff.put(singerNameUnicodeString,ImageUtil.convertedToRoundBitmap(bmpBitmap));
			}
		}
		return new BitmapDrawable(ImageUtil.convertedToRoundBitmap(bmpBitmap));
	}

	@Override
	protected void onPostExecute(Drawable result) {
		if (result != null) { 
			Bitmap bitmap = ((BitmapDrawable) result).getBitmap(); 
			if ((bitmap != null)) {
				singerAvatar.setImageBitmap(bitmap); 
			}else{ 
				singerAvatar.setImageResource(R.drawable.defaultavatarsinger);
			}
		}
	}
	
	public Boolean checkWifi() {
		Socket sock = null;
		try {
			sock = new Socket();
			SocketAddress address = new InetSocketAddress(Global.hostIp,
					Global.hostPort);
			// Waits at most 3000 ms. Any failure returns false, and the finally block closes the
			// socket in both cases.
			sock.connect(address, 3000);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				sock.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}

/*
 * Pushes chosen media and typed text from the phone to a box on the local network. onCreate starts
 * the embedded web server and wires the buttons. Music and video go through list activities that
 * return a file path, and images go through a gallery picker; onActivityResult then turns the
 * choice into an http URL on the phone's 192.168 address and hands it to Tools.push. The static
 * DirCommandHandler.FOLDER_SHARE_PATH is shared state: getRelativePath and the image branch each
 * set it to the folder that the pushed URL is relative to, so it follows the latest push. Barrage
 * text is pushed with its colour as an R,G,B prefix.
 */
package cn.velvonia.kbox.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.webserver.DirCommandHandler;
import cn.velvonia.kbox.common.webserver.WebServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class MainPushActivity extends Activity {

	/**
	 * Set to this activity in onCreate so that the colour dialog, built inside an anonymous
	 * listener where this would be the listener, still gets the activity as its Context.
	 */
	Context context;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; they
	 * only need to differ from each other.
	 */
	public static final int SHOW_SUB_ACTIVITY_CHOOSE_MUSIC = 100;
	public static final int SHOW_SUB_ACTIVITY_CHOOSE_VEDIO = 200;
	public static final int SHOW_SUB_ACTIVITY_CHOOSE_IMAGE = 300;
	private View choose_image;
	private View choose_music;
	private View choose_video;
	private View back_push;
	private View scan_sd;
	private Button btnColorPicker;
	private Button sendButton;
	private EditText editText;
	private ColorPickerDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_push);
		// The box fetches the pushed files from the phone's web server
		WebServer.start();

		// 选择图片
		AddChooseImageClickOnClickListener();

		// 选择音乐
		AddChooseMusicClickOnClickListener();

		// 选择视频
		AddChooseVideoClickOnClickListener();

		// 返回
		AddBackPushClickOnClickListener();

		// 扫描media库
		AddScanSdClickOnClickListener();
		
		// 初始化控件
		initViews();
	}

	// 选择图片监听器
	private void AddChooseImageClickOnClickListener() {
		choose_image = this.findViewById(R.id.choose_image);
		choose_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picked image's Uri comes back in onActivityResult under
				// SHOW_SUB_ACTIVITY_CHOOSE_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, SHOW_SUB_ACTIVITY_CHOOSE_IMAGE);
			}

		});
	}

	// 选择音乐监听器
	private void AddChooseMusicClickOnClickListener() {
		choose_music = this.findViewById(R.id.choose_music);
		choose_music.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult reads the chosen file's path from the MUSICPATH extra of the
				// result.
				Intent intent = new Intent();
				intent.setClass(MainPushActivity.this, MusicListActivity.class);
				startActivityForResult(intent, SHOW_SUB_ACTIVITY_CHOOSE_MUSIC);
			}

		});
	}

	// 选择视频监听器
	private void AddChooseVideoClickOnClickListener() {
		choose_video = this.findViewById(R.id.choose_video);
		choose_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult reads the chosen file's path from the VEDIOPATH extra of the
				// result.
				Intent intent = new Intent();
				intent.setClass(MainPushActivity.this, VedioListActivity.class);
				startActivityForResult(intent, SHOW_SUB_ACTIVITY_CHOOSE_VEDIO);
			}

		});
	}

	// 返回监听器
	private void AddBackPushClickOnClickListener() {
		back_push = this.findViewById(R.id.back_push);
		back_push.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainPushActivity.this.finish();
			}

		});
	}

	// 扫描media库监听器
	private void AddScanSdClickOnClickListener() {
		scan_sd = this.findViewById(R.id.scan_sd);
		scan_sd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scanSdCard();
			}

		});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String musicPath;
		String vedioPath;
		String imagePath;
		String musicUriString;
		String vedioUriString;
		String imageUriString;

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SHOW_SUB_ACTIVITY_CHOOSE_MUSIC:
			if (resultCode == RESULT_OK) {
				// Checked before the path is read, so with no 192.168 address nothing is pushed
				// and FOLDER_SHARE_PATH keeps its old value.
				String uriString = getLocalIpAddress();
				if (uriString == null) {
					Tools.longAlert("无法连接服务器，请连接指定wifi!");
					break;
				}
				musicPath = data.getStringExtra("MUSICPATH");
				musicUriString = "http://" + uriString + ":" + WebServer.PORT + "/dir" + encode(getRelativePath(musicPath));
				Tools.push(211, musicUriString);
			}
			break;
		case SHOW_SUB_ACTIVITY_CHOOSE_VEDIO:
			if (resultCode == RESULT_OK) {
				String uriString = getLocalIpAddress();
				if (uriString == null) {
					Tools.longAlert("无法连接服务器，请连接指定wifi!");
					break;
				}
				vedioPath = data.getStringExtra("VEDIOPATH");
				// Same URL building as the music case, using the VEDIOPATH extra.
				vedioUriString = "http://" + uriString + ":" + WebServer.PORT + "/dir" + encode(getRelativePath(vedioPath));
				Tools.push(211, vedioUriString);
			}
			break;
		case SHOW_SUB_ACTIVITY_CHOOSE_IMAGE:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = null;
				Uri uri = data.getData();
				// 图库或媒体库的文档Uri，通过文档id查出文件路径
				if (DocumentsContract.isDocumentUri(this, uri)
						&& (uri.toString().startsWith("content://com.google.android.gallery3d")
						|| uri.toString().startsWith("content://com.android.providers.media"))) {

					// MediaStore (and general)
					String wholeID = DocumentsContract.getDocumentId(uri);

					// Split at colon, use second item in the array
					String id = wholeID.split(":")[1];

					// A document id such as image:42 yields id 42, and the row with that _ID gives
					// the file path in the DATA column.
					String[] column = { MediaStore.Images.Media.DATA };

					// where id is equal to
					String sel = MediaStore.Images.Media._ID + "=?";

					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
							sel, new String[] { id }, null);

					// If no row matches, moveToFirst is false and bitmap stays null, which leads
					// to the toast below.
					int columnIndex = cursor.getColumnIndex(column[0]);

					if (cursor.moveToFirst()) {
						String filePath = cursor.getString(columnIndex);
						bitmap = BitmapFactory.decodeFile(filePath);
					}
					cursor.close();
				} else {
					// Any other Uri is decoded directly from its stream; a failure here also leaves
					// bitmap null.
					ContentResolver cr = getContentResolver();
					Bitmap bmp = null;
					try {
						InputStream in = cr.openInputStream(uri);
						bmp = BitmapFactory.decodeStream(in);
						in.close();
						bitmap = bmp;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// Both lookup branches end here; null means neither the path nor the stream could
				// be decoded, so nothing is written or pushed.
				if (bitmap == null) {
					Toast.makeText(Global.appContext, "暂不支持此相册上传，请选择其他相册！", Toast.LENGTH_LONG).show();
					break;
				}
				FileOutputStream m_fileOutPutStream = null;
				new File(Global.PATH).mkdirs();
				try {
					// A relative path, resolved the same way as new File("sdcard") further down,
					// so the file and the web server's share folder agree; each image push
					// overwrites the same file.
					m_fileOutPutStream = new FileOutputStream("sdcard/TTK/Image.jpg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Recompresses to JPEG at quality 40 of 100 whatever the source format, so the box
				// always fetches a JPEG named Image.jpg.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, m_fileOutPutStream);
				try {
					m_fileOutPutStream.flush();
					m_fileOutPutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The image is already written when this check runs, so without a 192.168 address
				// the file exists but no push is sent.
				String uriString = getLocalIpAddress();
				if (uriString == null) {
					Tools.longAlert("无法连接服务器，请连接指定wifi!");
					break;
				}
				// The share root is reset here because music or video pushes move it to their own
				// folders: it is the sdcard folder that Image.jpg was written under, and imagePath
				// is relative to it.
				DirCommandHandler.FOLDER_SHARE_PATH = new File("sdcard").getAbsolutePath() + "/";
				imagePath = "TTK/Image.jpg";
				imageUriString = "http://" + uriString + ":" + WebServer.PORT + "/dir/" + imagePath;
				Tools.push(212, imageUriString);
				// The Handler is created on the main thread during onActivityResult, so the second
				// 212 push with "cls.php" runs on the main looper 10000 ms after the image push.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Tools.push(212, "cls.php");
					}
				}, 10000);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 获取本机IPAddress
	 */
	public String getLocalIpAddress() {
		// ipAddress stays null unless a 192.168 address is found; ipaddress gathers every
		// non-loopback address, each prefixed with a semicolon.
		String ipAddress = null;
		String ipaddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Only loopback addresses are skipped, so both IPv4 and IPv6 addresses of
					// every interface are gathered.
					if (!inetAddress.isLoopbackAddress()) {
						ipaddress = ipaddress + ";" + inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			// Whatever was gathered before the exception is still searched below.
			Log.e("WifiPreference IpAddress", ex.toString());
		}

		if (!ipaddress.equals("")) {
			int indexIp = ipaddress.indexOf("192.168");
			if (indexIp != -1) {
				ipaddress = ipaddress.substring(indexIp);
				int indexFirstSemicolon = ipaddress.indexOf(";");
				if (indexFirstSemicolon != -1) {
					ipaddress = ipaddress.substring(0, indexFirstSemicolon);
				}
				ipAddress = ipaddress;
			}
		}
		return ipAddress;
	}

	/**
	 * 获取相对路径
	 */
	public String getRelativePath(String path) {
		String relativePath = null;
		// Splits at the last slash: /sdcard/Music/a b.mp3 sets the share folder to /sdcard/Music/
		// and returns a b.mp3. A path without a slash returns null and leaves the share folder
		// unchanged; path must not be null.
		int pos = path.lastIndexOf("/");
		if (pos != -1) {
			DirCommandHandler.FOLDER_SHARE_PATH = path.substring(0, pos + 1);
			relativePath = path.substring(pos + 1);
		}
		return relativePath;
	}

	/**
	 * 对文件名进行编码
	 */
	public String encode(String str) {
		if (str != null) {
			// Each segment is encoded on its own so the slashes survive; URLEncoder turns a space
			// into + and & into %26. Every segment, the first included, gets a leading slash, so a
			// b/c.mp3 becomes /a+b/c.mp3. Null input returns null.
			String strPar[] = str.split("/");
			for (int i = 0; i < strPar.length; i++) {
				try {
					// UTF-8 is a charset every Java platform must support, so this exception is
					// not expected.
					strPar[i] = URLEncoder.encode(strPar[i], "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			String reString = "";
			for (int i = 0; i < strPar.length; i++) {
				reString = reString + "/";
				reString = reString + strPar[i];
			}
			return reString;
		} else {
			return null;
		}
	}

	/**
	 * Asks the media scanner to scan the external storage root path; the completion callback does
	 * nothing.
	 */
	private void scanSdCard() {
		MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStorageDirectory().toString() },
				null, new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}

	/**
	 * The colour button's listener reads editText, which is assigned a few lines below; this works
	 * because the field is only read on a click, after initViews has finished.
	 */
	private void initViews() {
		btnColorPicker = (Button) findViewById(R.id.btn_color_picker);
		btnColorPicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the text box's current colour and writes the picked colour
				// back to it, so the text colour is the only place the chosen colour is kept.
				dialog = new ColorPickerDialog(context, editText.getTextColors().getDefaultColor(), getResources()
						.getString(R.string.OperationTipsTitle),
						new ColorPickerDialog.OnColorChangedListener() {
							@Override
							public void colorChanged(int color) {
								// 设置当前textview（输入框）字体的颜色
								editText.setTextColor(color);
							}
						}
						);
				// 显示颜色拾取器
				dialog.show();
			}
		});
		editText = (EditText) findViewById(R.id.editText);
		AddPushBarrageClickOnClickListener();
	}
	
	// 推弹幕
	private void AddPushBarrageClickOnClickListener() {
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Channels are masked out of the ARGB int and alpha is dropped. Example:
				// 0xFFFF8000 with text hi gives R=255, G=128, B=0 and the payload 255,128,0,hi.
				// The locals R, G and B shadow the resource class R inside this method.
				int color = editText.getTextColors().getDefaultColor();
				int R = (0xff0000 & color) >> 16;
				int G = (0xff00 & color) >> 8;
				int B = (0xff & color);
				String textString = R + "," + G + "," + B + "," + editText.getText().toString();
				Tools.push(213, textString);
			}
		});
	}
}

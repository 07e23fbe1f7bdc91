/*
 * Shows a paged list of KTV businesses for the user's city and district, and offers to call one
 * when its row is tapped. On the first visit (Global.city is empty) a Baidu location client looks
 * up the position, and its listener stores city and district in Global and loads page 1. Later
 * visits rebuild the rows from Global.businessInfoBuff without any request. Pulling past the last
 * row runs GetDataTask, which moves Global.currentPage forward and appends the next page to that
 * same buffer. The adapter reads the list field directly, and row images are loaded by
 * LoadImageTask and cached by business id in Global.businessImageBuff.
 */
package cn.velvonia.kbox.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvonia.kbox.R;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.ImageUtil;
import cn.velvonia.kbox.common.Tools;
import cn.velvonia.kbox.common.dianping.DemoApiTool;
import cn.velvonia.kbox.model.Business;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KTVScheduledActivity extends Activity
{

	/**
	 * Rows shown by the adapter. refreshData and GetDataTask replace it as a whole, and getCount
	 * and getView read the field each time they run.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * -1 means no request: getData only rebuilds rows from the buffer. Any other value is sent as
	 * the page number.
	 */
	private int page;
	private PullToRefreshListView ktvList;
	private View loadbusinessinfo;
	public View backView;
	MyListAdapter adapter;

	/**
	 * Stays null when the city was already known, which is why onDestroy checks it.
	 */
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();

	private String district;
  
    private String city;
    /**
     * Created only on the location path, together with mLocationClient.
     */
    RequestQueue mQueue ;

	public static final String BUSINESS_SER_KEY = "cn.skymeida.ttk.activity.ser";
	/**
	 * Used as the dialog context when a row is tapped.
	 */
	public KTVScheduledActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ktvscheduled_layout);
		instance = this;

		ktvList = (PullToRefreshListView) findViewById(R.id.ktv_list);
		loadbusinessinfo = findViewById(R.id.loadbusinessinfo);
		backView = findViewById(R.id.ktvlist_btn_back);
		// 监听返回按钮的事件监听器
		backView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				KTVScheduledActivity.this.finish();
			}
		});
		// Allows network access on the main thread, because refreshData calls getData, which
		// blocks on the HTTP request.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Only pulling past the last row starts a refresh, and each refresh asks for the next
		// page.
		ktvList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ktvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				new GetDataTask().execute();
			}

		});
		// An empty Global.city means there has been no location fix yet, so the screen locates
		// first and then fetches page 1. Otherwise it redraws the stored businesses at once.
		if("".equals(Global.city))
		{
			page = 1;
			mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			setLocationOption();
			mLocationClient.start();
			mQueue = Volley.newRequestQueue(Global.appContext);
			
		}else
		{
			// With -1, getData skips the request and returns rows for every business already
			// buffered.
			page = -1;
			city = Global.city;
			district = Global.district;
			loadbusinessinfo.setVisibility(View.GONE);
			refreshData();
		}
	}

	@Override
	protected void onResume()
	{

		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// 停止定位和没用上的请求队列
		if(mLocationClient != null)
		{
			mLocationClient.stop();
		}
		if(mQueue != null)
		{
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Fetches one page when page != -1, appends the results to Global.businessInfoBuff, then
	 * rebuilds the rows from the whole buffer into a new list, which it returns; list itself is
	 * left to the caller. Returns null only on a non-OK status.
	 */
	private List<Map<String, Object>> getData()
	{
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if(page != -1)
		{
			String apiUrl = "http://api.dianping.com/v1/business/find_businesses";
			Map<String, String> paramMap = new HashMap<String, String>();
	
			// Keeps the text before the first "市", or the whole name when it has none.
			int cityEnd = city.indexOf("市");
			paramMap.put("city", cityEnd < 0 ? city : city.substring(0, cityEnd));
			paramMap.put("category", "KTV");
			paramMap.put("region", district);
			// Global.page below divides total_count by Global.displaylineNumber rather than by
			// this limit, so page counts line up only when both are 10.
			paramMap.put("limit", "10");
			paramMap.put("page", String.valueOf(page));
	
			// 点评返回的数据，转为为字符串
			String requestResult = DemoApiTool.requestApi(apiUrl,
					"YOUR_APP_KEY", "YOUR_APP_SECRET",
					paramMap);
	
			// 将字符串转换成JSONObject，并解析内容
			try
			{
				// A malformed response throws here and is caught below. getData then still returns
				// rows built from the buffer.
				JSONObject resultJsonObject = new JSONObject(requestResult);
				// status是调用状态，OK表示调用成功
				if ("OK".equals(resultJsonObject.getString("status")))
				{
					// Rounded up, so a partial last page counts. For example, 25 total with 10
					// per line gives 3.
					Global.page = (Integer.valueOf(resultJsonObject.getString("total_count")) + Global.displaylineNumber - 1)/Global.displaylineNumber;
					// The loading view is hidden only once a page has been accepted.
					loadbusinessinfo.setVisibility(View.GONE);
					int count = Integer.valueOf(resultJsonObject.getString("count"));
					JSONArray businessJsonArray = new JSONArray(
							resultJsonObject.getString("businesses"));
					// Loops over the reported count instead of the array length, so the response's
					// count and businesses must agree.
					for (int i = 0; i < count; i++)
					{
						Business business = new Business();
						JSONObject businessJsonObject = new JSONObject(
								businessJsonArray.get(i).toString());
						business.setBusinessName(businessJsonObject
								.getString("name"));
						business.setBusinessId(businessJsonObject
								.getString("business_id"));
						business.setBusinessAddress(businessJsonObject
								.getString("address"));
						business.setBusinessPhoneNumber(businessJsonObject
								.getString("telephone"));
						business.setBusinessPhoto(businessJsonObject
								.getString("s_photo_url"));
						// Appended to the shared buffer, so later pages add to earlier ones and
						// the rows cover every page fetched so far.
						Global.businessInfoBuff.add(business);
					}
				} else
				{
					// A null result makes refreshData keep the old list and makes GetDataTask step
					// Global.currentPage back.
					return null;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// Rows are rebuilt from the whole buffer on every call, not only from the page just
		// fetched.
		for (int i = 0; i < Global.businessInfoBuff.size(); i++)
		{
			Business business = Global.businessInfoBuff.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ktvlist_image", business.getBusinessPhoto());
			// 去掉测试数据附带的后缀
			int suffixIndex = business.getBusinessName().indexOf("(这是一条测试");
			map.put("ktvlist_ktvname", suffixIndex < 0 ? business.getBusinessName()
					: business.getBusinessName().substring(0, suffixIndex));
			map.put("ktvlist_address", business.getBusinessAddress());
			map.put("ktvlist_phone", business.getBusinessPhoneNumber());
			// The id keys both image caches and is set as the image view's tag in getView.
			map.put("ktvlist_id", business.getBusinessId());
			rows.add(map);
		}
		return rows;
	}

	public class MyLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// Receive Location
			if (location != null)
			{
				// Stopped on the first non-null fix, so the 5000 ms scan does not call refreshData
				// again.
				mLocationClient.stop();
				district = location.getDistrict();
				city = location.getCity();
				// A missing district counts as a failed fix. Nothing is loaded, and Global.city
				// stays unset, so the next visit locates again.
				if(district == null)
				{
					Tools.longAlert("无法定位，请确认是否可以连接网络！");
					loadbusinessinfo.setVisibility(View.GONE);
				}
				else
				{
					// Storing the fix in Global makes later visits skip location and rebuild from
					// the buffer.
					Global.district = district;
					Global.city = city;
					KTVScheduledActivity.this.refreshData();
				}
			}
		}

	}

	/**
	 * Creates a new adapter each time; the adapter reads list directly, not its own backing array.
	 * A refused page leaves list as it was.
	 */
	public void refreshData()
	{
		List<Map<String, Object>> rows = this.getData();
		if(rows != null)
		{
			list = rows;
		}
		// The adapter is given no data. Its count and rows come from the list field.
		adapter = new MyListAdapter(Global.appContext, R.layout.ktvlist_item);
		ktvList.setAdapter(adapter);
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Repeat interval in milliseconds. The listener stops the client after the first usable
		// fix.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Advances the page number and loads that page off the UI thread, then shows the rows on the
	 * UI thread. Stops when the page is 0 or below, or has reached Global.page. A refused page is
	 * asked for again on the next pull.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{
		List<Map<String, Object>> rows = null;

		@Override
		protected String[] doInBackground(Void... params)
		{
			// Moves forward only while the page is between 1 and Global.page - 1. For example,
			// currentPage 2 with Global.page 3 fetches page 3, and the next pull at 3 gives -1 and
			// shows the no-more message.
			page = Global.currentPage;
			if(page < Global.page && page >0)
				page++;
			else
				page = -1;
			// Once -1 is written, later pulls also read -1 and stop here.
			Global.currentPage = page;
			if(page != -1)
			{
				rows = getData();
				if(rows == null)
					Global.currentPage = page - 1;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			if(page != -1)
			{
				if(rows != null)
					list = rows;
				// Notifying the existing adapter is enough, because it reads the reassigned list
				// field.
				adapter.notifyDataSetChanged();
			}
			else
			{
				Tools.shortAlert("已经没有更多了！");
			}
			
			// Runs on both branches so the pull indicator is always hidden.
			ktvList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	private class LoadImageTask extends AsyncTask<Void, Void, String[]>
	{
		String imgUrl = null;
		String imgId = null;
		Bitmap bitmap = null;
		ImageView ktvImg = null;
		
		LoadImageTask(String url, String id, ImageView ktvimg)
		{
			imgId = id;
			imgUrl = url;
			ktvImg = ktvimg;
		}
		
		@Override
		protected String[] doInBackground(Void... params)
		{
			bitmap = Tools.getURLimage(imgUrl);
			// The unrounded image goes into businessOriginalImageBuff, and the rounded one is
			// cached in businessImageBuff in onPostExecute.
			Global.businessOriginalImageBuff.put(imgId, bitmap);
			bitmap = ImageUtil.convertedToFilletBitmap(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			// 行已被复用给别的商户时不再设置
			if(imgId.equals(ktvImg.getTag()))
				ktvImg.setImageBitmap(bitmap);
			// Cached even when the row has been reused, so the next getView for this business
			// finds it.
			Global.businessImageBuff.put(imgId, bitmap);
			super.onPostExecute(result);
		}
	}
	public class MyListAdapter extends ArrayAdapter<Object>
	{

		private Context mContext;
		int mTextViewResourceID = 0;
		String busness_id;

		/**
		 * Overwritten on each getView call; they only hold the views of the row being bound.
		 */
		ImageView ktvlist_image = null;
		TextView ktvlist_ktvname = null;
		TextView ktvlist_address = null;
		TextView ktvlist_phone = null;

		public MyListAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
			mTextViewResourceID = textViewResourceId;
			mContext = context;
		}

		public int getCount()
		{
			return list.size();
		}

		public boolean areAllItemsEnabled()
		{
			return false;
		}

		/**
		 * getItem and getItemId both return the position itself; row data is read from list.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			Bitmap busnessBitmap ;
			Bitmap item_Bitmap = null;
			if (v == null)
			{
				LayoutInflater vi = LayoutInflater.from(mContext);
				// Inflates only when the list gives no recycled row.
				v = vi.inflate(mTextViewResourceID, null);
			}
			busness_id = list.get(position).get("ktvlist_id")
					.toString();
			ktvlist_image = (ImageView) v.findViewById(R.id.ktvlist_image);
			// The tag records which business this row now shows, and LoadImageTask compares
			// against it before setting the bitmap.
			ktvlist_image.setTag(busness_id);
			busnessBitmap = Global.businessImageBuff.get(busness_id);
			
			if(busnessBitmap != null)
			{
				item_Bitmap = ImageUtil.convertedToFilletBitmap(busnessBitmap);
				ktvlist_image.setImageBitmap(item_Bitmap);
			}
			else
			{
				// The rounded placeholder is built once and cached under the key "default" in the
				// same map as business images.
				busnessBitmap = Global.businessImageBuff.get("default");
				if(busnessBitmap==null)
				{
					busnessBitmap = BitmapFactory.decodeResource(getResources(),
						    R.drawable.defaultavatarsinger);
					busnessBitmap = ImageUtil.convertedToFilletBitmap(busnessBitmap);
					Global.businessImageBuff.put("default", busnessBitmap);
				}
				ktvlist_image.setImageBitmap(busnessBitmap);
				// Each cache miss starts a new download, including repeat binds of the same row
				// before the first download finishes.
				new LoadImageTask(list.get(position).get("ktvlist_image")
						.toString(), busness_id, ktvlist_image).execute();

			}
			ktvlist_ktvname = (TextView) v.findViewById(R.id.ktvlist_ktvname);
			ktvlist_address = (TextView) v.findViewById(R.id.ktvlist_address);
			ktvlist_phone = (TextView) v.findViewById(R.id.ktvlist_phone);
			ktvlist_ktvname.setText((CharSequence) list.get(position).get(
					"ktvlist_ktvname"));
			ktvlist_address.setText((CharSequence) list.get(position).get(
					"ktvlist_address"));
			ktvlist_phone.setText((CharSequence) list.get(position).get(
					"ktvlist_phone"));
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							KTVScheduledActivity.this.instance);
					builder.setTitle("拨打电话");
					builder.setMessage("想要打电话预定吗？");
					builder.setPositiveButton("拨 打",
							new AlertDialog.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.dismiss();

									// Reads the number from list when the button is pressed, using
									// the position captured by this row's listener.
									String phoneNumber = list.get(position)
											.get("ktvlist_phone").toString();
									Intent intent = null;
									if ("".equals(phoneNumber)) 
									{
										Tools.shortAlert("此商户没有电话号码");
									} 
									else
									{
										// ACTION_CALL places the call directly and needs the
										// CALL_PHONE permission.
										intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
										startActivity(intent);
									}
								}
							});
					builder.setNeutralButton("取 消",
							new AlertDialog.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.dismiss();
								}
							});
					Dialog noticeDialog = builder.create();
					// The dialog can only be closed with one of its two buttons.
					noticeDialog.setCanceledOnTouchOutside(false);
					noticeDialog.show();
				}
			});
			return v;
		}
	}

}

/*
 * Exercises KTVScheduledActivity's venue list for a city and district set as system properties,
 * with Dianping started before each test to answer business searches. Venues arrive ten a page,
 * more come as pullUp drags past the list's end, and each row's photo is cached in
 * Global.businessImageBuff by venue id; a row leads to a call after a confirm dialog. One test
 * takes over the proxy port to make a page request hang and fail, and one calls DemoApiTool
 * directly to check the signed request's answers.
 */
package cn.velvonia.kbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvonia.kbox.activity.KTVScheduledActivity;
import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.dianping.DemoApiTool;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Dianping;

/** KTV venues nearby, against the location stand-in and the Dianping replacement. */
public class KtvVenuesTest extends AppTestBase {
	/**
	 * The activity under test, set by located and read by list, names and pullUp.
	 */
	private KTVScheduledActivity ktv;

	@Before
	public void dianping() throws Exception {
		Dianping.start();
	}

	/**
	 * Clears the location so that the next test, such as withoutALocation, starts with none.
	 */
	@After
	public void noLocation() {
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.district");
	}

	private KTVScheduledActivity located(String city, String district) {
		// A null city leaves both properties unset; otherwise district must be non-null too, since
		// System.setProperty rejects null values. MainActivity is started first, then the venue
		// activity is built on its own, not from an intent.
		if (city != null) {
			System.setProperty("baidu.location.city", city);
			System.setProperty("baidu.location.district", district);
		}
		startMain();
		ktv = Robolectric.buildActivity(KTVScheduledActivity.class).setup().get();
		idle();
		return ktv;
	}

	private ListView list() {
		// The pull-to-refresh widget wraps the real ListView; rows, adapter and selection live on
		// the inner one.
		return ((PullToRefreshListView) ktv.findViewById(R.id.ktv_list)).getRefreshableView();
	}

	private List<String> names() {
		ListAdapter adapter = list().getAdapter();
		// Once a header or footer is added the ListView wraps its adapter, so it is unwrapped to
		// count venue rows alone.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list()).findViewById(R.id.ktvlist_ktvname)).getText().toString());
		}
		return names;
	}

	/** a finger drags the list up from its end and lets go */
	private void pullUp() {
		ListView view = list();
		// Selecting the last row scrolls to the end, so the drag below starts from the list's
		// bottom.
		view.setSelection(view.getCount() - 1);
		idle();
		PullToRefreshListView pull = (PullToRefreshListView) ktv.findViewById(R.id.ktv_list);
		long time = SystemClock.uptimeMillis();
		// Down at y 400, forty moves up in 10-pixel steps (390 down to 0), then up at 0: a
		// 400-pixel drag, every event with one timestamp.
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 390; y >= 0; y -= 10) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 0, 0));
		idle();
	}

	@Test
	public void venuesPageByPageAndACall() throws Exception {
		located("成都市", "武侯区");
		// The first page holds ten venues, and the cache must hold keys 6001 to 6010 before the
		// refused page is tried.
		waitUntil(() -> names().size() == 10);
		assertEquals("金曲KTV(科华北路店)", names().get(0));
		waitUntil(() -> Global.businessImageBuff.keySet().containsAll(ids(6001, 6010)));
		refusedPage();
		pullUp();
		// Each good pull adds a page: 10, then 20, then 25, the last page holding the five left;
		// one more pull only shows the no-more toast.
		waitUntil(() -> names().size() == 20);
		assertEquals("星光量贩KTV 13号店", names().get(12));
		pullUp();
		waitUntil(() -> names().size() == 25);
		assertEquals("欢唱量贩KTV 22号店", names().get(21));
		pullUp();
		waitUntil(() -> "已经没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, names().size());
		// their photos
		waitUntil(() -> Global.businessOriginalImageBuff.get("6001") != null);

		// By now the list's adapter sits inside a HeaderViewListAdapter, so the wrapped one is
		// taken to build rows directly.
		ListAdapter adapter = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		// a row recycled before its venue's photo arrives keeps the photo of the venue it now shows
		Global.businessImageBuff.remove("6001");
		// Row 0 is built while venue 6001's photo is missing, which starts its download; the same
		// view is then reused for row 1 before that download lands.
		View row = adapter.getView(0, null, list());
		adapter.getView(1, row, list());
		waitUntil(() -> Global.businessImageBuff.get("6001") != null);
		ImageView photo = (ImageView) row.findViewById(R.id.ktvlist_image);
		assertNotSame(Global.businessImageBuff.get("6001"), ((BitmapDrawable) photo.getDrawable()).getBitmap());

		// Row 1 is the second venue; confirming the dialog starts an ACTION_CALL intent with its
		// number as a tel: URI.
		adapter.getView(1, null, list()).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("想要打电话预定吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(ktv).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:028-85000137", call.getDataString());

		// 6008 has no number
		adapter.getView(7, null, list()).performClick();
		// Index 7 is venue 6008, as ids start at 6001 in row 0; confirming here gives a toast
		// instead of a call intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("此商户没有电话号码", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The next page, asked of an API that answers it slowly and refuses it: the list stays usable
	 * while it waits, and keeps the venues it shows; the next pull asks for that page again.
	 */
	private void refusedPage() throws Exception {
		// the photo downloads still queued, duplicates among them, end first
		CountDownLatch photos = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after every
		// task queued before it has ended.
		AsyncTask.SERIAL_EXECUTOR.execute(photos::countDown);
		assertTrue(photos.await(10, TimeUnit.SECONDS));
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		// A server on a free loopback port that holds each business search until answer opens,
		// then replies with an ERROR status, so the list can be checked while the request is
		// pending.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/v1/business/find_businesses", exchange -> {
			asked.countDown();
			try {
				answer.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = "{\"status\":\"ERROR\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		String proxyPort = System.getProperty("http.proxyPort");
		// Pointing http.proxyPort at this server sends the app's next page request to it; the old
		// value goes back in the finally block.
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		try {
			PullToRefreshListView pull = (PullToRefreshListView) ktv.findViewById(R.id.ktv_list);
			pullUp();
			waitUntil(() -> asked.getCount() == 0);
			// Still refreshing while the server holds the request; once the error reply comes the
			// spinner stops and the ten venues already shown stay.
			assertTrue(pull.isRefreshing());
			answer.countDown();
			waitUntil(() -> !pull.isRefreshing());
			assertEquals(10, names().size());
		} finally {
			// Opened again in case an assertion failed first, so the handler is not left waiting
			// its 20 seconds when the server stops.
			answer.countDown();
			System.setProperty("http.proxyPort", proxyPort);
			refusing.stop(0);
		}
	}

	/**
	 * Venue ids from first to last inclusive, as strings, the key form the photo cache uses;
	 * ids(6001, 6010) gives ten keys.
	 */
	private static List<String> ids(int first, int last) {
		List<String> ids = new ArrayList<String>();
		for (int id = first; id <= last; id++) {
			ids.add(String.valueOf(id));
		}
		return ids;
	}

	@Test
	public void aCityNamedWithoutItsSuffix() {
		// The city without its 市 suffix still finds the same ten venues.
		located("成都", "武侯区");
		waitUntil(() -> names().size() == 10);
	}

	@Test
	public void withoutALocation() {
		// With no location set the activity shows a toast and fills no business info.
		located(null, null);
		assertEquals("无法定位，请确认是否可以连接网络！", ShadowToast.getTextOfLatestToast());
		assertTrue(Global.businessInfoBuff.isEmpty());
	}

	@Test
	public void theSign() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", "成都");
		params.put("region", "锦江区");
		params.put("category", "KTV");
		params.put("limit", "3");
		params.put("page", "2");
		String url = "http://api.dianping.com/v1/business/find_businesses";
		JSONObject found = new JSONObject(DemoApiTool.requestApi(url, "YOUR_APP_KEY", "YOUR_APP_SECRET", params));
		assertEquals("OK", found.getString("status"));
		assertEquals(4, found.getInt("total_count"));
		assertEquals(1, found.getInt("count"));
		assertEquals("锦江欢唱KTV 4号店", found.getJSONArray("businesses").getJSONObject(0).getString("name"));
		// a sign made with another secret, and a missing parameter
		assertEquals("ERROR", new JSONObject(DemoApiTool.requestApi(url, "YOUR_APP_KEY", "other", params)).getString("status"));
		params.remove("page");
		assertEquals("ERROR", new JSONObject(DemoApiTool.requestApi(url, "YOUR_APP_KEY", "YOUR_APP_SECRET", params)).getString("status"));
	}
}

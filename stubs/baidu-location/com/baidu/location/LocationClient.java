/*
 * Stand-in for Baidu's location SDK (a location service, not served by any registry). start()
 * delivers one fix on the main thread: its city and district come from the system properties
 * baidu.location.city and baidu.location.district; without them the fix has no district, which
 * the app reports as "cannot locate".
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Gives one fix per start here; Baidu's client keeps locating at its scan span.
	 */
	public void start() {
		started = true;
		final BDLocation fix = new BDLocation(System.getProperty("baidu.location.city"),
				System.getProperty("baidu.location.district"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(fix);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}

/*
 * Stands in for LocationClient of the Baidu location SDK (com.baidu.location), which no package registry serves.
 * Once started it takes the position from the platform's LocationManager (last known fix of the GPS provider,
 * else of the network provider) and hands it as a BDLocation to the registered listeners, again every
 * scanSpan ms until stopped. With no fix known nothing is handed on.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;

	private final Runnable request = new Runnable() {
		@Override
		public void run() {
			requestLocation();
			handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(request);
	}

	public void stop() {
		handler.removeCallbacks(request);
	}

	private void requestLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			BDLocation bdLocation = new BDLocation(location);
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(bdLocation);
			}
		}
	}
}

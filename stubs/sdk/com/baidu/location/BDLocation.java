/*
 * Stands in for BDLocation of the Baidu location SDK (com.baidu.location), which no package registry serves:
 * one position fix, as LocationClient hands it to its listeners.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

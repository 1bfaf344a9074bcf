/*
 * Stands in for LocationClientOption of the Baidu location SDK (com.baidu.location), which no package registry
 * serves: the request settings given to LocationClient.setLocOption.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	/** Milliseconds between fixes once started. */
	public void setScanSpan(int span) {
		scanSpan = span;
	}

	// The client always works as the app asks: high accuracy (GPS fix, else network fix) in wgs84, the platform's
	// own coordinates. The other settings shape parts of a fix (address, description, POIs, direction) or the
	// SDK's own service process and cache; the platform's position carries none of them. So these change nothing.

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}
}

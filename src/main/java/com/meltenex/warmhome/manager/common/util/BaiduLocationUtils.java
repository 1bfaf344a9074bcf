/*
 * Starts Baidu location updates and keeps the latest fix as longitude and latitude strings in the
 * public lng and lat fields. The constructor configures the LocationClient, getLocation starts it,
 * and each fix goes to MyLocationListenner. The listener first forwards the raw BDLocation to the
 * optional Handler, then stores the coordinates after passing them through
 * CoordinateUtils.retransformWithLongitude. onDestroy unregisters the listener and stops the
 * client.
 */
package com.meltenex.warmhome.manager.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 实现百度地图逆转异常后的位置定位功能
 * 
 */
public class BaiduLocationUtils {

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	public String lng;
	public String lat;
	private Handler rHandler;
	private Context context;

	public BaiduLocationUtils(Context context) {
		// Without a Handler, fixes only update lng and lat.
		this(context, null);
	}

	public BaiduLocationUtils(Context context, Handler rHandler) {
		this.context = context;
		this.rHandler = rHandler;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption mOption = new LocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mOption.setCoorType("wgs84");
		// A 3000 ms span keeps fixes coming until onDestroy stops the client, so lng and lat are
		// overwritten about every three seconds.
		mOption.setScanSpan(3000);
		mOption.setIsNeedAddress(true);
		mOption.setIsNeedLocationDescribe(false);
		mOption.setNeedDeviceDirect(false);
		mOption.setLocationNotify(false);
		mOption.setIgnoreKillProcess(true);
		mOption.setIsNeedLocationDescribe(false);
		mOption.setIsNeedLocationPoiList(false);
		mOption.SetIgnoreCacheException(false);
		mLocClient.setLocOption(mOption);
	}

	public void getLocation() {
		if (mLocClient != null) {
			mLocClient.start();
		}
	}

	// 监听函数，有更新位置的时候，格式化成字符串，输出到日志中
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (rHandler != null) {
				// The message carries the unconverted BDLocation, so receivers get the coordinates
				// before the conversion applied to lng and lat below.
				Message msg = new Message();
				msg.obj = location;
				rHandler.sendMessage(msg);
			}
			// The double values become strings and are parsed back as float, so the conversion
			// works at float precision.
			lng = location.getLongitude() + "";
			lat = location.getLatitude() + "";
			//进行百度地图和谷歌地图的纠偏
			Float[] coordinate = CoordinateUtils
					.retransformWithLongitude(Float.parseFloat(lng),
							Float.parseFloat(lat));
			lng = coordinate[0] + "";
			lat = coordinate[1] + "";
			Log.i("print", "lng:" + lng + "; lat:" + lat);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void onDestroy() {
		mLocClient
				.unRegisterLocationListener(myListener);
		mLocClient.stop();

	}

}

/*
 * Application subclass that sets up image loading, crash capture, app configuration and debug
 * logging when the process starts, then follows every activity through lifecycle callbacks. It
 * counts activities between onStart and onStop, and when that count rises to one (the app comes to
 * the foreground) it tries to switch Bluetooth on. Activities passed to addActivity are kept in a
 * list until destroyed, so exit() can finish them all, reset the session fields and stop push. The
 * static instance is set in onCreate, so getInstance returns null before that runs.
 */
package com.meltenex.warmhome.manager.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.log.CrashHandler;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.LinkedList;
import java.util.List;

public class WarmhomeApp extends Application {
	private static WarmhomeApp instance;
	private final String TAG = getClass().getSimpleName();
	/**
	 * Entries are added by addActivity and stay here until the activity is destroyed or exit()
	 * clears them.
	 */
	private List<Activity> mList = new LinkedList<Activity>();
	/**
	 * Number of started but not yet stopped activities, e.g. A starts (1), B starts (2), A stops
	 * (1).
	 */
	private int totalOnlineActivity = 0;
	private Handler postHandler = new Handler();

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// For an Application, getApplicationContext returns this object, so the cast holds.
		instance = (WarmhomeApp) getApplicationContext();
		WarmhomeUtils.initPicasso(instance, false);
		// 程序崩溃捕获类CrashHandler
		CrashHandler crashHandler = CrashHandler.getInstanceMyCrashHandler();
		crashHandler.init(getApplicationContext());
		WarmhomeContants.initConfig(this);
		LogUtil.setDebugMode(true);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			public void onActivityStopped(Activity activity) {
				LogUtil.d(TAG, "onActivityStopped");
				totalOnlineActivity -= 1;
				LogUtil.d(TAG, "onActivityStopped-Total:" + totalOnlineActivity);
			}

			public void onActivityStarted(Activity activity) {
				LogUtil.d(TAG, "onActivityStarted");
				totalOnlineActivity += 1;
				LogUtil.d(TAG, "onActivityStarted-Total:" + totalOnlineActivity);
				// When moving from A to B, B starts before A stops, so the count goes 1, 2, 1 and
				// only a return from background, 0 to 1, reaches openBlueTooth.
				if (totalOnlineActivity == 1) {
					openBlueTooth();
				}
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				LogUtil.d(TAG, "onActivitySaveInstanceState");
			}

			public void onActivityResumed(Activity activity) {
				LogUtil.d(TAG, "onActivityResumed");
			}

			public void onActivityPaused(Activity activity) {
				LogUtil.d(TAG, "onActivityPaused");
			}

			public void onActivityDestroyed(Activity activity) {
				LogUtil.d(TAG, "onActivityDestroyed");
				// Drops destroyed activities so exit() does not finish them again; activities
				// never added are simply not found.
				mList.remove(activity);
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				LogUtil.d(TAG, "onActivityCreated");
			}
		});
	}

	public static WarmhomeApp getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
			// Later destroy callbacks then find nothing left to remove.
			mList.clear();

			// A zero delay still defers the session reset to a later message on the handler's
			// looper.
			postHandler.postDelayed(new Runnable() {

				public void run() {
					WarmhomeContants.TOKEN = null;
					WarmhomeContants.Cookie = "";
					WarmhomeContants.APPSTART = 0;
				}
			}, 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if finishing an activity threw, so push is stopped on every exit.
			if (!JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.stopPush(getApplicationContext());
			}
		}
	}

	@SuppressLint("NewApi")
	private void openBlueTooth() {
		// BluetoothManager exists only from API 18.
		if (Build.VERSION.SDK_INT < 18) {
			LogUtil.e("TAG", "api版本低于18");
		} else {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				LogUtil.e("TAG", "该设备不支持蓝牙！");
			} else {
				BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
				if (mBluetoothAdapter == null) {
					LogUtil.e("TAG", "该设备不支持蓝牙！");
				} else {
					if (!mBluetoothAdapter.isEnabled()) {
						LogUtil.e("TAG", "蓝牙未打开！");
						// Requests Bluetooth directly; the boolean result is not checked.
						mBluetoothAdapter.enable();// 打开蓝牙
					}
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (!JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.stopPush(getApplicationContext());
		}
		// Only a hint to the runtime, after push has been stopped.
		System.gc();
	}
}

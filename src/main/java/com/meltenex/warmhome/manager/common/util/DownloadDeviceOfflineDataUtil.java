/*
 * Syncs the device offline data package from the server and caches it in the "DeviceOfflineData"
 * preferences. downData sends the cached version number, when there is one, and can show a loading
 * dialog. The handler built by initHandler closes that dialog, stores the new version and data
 * when the reply reports success with new content, and toasts the result. getInstance keeps one
 * shared instance and swaps in the newest context on each call.
 */
package com.meltenex.warmhome.manager.common.util;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceOfflineDataParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步设备数据工具类
 */
public class DownloadDeviceOfflineDataUtil {

	/**
	 * Holds only the cached version and data, under the keys from SharePreferencesContants.
	 */
	private SharedPreferences dataInfo;					// 共享参数
	private Context mContext;
	private MyParser mParser;
	private Handler mHandler;

	private static DownloadDeviceOfflineDataUtil instance;

	public DownloadDeviceOfflineDataUtil(Context context) {
		this.mContext = context;
		this.mParser = new DeviceOfflineDataParser();
		dataInfo = mContext.getSharedPreferences("DeviceOfflineData", Context.MODE_PRIVATE);
		initHandler();
	}

	/**
	 * Later calls only replace the context, so toasts and the loading dialog use the newest one,
	 * while the parser, handler and preferences come from the first call.
	 */
	public static DownloadDeviceOfflineDataUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDeviceOfflineDataUtil(context);
		} else {
			instance.mContext = context;
		}
		return instance;
	}

	/**
	 * 下载设备离线包
	 * 
	 * @param isShowLoading 是否显示loading
	 */
	public synchronized void downData(boolean isShowLoading) {
		SharePreferencesContants.init();// 版本号按当前用户和小区取
		HashMap<String, String> pMap = new HashMap<String, String>();
		String versionNo = dataInfo.getString(SharePreferencesContants.NAME_VERSION_C, "");
		// With nothing cached, for example on the first sync, the request carries no versionNo
		// parameter.
		if (!WarmhomeUtils.isEmpty(versionNo)) {
			pMap.put("versionNo", versionNo);
		}
		HttpRequestUtils.postRequest(WarmhomeContants.deviceOfflineData, pMap, mParser, mHandler, mContext);
		if (isShowLoading) {
			// The context is cast to Activity only when loading is requested, so callers passing
			// true must pass an Activity.
			if (!((Activity) mContext).isFinishing()) {// 如果Act已经finish,不再显示loading
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(mContext, R.string.string_version_downloading), mContext);// show下载
				WarmhomeUtils.setCancelable(false);
			}
		}
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		this.mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The loading dialog is closed first, whatever the reply.
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// errorCode and isNew are unboxed from the map, so the parser must supply both
					// as Integer.
					int errorCode = (Integer) rMap.get("errorCode");
					if (errorCode == 0) {
						int isNew = (Integer) rMap.get("isNew");
						// isNew of 0 still counts as success and gets the success toast, but
						// nothing is stored.
						if (isNew != 0) { // 有新的数据时保存
							saveData2Local(rMap.get("versionNo").toString(), rMap.get("data").toString());
						}
						WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_dataUpdateSucceed));
					} else {
						WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_dataUpdateFailures));
					}
				} else {
					WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_dataUpdateFailures));
				}
			}
		};
	}

	/**
	 * 保存数据到本地
	 * 
	 * @param versionNo
	 *            版本号
	 * @param data
	 *            data数据
	 */
	private void saveData2Local(String versionNo, String data) {
		// clear() drops every key in this file before the pair is written, so only the latest
		// version and data remain.
		dataInfo.edit().clear()
				.putString(SharePreferencesContants.NAME_VERSION_C, versionNo)
				.putString(SharePreferencesContants.NAME_DATA_C, data)
				.commit();
	}
}

/*
 * Shows the type name, device name, type number and install time of the device held in
 * ScanDetail4DeviceActivity.device. When online, it posts that device's serial number to the
 * server, and the handler shows the returned model. If no model comes back, or there is no
 * network, it looks for the serial in the cached offline data in the DeviceOfflineData
 * preferences. When nothing is cached or nothing matches, it shows the scanned device itself.
 * initConstants must run before loadData because it sets mContext, the preferences, both parsers
 * and the handler. Every path ends in loadData2UI.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceCheckModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceBaseInfoParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceOfflineDataParser;

import java.util.HashMap;
import java.util.Map;

public class DeviceBaseInfoFragment extends BaseFragment {

	private final String TAG = DeviceBaseInfoFragment.class.getSimpleName();

	private View view;
	private TextView tv_typeName;
	private TextView tv_deviceName;
	private TextView tv_typeNo;
	private TextView tv_installAt;

	private Context mContext;
	private Handler mHandler;
	private SharedPreferences dataInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_device_baseinfo, container,
				false);
		initView();
		// Runs after initView and before loadData, because loadData and the handler use the fields
		// it sets.
		initConstants();

		loadData();

		return view;
	}

	private void initView() {
		tv_typeName = (TextView) view.findViewById(R.id.tv_typeName);
		tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
		tv_typeNo = (TextView) view.findViewById(R.id.tv_typeNo);
		tv_installAt = (TextView) view.findViewById(R.id.tv_installAt);
	}

	private void initConstants() {
		mContext = getActivity();
		dataInfo = mContext.getSharedPreferences(
				"DeviceOfflineData", Context.MODE_PRIVATE);
		localParser = new DeviceOfflineDataParser();
		netParser = new DeviceBaseInfoParser();
		mHandler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Closes the dialog opened in loadFromNet before any branch, so it goes away on
				// failure too.
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// A null model or a null map falls back to local data rather than leaving the
					// fields blank.
					device = (DeviceCheckModel) rMap.get("model");
					if (device == null) {
						loadDataFromLocal();
					} else {
						loadData2UI();
					}
					LogUtil.d(TAG, rMap.get("errorMessage").toString());
				} else {
					loadDataFromLocal();
				}

			}
		};

	}

	private void loadData() {
		if (WarmhomeUtils.ifConnectNet(mContext)) {
			loadFromNet();
		} else {
			loadDataFromLocal();
		}
	}

	private DeviceOfflineDataParser localParser;
	private DeviceCheckModel device;

	private void loadDataFromLocal() {
		// The empty default means nothing has been cached yet.
		String data = dataInfo.getString(SharePreferencesContants.NAME_DATA_C,
				"");
		// 判断是否缓存过设备信息，如果从来没有缓存过设备信息，需要刷新，直接从二维码取值吧。
		if (WarmhomeUtils.isEmpty(data)) {
			loadFromQRCode();
		} else {
			// Searches the cached text for the entry whose serial matches the scanned device; no
			// match falls back to the scanned device.
			device = localParser.findDeviceById(data,
					ScanDetail4DeviceActivity.device.getSerialNo());
			if (device != null) {
				loadData2UI();
			} else {
				loadFromQRCode();
			}
		}

	}

	private void loadFromQRCode() {
		// 如果是已录用设备没网、离线情况，直接从二维码赋值吧。
		device = ScanDetail4DeviceActivity.device;
		loadData2UI();
	}

	private MyParser netParser;

	private void loadFromNet() {
		HashMap<String, String> pMap = new HashMap<>();
		pMap.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());

		// The reply comes back through mHandler, which was created in initConstants.
		HttpRequestUtils.postRequest(WarmhomeContants.viewDevice, pMap,
				netParser, mHandler, mContext, 10000);
		// The dialog cannot be dismissed by the user; mHandler closes it when the reply arrives.
		WarmhomeUtils.showDialog("加载中...", mContext);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * Callers set device first; this only copies its four fields into the text views.
	 */
	private void loadData2UI() {
		tv_typeName.setText(device.getTypeName());
		tv_deviceName.setText(device.getDeviceName());
		tv_typeNo.setText(device.getTypeNo());
		tv_installAt.setText(device.getInstallAt());
	}

}

/*
 * Runs one BLE scan at a time and passes each device that advertises a name to ScanBack. scanLe
 * starts the scan and a timeout on the main looper; stopScan cancels both. If the timeout fires
 * first, the scan stops and failure 01 is broadcast under BlueToothService.TAG, the action that
 * service also uses for its results.
 */
package com.meltenex.warmhome.manager.view.bluetooth.myblue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.view.bluetooth.SaveBlueToothData;

import java.util.Date;

/**
 * 蓝牙BLE扫描门禁设备
 * 扫描到带名称的设备即回调 ScanBack；超时仍未停止扫描（没有匹配到能开的门）时广播开门失败 01
 */
@SuppressLint("MissingPermission")
public class ScanBlueTooth {
	public static String TAG = ScanBlueTooth.class.getSimpleName();

	public interface ScanBack {
		void scanedDevice(LEDevice device);
	}

	private Context context;
	private ScanBack scanBack;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null while not scanning; stopScan uses it to tell whether a scan is running.
	 */
	private BluetoothLeScanner scanner;	//正在扫描时的扫描器

	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			BluetoothDevice device = result.getDevice();
			//没有广播名称的设备不是门禁设备
			if (device.getName() != null) {
				// Called for every advertisement received, so the same device can be reported many
				// times; no duplicates are filtered here.
				scanBack.scanedDevice(new LEDevice(device.getName(), device.getAddress(), result.getRssi()));
			}
		}
	};

	/**
	 * 扫描超时
	 */
	private Runnable scanTimeout = new Runnable() {
		@Override
		public void run() {
			LogUtil.e(TAG, "扫描超时");
			stopScan();
			Intent intent = new Intent(BlueToothService.TAG);
			intent.putExtra("result", SaveBlueToothData.OPEN_FAIL);
			intent.putExtra("openFail", SaveBlueToothData.BT_OPENFAIL_01);
			context.sendBroadcast(intent);
		}
	};

	public ScanBlueTooth(Context context, ScanBack scanBack) {
		this.context = context;
		this.scanBack = scanBack;
	}

	/**
	 * 开始扫描
	 * @param timeout 扫描时长（毫秒）
	 */
	public void scanLe(int timeout) {
		// Stops any earlier scan and removes its pending timeout first, so repeated calls leave
		// only one timer.
		stopScan();
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		scanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
		SaveBlueToothData.bt_scan_starttime = new Date().getTime();
		scanner.startScan(scanCallback);
		// For example, a timeout of 5000 broadcasts failure 01 five seconds later unless stopScan
		// runs first.
		handler.postDelayed(scanTimeout, timeout);
	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {
		handler.removeCallbacks(scanTimeout);
		if (scanner != null) {
			scanner.stopScan(scanCallback);
			scanner = null;
		}
	}
}

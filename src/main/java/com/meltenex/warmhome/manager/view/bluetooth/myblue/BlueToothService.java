/*
 * Keeps at most one BLE link to a door controller and writes the open-door payload to it. connect
 * either reuses a ready link to the same MAC and writes at once, or tears the old link down and
 * opens a new GATT connection. The callback then chains connection, service discovery,
 * characteristic lookup and the write, timing each step into
 * OpenDoor4BlueToothMain.blueOpenDoorData from start times kept in SaveBlueToothData. A failed
 * step goes through fail, which reconnects while the shared failover counter allows and otherwise
 * broadcasts the failure. The gatt field marks the live link, so callbacks from a replaced link
 * are ignored.
 */
package com.meltenex.warmhome.manager.view.bluetooth.myblue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.manager.view.bluetooth.SaveBlueToothData;

import java.util.Date;
import java.util.UUID;

/**
 * 蓝牙连接门禁设备并发送开门信号
 * 连接 -> 获取服务 -> 获取特征值 -> 写入开门信号（OpenDoor4BlueToothMain.blueOpenDoorData 的 base64String），
 * 结果以广播 TAG 发出：result 0 开门成功 / 1 失败；失败时 openFail、openFailInformation 为失败原因：
 * 04 连接失败，05 获取服务失败，06 获取特征值失败，07 发送开门命令失败。
 * 某一步失败时重连（最多 MAX_FAILOVER 次，记入 SaveBlueToothData.blueTooth_failOverTimes），仍失败才广播失败。
 * 开门后保持连接，保持时间内再开同一扇门直接写入开门信号。
 */
@SuppressLint("MissingPermission")
public class BlueToothService {
	public static String TAG = BlueToothService.class.getName();

	/** 门禁设备的串口透传服务及其写特征值 */
	public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	/**
	 * Compared with SaveBlueToothData.blueTooth_failOverTimes, which this class only increments,
	 * so a counter starting at 0 gives two reconnects (three attempts) before the failure
	 * broadcast.
	 */
	private static final int MAX_FAILOVER = 2;

	/**
	 * Created by the first getInstance call and kept afterwards; later calls ignore their context
	 * argument.
	 */
	private static BlueToothService instance;
	private Context context;
	private BluetoothGatt gatt;
	/**
	 * Non-null from the moment discovery finds the write characteristic until destory; connect
	 * treats non-null plus the same MAC as a link it can write to directly.
	 */
	private BluetoothGattCharacteristic characteristic;	//连接就绪后的写特征值
	private String mac;
	private String deviceId;

	public static BlueToothService getInstance(Context context) {
		if (instance == null) {
			instance = new BlueToothService();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * 连接设备开门
	 */
	public synchronized void connect(String mac, String deviceId) {
		LogUtil.e(TAG, "connect-" + deviceId + " " + mac);
		// this.mac is null after destory, so this test fails and a fresh connection is made; the
		// mac argument must not be null because equals is called on it.
		if (characteristic != null && mac.equals(this.mac)) {
			//保持连接中，直接开门
			write();
			return;
		}
		// Clears gatt before a new link is made, so events from the previous link fail the g !=
		// gatt check in the callback.
		destory();
		this.mac = mac;
		this.deviceId = deviceId;
		// Read back in onConnectionStateChange to compute the connect time.
		SaveBlueToothData.bt_connect_starttime = new Date().getTime();
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// autoConnect is false, so this is a direct connection attempt; results arrive on
		// gattCallback.
		gatt = bluetoothManager.getAdapter().getRemoteDevice(mac).connectGatt(context, false, gattCallback);
	}

	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (g != gatt) {
				return;
			}
			if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				long now = new Date().getTime();
				OpenDoor4BlueToothMain.blueOpenDoorData.setConnectTime(now - SaveBlueToothData.bt_connect_starttime);
				SaveBlueToothData.bt_getservices_starttime = now;
				// A false return means discovery never started and onServicesDiscovered will not
				// come, so the failure is raised here.
				if (!g.discoverServices()) {
					fail(SaveBlueToothData.BT_OPENFAIL_05, "获取服务失败");
				}
			} else if (characteristic != null) {
				//保持的连接断开了，下次开门重新连接
				destory();
			} else {
				// Any disconnect or error before the characteristic exists counts as connection
				// failure 04; the branch above only tears down a kept link that dropped, without
				// broadcasting.
				fail(SaveBlueToothData.BT_OPENFAIL_04, "连接设备失败");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			if (g != gatt) {
				return;
			}
			long now = new Date().getTime();
			OpenDoor4BlueToothMain.blueOpenDoorData.setServiceTime(now - SaveBlueToothData.bt_getservices_starttime);
			BluetoothGattService service = g.getService(SERVICE_UUID);
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				fail(SaveBlueToothData.BT_OPENFAIL_05, "获取服务失败");
				return;
			}
			SaveBlueToothData.bt_getctx_starttime = now;
			// Assigned before the null check; if it is null, fail's destory clears it anyway.
			characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
			if (characteristic == null) {
				fail(SaveBlueToothData.BT_OPENFAIL_06, "获取特征值失败");
				return;
			}
			OpenDoor4BlueToothMain.blueOpenDoorData.setGetSignatureTime(new Date().getTime() - SaveBlueToothData.bt_getctx_starttime);
			write();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			if (g != gatt) {
				return;
			}
			// On success the link is not closed, so the next connect to the same MAC writes
			// directly.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				OpenDoor4BlueToothMain.blueOpenDoorData.setOpenDoorTime(new Date().getTime() - SaveBlueToothData.bt_setcmd_starttime);
				Intent intent = new Intent(TAG);
				intent.putExtra("result", SaveBlueToothData.OPEN_SUCCESS);
				context.sendBroadcast(intent);
			} else {
				fail(SaveBlueToothData.BT_OPENFAIL_07, "发送开门命令失败");
			}
		}
	};

	/**
	 * 写入开门信号
	 */
	@SuppressWarnings("deprecation")
	private void write() {
		// Read in onCharacteristicWrite to compute the open-door time.
		SaveBlueToothData.bt_setcmd_starttime = new Date().getTime();
		// The payload is base64 text, so getBytes yields its ASCII bytes under Android's UTF-8
		// default charset.
		characteristic.setValue(OpenDoor4BlueToothMain.blueOpenDoorData.getBase64String().getBytes());
		// A false return means the write was not queued and no onCharacteristicWrite will follow,
		// so the failure is raised here.
		if (!gatt.writeCharacteristic(characteristic)) {
			fail(SaveBlueToothData.BT_OPENFAIL_07, "发送开门命令失败");
		}
	}

	/**
	 * 失败：重连，重连次数用完后广播开门失败
	 */
	private void fail(String openFail, String openFailInformation) {
		LogUtil.e(TAG, "openFail-" + openFail + " " + openFailInformation);
		// Copied before destory clears the field, so the reconnect uses the same MAC.
		String mac = this.mac;
		destory();
		// For example, with the counter at 0 or 1 it is raised and a reconnect starts; at 2 the
		// failure is broadcast with the step's code and text.
		if (SaveBlueToothData.blueTooth_failOverTimes < MAX_FAILOVER) {
			SaveBlueToothData.blueTooth_failOverTimes++;
			// deviceId survives destory, so the retry keeps it.
			connect(mac, deviceId);
		} else {
			Intent intent = new Intent(TAG);
			intent.putExtra("result", SaveBlueToothData.OPEN_FAIL);
			intent.putExtra("openFail", openFail);
			intent.putExtra("openFailInformation", openFailInformation);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 断开连接
	 */
	public synchronized void destory() {
		BluetoothGatt g = gatt;
		gatt = null;	//先置空，断开时的回调不再处理
		characteristic = null;
		mac = null;
		if (g != null) {
			g.disconnect();
			g.close();
		}
	}
}

/*
 * Runs one Bluetooth LE door-open attempt through a single shared instance. open4OneKey resets the
 * timing statics in SaveBlueToothData. It then either reconnects to the last matched device or
 * starts a scan. Scan hits come back through scanedDevice and are checked against the stored
 * access list and signal threshold, and the first match goes to BlueToothService.connect. The
 * service's broadcast reaches OpenTheDoorResultRevicer, which completes the static
 * BlueOpenDoorData record, saves it and starts an upload. getInstance must come first, and
 * onDestroy unregisters the receiver and drops the instance.
 */
package com.meltenex.warmhome.manager.view.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.PhoneUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.LEDevice;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.ScanBlueTooth;

import java.util.Date;

/**
 * 蓝牙开门主控制类
 * 开门调用入口
 *
 */
public class OpenDoor4BlueToothMain implements ScanBlueTooth.ScanBack {
	public static String TAG = OpenDoor4BlueToothMain.class.getSimpleName();

	public static final int SCANTIME5 = 5000;
	public static final int SCANTIME2 = 2000;
	private static OpenDoor4BlueToothMain instance;
	private LEDevice device;				//需要连接的设备
	private Context context;
	private SharedPreferences userInfo;		//用户信息
	private String userAccount;		//编号
	private String communityId;		//社区编号
	private long lastOpenTime = 0;	//上次开门的时间
	/**
	 * Window in ms in which a repeat open reuses the stored device without scanning. It is
	 * measured from the last scan match, because only scanedDevice updates lastOpenTime. For
	 * example, a tap 4000 ms after a match connects directly, while one 12000 ms after it rescans.
	 */
	private long keepOpenTime = 10000;	//保持连接的时间
	private ScanBlueTooth scanBlueTooth;

	/*******相关开门信息*********/
	private OpenTheDoorResultRevicer openTheDoorResultRevicer;
	/**
	 * The receiver reads this static record, and each open4OneKey call replaces it. A result that
	 * arrives late is therefore written into the newest attempt's record.
	 */
	public static BlueOpenDoorData blueOpenDoorData;	//开门信息记录

	/**
	 * Scan-phase failure code. It starts each attempt at 01, and inTheDevices raises it to 02 or
	 * 03. The receiver uses it only when the service itself reports 01.
	 */
	private String tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_01;
	private String openFailInformation= "-1";

	/**
	 * Makes only the first matching advertisement in an attempt trigger a connect. open4OneKey
	 * resets it.
	 */
	private boolean scaned = false;//一次开门是否已经扫描到设备

	public static OpenDoor4BlueToothMain getInstance(Context context){
		if (instance==null) {
			instance = new OpenDoor4BlueToothMain();
			// The application context keeps the shared instance from holding an Activity. init,
			// and so the receiver registration, runs once per instance.
			instance.init(context.getApplicationContext());
		}
		// User fields are reread on every call, so a changed account is picked up without
		// rebuilding the instance.
		instance.initUser();
		return instance;
	}

	private void init(Context context){
		this.context = context;
		userInfo = context.getSharedPreferences("bluetooth3.0",Context.MODE_PRIVATE);
		// instance is already assigned by getInstance before init runs, so the scanner receives
		// this object as its callback.
		scanBlueTooth = new ScanBlueTooth(context,instance);
		//注册开门结果监听广播
		registerOpenTheDoorResultReceiver();
	}

	private void initUser(){
		userAccount =  userInfo.getString("userAccount", "");
		communityId =  userInfo.getString("communityId", "");
	}
	
	/***
	 * 点击按钮开门
	 */
	public void open4OneKey(int type,String openType){
		scaned = false;
		blueOpenDoorData = new BlueOpenDoorData();
		blueOpenDoorData.setOpenType(openType);
		blueOpenDoorData.setUserAccount(userAccount);
		blueOpenDoorData.setUserType("02");
		blueOpenDoorData.setCommunityId(communityId);
		blueOpenDoorData.setVersion(WarmhomeUtils.getAppVersion(context));
		blueOpenDoorData.setPhoneModel(PhoneUtil.getModel());
		// If the API level is below 18, there is no adapter, or Bluetooth is off, nothing is reset
		// and nothing is scanned. The new record is then never saved.
		if(blueIsOpened()){
			SaveBlueToothData.blueTooth_failOverTimes = 0;	//开门失败的次数，0为一次开门都没失败过
			SaveBlueToothData.bt_open_starttime = 0;		//整个蓝牙开门开始时间
			SaveBlueToothData.bt_scan_starttime = 0;		//扫描开始时间
			SaveBlueToothData.bt_connect_starttime = 0;		//连接开始时间
			SaveBlueToothData.bt_getservices_starttime = 0;	//获取服务开始时间
			SaveBlueToothData.bt_getctx_starttime = 0;		//获取特征值开始时间
			openFailInformation = "";
			tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_01;
			SaveBlueToothData.bt_open_starttime = new Date().getTime();
			//在频繁开门的时候，不需要扫描。
			if(device != null){
				// Reconnect directly only when a device was matched recently; otherwise scan
				// again.
				if((new Date().getTime()-lastOpenTime)<keepOpenTime){
					//在保持连接的时间内重新开门
					oPenOnKey();
				}else{
					//不连接的时候，要重新扫描蓝牙开门
					scanBlueTooth.scanLe(type);
				}
			}else{
				//在还没找到设备的时候，进行扫描
				scanBlueTooth.scanLe(type);
			}
		}
	}
	 
	/***
	 * 连接手机开门
	 */
	private void oPenOnKey(){
		blueOpenDoorData.setDeviceId(device.getDeviceId());
		// Payload is the Base64 of the account, the device id and the public key joined with no
		// separator.
		blueOpenDoorData.setBase64String(Base64.encodeToString(
				(userAccount+device.getDeviceId()+SaveBlueToothData.blueTooth_publicKey).getBytes(), Base64.DEFAULT));
		blueOpenDoorData.setSingalDegree(device.getRssi()+"");	//信号强度
		// Connecting and sending the door command happen in BlueToothService. The outcome returns
		// only as a broadcast with action BlueToothService.TAG.
		BlueToothService.getInstance(context).connect(device.getDeviceAddr(),device.getDeviceId());
	}
	
	/**
	 * 判断蓝牙是否已经打开（4.3及以上版本才支持蓝牙4.0）
	 */
	@SuppressLint("NewApi") 
	private boolean blueIsOpened(){
		 BluetoothAdapter mBluetoothAdapter;
		 // The BLE classes used below need API 18 or later.
		 if(Build.VERSION.SDK_INT<18){
			 Log.e("TAG", "api版本低于18");
		 	return false;
		 }
		 BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	     mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e("TAG", "该设备不支持蓝牙！");
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
			Log.e("TAG", "蓝牙未打开！");
            return false;
        }
        return true;
	}
	
	@Override
	public void scanedDevice(LEDevice device) {
		if(scaned){
			LogUtil.e("scanedDevice", "已扫描到有效设备");
			return;
		}
		String deviceId = device.getDeviceId();
		// A match stops the scan, stores the device and starts the reconnect window before
		// connecting.
		if(inTheDevices(deviceId,device.getRssi())){
			scaned = true;	//一次开门已经扫描到设备
			blueOpenDoorData.setScanningTime(new Date().getTime()-SaveBlueToothData.bt_scan_starttime);
			scanBlueTooth.stopScan();
			this.device = device;
			lastOpenTime = new Date().getTime();
			oPenOnKey();
		}
   	}

	/***
	 * 停止扫描
	 */
	public void stopScan(){
		scanBlueTooth.stopScan();
	}
	
	/***
	 * 在开门权限内
	 */
	private boolean inTheDevices(String deviceId,int rssi){
		// accessControlList holds comma-separated entries. Each entry is split on semicolons, with
		// the device id at index 0 and the signal threshold at index 2. Appending " 23:59:59" to
		// accessTermEnd makes access last until the end of that day.
		String accessControlList = userInfo.getString("accessControlList", "");
		String accessTermEnd= userInfo.getString("accessTermEnd", "");

		// With an empty list the code only records code 03 and falls through to return false.
		if(WarmhomeUtils.isEmpty(accessControlList)){
			LogUtil.e("inTheDevices", "没有任何开门权限");
			openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_notJurisdiction);
			tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_03;
		}else{
			if(new Date().getTime()>(WarmhomeUtils.date2long(accessTermEnd+" 23:59:59"))){
				LogUtil.e("inTheDevices", "accessTermEnd-"+accessTermEnd+" 已过期");
				openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_listOverdue);
				tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_03;
				return false;
			}
			String temp[] = accessControlList.split(",");
			for (int i = 0; i < temp.length; i++) {
				String address = temp[i].split(";")[0];
				// Every entry is parsed before its id is compared. An entry with fewer than three
				// fields, or a non-numeric third field, throws here even if it is not the matching
				// door.
				int myRssi = Integer.valueOf(temp[i].split(";")[2]);
				if(deviceId.equals(address)){
					LogUtil.e("inTheDevices", "匹配到能开的门-"+address);
					LogUtil.e("inTheDevices", "匹配到的device-rssi:"+rssi);
					LogUtil.e("inTheDevices", "阀值:"+myRssi);
					// A threshold of 0 turns the check off; otherwise rssi must be at least the
					// threshold. With threshold -80, rssi -85 is rejected with 02 and rssi -70 is
					// accepted.
					if(myRssi!=0&&rssi<myRssi){
						LogUtil.e("inTheDevices", "rssi在阀值外");
						openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_rssiInSide);
						tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_02;
						return false;
					}else{
						LogUtil.e("inTheDevices", "rssi在阀值内");
						return true;
					}
				}
			}
			LogUtil.e("sortTheDevices", "没有匹配到能开的门");
			// Keeps an earlier 02 from this attempt, so a near-miss is not overwritten by 03 from
			// later non-matching advertisements.
			if(!tempOpenFail4Scan.equals(SaveBlueToothData.BT_OPENFAIL_02)){
				tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_03;
			}
		}
		return false;
	}
	
	 /**
     * 注册接收开门结果监听
     */
    private void  registerOpenTheDoorResultReceiver(){
    	if(openTheDoorResultRevicer==null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BlueToothService.TAG);
			openTheDoorResultRevicer = new OpenTheDoorResultRevicer();
			context.registerReceiver(openTheDoorResultRevicer, intentFilter);
    	}
    }

	
	class OpenTheDoorResultRevicer extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//开门结果
			if(intent.getAction().equals(BlueToothService.TAG)){
				String openFail = intent.getStringExtra("openFail");
				String openFailInformation_temp = intent.getStringExtra("openFailInformation");
				String isOpen;
				// A missing result extra defaults to 1 and counts as a failure.
				int result= intent.getIntExtra("result", 1);
				if(result == 0){
					isOpen = "Y";
					blueOpenDoorData.setOpenFail("");
					blueOpenDoorData.setOpenFailInformation("");
				}else{
					isOpen = "N";
					//失败信息为01时，使用扫描阶段记录的失败原因
					if(WarmhomeUtils.isEmpty(openFail)||!openFail.equals(SaveBlueToothData.BT_OPENFAIL_01)){
						if(!WarmhomeUtils.isEmpty(openFail))
							blueOpenDoorData.setOpenFail(openFail);
						if(!WarmhomeUtils.isEmpty(openFailInformation_temp))
							blueOpenDoorData.setOpenFailInformation(openFailInformation_temp);
						else
							blueOpenDoorData.setOpenFailInformation(result+"");
					}else{
						// When openType is 01 and the scan found nothing, the method returns
						// without saving or uploading anything.
						if("01".equals(blueOpenDoorData.getOpenType()) 
								&& tempOpenFail4Scan.equals(SaveBlueToothData.BT_OPENFAIL_01)){
							LogUtil.e(TAG, "亮屏开门，没扫描到设备");
							return;
						}
						blueOpenDoorData.setOpenFail(tempOpenFail4Scan);
						blueOpenDoorData.setOpenFailInformation(openFailInformation);
					}
				}
				//时间
				long now = new Date().getTime();
				blueOpenDoorData.setOpenTimeStr(WarmhomeUtils.long2date(now));
				// Duration and wait time are both measured from the attempt start set in
				// open4OneKey.
				blueOpenDoorData.setOpenDuration((now-SaveBlueToothData.bt_open_starttime)+"");
				blueOpenDoorData.setWaitTime(now-SaveBlueToothData.bt_open_starttime);
				blueOpenDoorData.setFailoverTimes(SaveBlueToothData.blueTooth_failOverTimes+"");
				blueOpenDoorData.setIsOpen(isOpen);
				// The record is appended locally before the upload is triggered.
				SaveBlueToothData.saveOpenTheDoorData(context, blueOpenDoorData);
				WarmhomeUtils.sendBlueToothData2Server(context);
			}
    	}
    }
	
	/**
	 * 销毁时调用
	 */
	public void onDestroy(){
		LogUtil.e(TAG, "onDestroy");
		if(openTheDoorResultRevicer!=null){
			// After this, the next getInstance builds a new instance and registers a new receiver.
			// The static blueOpenDoorData is left in place.
			context.unregisterReceiver(openTheDoorResultRevicer);
			openTheDoorResultRevicer = null;
		}
		if(device!=null)
			device = null;
		instance = null;
		SaveBlueToothData.bt_scan_starttime = 0;
	}
}

/*
 * Holds process-wide static state for Bluetooth door opening: timing stamps, the failover count,
 * failure codes and the payload key. It also appends each finished attempt record to
 * SharedPreferences. OpenDoor4BlueToothMain writes these fields as plain statics and reads them
 * when recording a result.
 */
package com.meltenex.warmhome.manager.view.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltenex.warmhome.manager.common.util.JSONHelper;
import com.meltenex.warmhome.manager.common.util.LogUtil;

public class SaveBlueToothData{
	public static String TAG = SaveBlueToothData.class.getSimpleName();

	/**
	 * Appended after the account and device id before Base64 encoding in
	 * OpenDoor4BlueToothMain.oPenOnKey.
	 */
	public static String blueTooth_publicKey="PUBLIC_KEY_PLACEHOLDER";
	public static long bt_open_starttime = 0;	//整个蓝牙开门开始时间
	public static long bt_scan_starttime = 0;		//扫描开始时间
	public static long bt_connect_starttime = 0;		//连接开始时间
	public static long bt_getservices_starttime = 0;	//获取服务开始时间
	public static long bt_getctx_starttime = 0;		//获取特征值开始时间
	public static long bt_setcmd_starttime = 0;		//发送命令开始时间
	public static int blueTooth_failOverTimes = 0;	//开门失败的次数，0为一次开门都没失败过

	/**
	 * 开门结果
	 */
	public static final int OPEN_SUCCESS =0;
	public static final int OPEN_FAIL =1;
	
	/**
	 * 失败原因
	 **/
	public static final String BT_OPENFAIL_01	=	"01";// "开门时扫描不到设备";
	public static final String BT_OPENFAIL_02	=	"02";// "开门时扫描到设备但是rssi低于阀值";
	public static final String BT_OPENFAIL_03	=	"03";// "该开门账号没有任何开门权限";
	public static final String BT_OPENFAIL_04	=	"04";
	public static final String BT_OPENFAIL_05	=	"05";
	public static final String BT_OPENFAIL_06	=	"06";
	public static final String BT_OPENFAIL_07	=	"07";

	/***
	 * 保存开门信息
	 * @param context
	 */
	public static void saveOpenTheDoorData(Context context,BlueOpenDoorData blueOpenDoorData){
		// Uses the same preferences file as the user and access-list data.
		SharedPreferences bluetooth = context.getSharedPreferences("bluetooth3.0", Context.MODE_PRIVATE);
		StringBuilder accessRecords = new StringBuilder(bluetooth.getString("accessRecords", ""));
		String data =  JSONHelper.toJSON(blueOpenDoorData);
		LogUtil.i(TAG, "data："+data);
		accessRecords.append(data);
		// Each record is JSON followed by a comma, so two saves give "{...},{...},". Nothing here
		// trims the string or wraps it as an array.
		accessRecords.append(",");
		// commit writes synchronously before returning.
		bluetooth.edit().putString("accessRecords",accessRecords.toString()).commit();
		LogUtil.i(TAG, "sp数据："+accessRecords.toString());
	}
}

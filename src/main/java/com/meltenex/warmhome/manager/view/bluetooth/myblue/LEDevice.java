/*
 * Holds one scan hit without setters: the advertised name used as the device id, the MAC address
 * and the signal strength from the scan result.
 */
package com.meltenex.warmhome.manager.view.bluetooth.myblue;

/**
 * 扫描到的门禁设备
 * 设备编号取设备广播的名称：门禁设备以其编号作为蓝牙名称广播（与开门权限列表 accessControlList 中的编号比对）
 */
public class LEDevice {

	private String deviceId;	//设备编号（广播名称）
	private String deviceAddr;	//蓝牙MAC地址
	private int rssi;			//信号强度

	public LEDevice(String deviceId, String deviceAddr, int rssi) {
		this.deviceId = deviceId;
		this.deviceAddr = deviceAddr;
		this.rssi = rssi;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public int getRssi() {
		return rssi;
	}
}

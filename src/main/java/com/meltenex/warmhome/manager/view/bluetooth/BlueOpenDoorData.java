/*
 * Holds the report of one Bluetooth door-opening attempt: account and community identity, device
 * and signal details, result strings and per-stage timings. It is Serializable, so the whole
 * object can be written out or passed on in one piece. String fields start null unless given a
 * default, and the five stage timings start at -1, meaning not yet recorded. Four of those timing
 * setters add to the stored value after the first call instead of replacing it, while scanning
 * time and wait time are simply replaced.
 */
package com.meltenex.warmhome.manager.view.bluetooth;

import android.os.Build;

import java.io.Serializable;

public class BlueOpenDoorData implements Serializable {
	/**
	 * There is no setter, so the value comes from Build.VERSION.RELEASE when the instance is
	 * constructed.
	 */
	public String getPhoneVersion() {
		return phoneVersion;
	}
	public String getClietType() {
		return clietType;
	}
	public void setClietType(String clietType) {
		this.clietType = clietType;
	}
	private String version;   // 版本号
	private String userAccount; // 账号
	private String userType; // 账号类型
	private String communityId; // 小区ID
	/**
	 * Unlike most string fields here, this one starts as "", as do base64String and singalDegree,
	 * so readers get "" rather than null before a setter runs.
	 */
	private String deviceId = ""; // 设备唯一标识
	private String openTimeStr; // 开门时间戳
	private String openType; // 开门指令类型
	private String base64String = ""; // 信令
	private String isOpen; // 是否开门成功
	private String  phoneModel; // 手机型号
	private String  openDuration;   // 开门耗时（略）
	private String  failoverTimes;   // 重开次数
	private String singalDegree = ""; // 信号强度
	/**
	 * Defaults to "01" until setClietType replaces it.
	 */
	private String clietType="01"; // 客户端类型
	private String phoneVersion = Build.VERSION.RELEASE; // 手机版本号
	/**
	 * -1 marks a stage not yet timed. The accumulating setters below use it to tell the first call
	 * from later ones.
	 */
	private long scanningTime = -1; // 扫描设备耗时
	private long connectTime = -1; // 链接设备耗时
	private long serviceTime = -1; // 服务发现耗时
	private long getSignatureTime = -1;// 签名获取耗时
	private long openDoorTime = -1; // 开门耗时
	/**
	 * Starts as the string "-1" rather than null, while openFail starts as null.
	 */
	private String openFailInformation="-1"; // 开门失败信息
	/**
	 * Defaults to 0, not -1, and its setter overwrites.
	 */
	private long waitTime;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getCommunityId() {
		return communityId;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public String getOpenTimeStr() {
		return openTimeStr;
	}
	public void setOpenTimeStr(String openTimeStr) {
		this.openTimeStr = openTimeStr;
	}
	public String getOpenType() {
		return openType;
	}
	public void setOpenType(String openType) {
		this.openType = openType;
	}
	public String getBase64String() {
		return base64String;
	}
	public void setBase64String(String base64String) {
		this.base64String = base64String;
	}
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	public String getPhoneModel() {
		return phoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	public String getOpenDuration() {
		return openDuration;
	}
	public void setOpenDuration(String openDuration) {
		this.openDuration = openDuration;
	}
	public String getFailoverTimes() {
		return failoverTimes;
	}
	public void setFailoverTimes(String failoverTimes) {
		this.failoverTimes = failoverTimes;
	}
	public String getSingalDegree() {
		return singalDegree;
	}
	public void setSingalDegree(String singalDegree) {
		this.singalDegree = singalDegree;
	}
	public long getScanningTime() {
		return scanningTime;
	}
	/**
	 * Overwrites on every call, unlike the other stage timings.
	 */
	public void setScanningTime(long scanningTime) {
		this.scanningTime = scanningTime;
	}
	public long getConnectTime() {
		return connectTime;
	}
	/**
	 * The first call replaces the -1 sentinel and later calls add to it, so calls with 120 then 80
	 * leave 200. Passing -1 first keeps the field at -1, so the next call again replaces instead
	 * of adding.
	 */
	public void setConnectTime(long connectTime) {
		if(this.connectTime!=-1)
			this.connectTime += connectTime;
		else
			this.connectTime = connectTime;
	}
	public long getServiceTime() {
		return serviceTime;
	}
	/**
	 * Same rule as setConnectTime: replace the -1 sentinel, then add.
	 */
	public void setServiceTime(long serviceTime) {
		if(this.serviceTime!=-1)
			this.serviceTime += serviceTime;
		else
			this.serviceTime = serviceTime;
	}
	public long getGetSignatureTime() {
		return getSignatureTime;
	}
	/**
	 * Same rule as setConnectTime: replace the -1 sentinel, then add.
	 */
	public void setGetSignatureTime(long getSignatureTime) {
		if(this.getSignatureTime!=-1)
			this.getSignatureTime += getSignatureTime;
		else
			this.getSignatureTime = getSignatureTime;
	}
	public long getOpenDoorTime() {
		return openDoorTime;
	}
	/**
	 * Same rule as setConnectTime. Calls with 300 then 250 leave 550.
	 */
	public void setOpenDoorTime(long openDoorTime) {
		if(this.openDoorTime!=-1)
			this.openDoorTime += openDoorTime;
		else
			this.openDoorTime = openDoorTime;
	}
	public String getOpenFail() {
		return openFail;
	}
	public void setOpenFail(String openFail) {
		this.openFail = openFail;
	}
	private String openFail; // 开门失败
	
	
	public String getOpenFailInformation() {
		return openFailInformation;
	}
	public void setOpenFailInformation(String openFailInformation) {
		this.openFailInformation = openFailInformation;
	}
	public long getWaitTime() {
		return waitTime;
	}
	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}
}

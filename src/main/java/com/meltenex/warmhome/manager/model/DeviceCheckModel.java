package com.meltenex.warmhome.manager.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A device as scanned from its QR code or read from the device catalogue, with the check
 * parameters of its type (paramList, from the offline data).
 */
public class DeviceCheckModel {

	private String serialNo;		//设备ID

	private String communityId;		//小区ID

	private String typeId;		//设备类型ID

	private String typeName;		//设备类型名称

	private String deviceName;		//设备名称

	private String installAt;		//安装位置

	private String typeNo;		//设备型号

	private ArrayList<HashMap<String, String>> paramList;		//巡检项目

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getInstallAt() {
		return installAt;
	}

	public void setInstallAt(String installAt) {
		this.installAt = installAt;
	}

	public String getTypeNo() {
		return typeNo;
	}

	public void setTypeNo(String typeNo) {
		this.typeNo = typeNo;
	}

	public ArrayList<HashMap<String, String>> getParamList() {
		return paramList;
	}

	public void setParamList(ArrayList<HashMap<String, String>> paramList) {
		this.paramList = paramList;
	}
}

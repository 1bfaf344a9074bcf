package com.meltenex.warmhome.manager.model;

/**
 * A patrol point as scanned from its QR code or read (by Gson) from the cruisePointList of the
 * offline data.
 */
public class PatrolPointDetailModel {

	private String serialNo;		//巡查点ID

	private String communityId;		//小区ID

	private String shortName;		//巡查点名称

	private String descript;		//巡查要点

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescript() {
		return descript;
	}
}

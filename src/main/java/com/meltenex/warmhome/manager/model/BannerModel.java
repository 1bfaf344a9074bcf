package com.meltenex.warmhome.manager.model;

/**
 * 首页广告图：resCode为"0"时iconUrl有效
 */
public class BannerModel {

	private String resCode;
	private String resMsg;
	private String iconUrl;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}

/*
 * Read-only holder for a banner response: result code, message and image URL, with getters and no
 * setters.
 */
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

	public String getResMsg() {
		return resMsg;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}

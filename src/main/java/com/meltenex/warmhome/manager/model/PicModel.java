/*
 * Holds server URLs and local paths for a small and a large version of one image. The id and both
 * URLs have setters, but the two local paths have getters only and no setter.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

/**
 * 图片信息：服务器大小图地址及本地缓存路径
 */
public class PicModel implements Serializable {

	private String id;
	private String smallPicUrl;
	private String bigPicUrl;
	private String smallLocal;
	private String bigLocal;

	public void setId(String id) {
		this.id = id;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public String getSmallLocal() {
		return smallLocal;
	}

	public String getBigLocal() {
		return bigLocal;
	}
}

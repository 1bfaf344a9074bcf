/*
 * Holds one notice entry's type, id, title, link target, importance code, send time and
 * introduction as plain String fields with pass-through accessors. The class is not Serializable
 * and does no parsing, so sendTime stays as the text it was given and url is not checked for
 * format.
 */
package com.meltenex.warmhome.manager.model;

public class NoticeListModel {

	private String bulletinType;//公告类型
	private String communityBulletinId;//公告ID
	private String title;//公告标题
	private String url;//跳转地址
	private String importantLevelCode;//重要级别
	private String sendTime;//发放时间
	/**
	 * The only field without an inline note; like the others, it starts null until set.
	 */
	private String introduction;

	public String getBulletinType() {
		return bulletinType;
	}

	public void setBulletinType(String bulletinType) {
		this.bulletinType = bulletinType;
	}

	public String getCommunityBulletinId() {
		return communityBulletinId;
	}

	public void setCommunityBulletinId(String communityBulletinId) {
		this.communityBulletinId = communityBulletinId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImportantLevelCode() {
		return importantLevelCode;
	}

	public void setImportantLevelCode(String importantLevelCode) {
		this.importantLevelCode = importantLevelCode;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}

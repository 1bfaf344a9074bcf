/*
 * Holds a community's id and display name, with plain getters and setters and no logic of its own.
 */
package com.meltenex.warmhome.manager.model;

/**
 * 小区信息：登录时返回的可管理小区
 */
public class AreaModel {

	private String communityId;
	private String communityName;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
}

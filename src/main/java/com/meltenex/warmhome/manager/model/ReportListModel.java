/*
 * Holds one row of a report list: the report's id, title, type, status, times, reporter and
 * assigned person, with plain accessors and no logic. It does not implement Serializable, unlike
 * PayStatusModel, ProblemListModel and RoomDetailModel. Codes and their descriptions are stored
 * side by side, and nothing here keeps them consistent.
 */
package com.meltenex.warmhome.manager.model;

public class ReportListModel {
	
	private String isCompleted;		//是否强制完结

	private String locationTypeCode;		// 是公共点类型

	/**
	 * A count stored as a String, so no arithmetic or range check happens here.
	 */
	private String focusCount;		//关注人数
	
	private String matterType;		//是故障申告
	
	private String matterTypeDesc;		//是故障申告描述

	
	/**
	 * Primitive long, so an unset id reads as 0 rather than null, and a caller cannot tell a
	 * missing id from 0.
	 */
	private long flowInstanceId;		//申告ID
	
	private String eventDetail;			 // 标题
	
	/**
	 * Boxed Long, unlike flowInstanceId, so it can be null when absent; unboxing a null into a
	 * long throws NullPointerException.
	 */
	private Long createTime;		//时间
	
	/**
	 * Paired with statusDesc; setting one does not update the other.
	 */
	private String statusCode;
	
	private String statusDesc;
	
	/**
	 * Same boxed type as createTime, so both behave the same on null; this class does not fix the
	 * unit of the number.
	 */
	private Long updateTime;		//时间

	private String loginName;		//申告人

	private String dealStatus;
	
	private String specifiedUserName;		//指定人
	private String specifiedUserPhone;		//指定人电话

	/**
	 * Stored as a free String; no set of allowed values is enforced here.
	 */
	private String sponsorType; //申请类型

	public String getIsCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(String isCompleted) {
		this.isCompleted = isCompleted;
	}

	public String getLocationTypeCode() {
		return locationTypeCode;
	}

	public void setLocationTypeCode(String locationTypeCode) {
		this.locationTypeCode = locationTypeCode;
	}

	public String getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(String focusCount) {
		this.focusCount = focusCount;
	}

	public String getMatterType() {
		return matterType;
	}

	public void setMatterType(String matterType) {
		this.matterType = matterType;
	}

	public String getMatterTypeDesc() {
		return matterTypeDesc;
	}

	public void setMatterTypeDesc(String matterTypeDesc) {
		this.matterTypeDesc = matterTypeDesc;
	}

	public long getFlowInstanceId() {
		return flowInstanceId;
	}

	public void setFlowInstanceId(long flowInstanceId) {
		this.flowInstanceId = flowInstanceId;
	}

	public String getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(String eventDetail) {
		this.eventDetail = eventDetail;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getSpecifiedUserName() {
		return specifiedUserName;
	}

	public void setSpecifiedUserName(String specifiedUserName) {
		this.specifiedUserName = specifiedUserName;
	}

	public String getSpecifiedUserPhone() {
		return specifiedUserPhone;
	}

	public void setSpecifiedUserPhone(String specifiedUserPhone) {
		this.specifiedUserPhone = specifiedUserPhone;
	}

	public String getSponsorType() {
		return sponsorType;
	}

	public void setSponsorType(String sponsorType) {
		this.sponsorType = sponsorType;
	}
}

/*
 * Plain holder for one matter row, with a getter and a setter for every field and no logic.
 */
package com.meltenex.warmhome.manager.model;

/**
 * List row of a matter the user raised himself (新建工作-报事), as read from the server and
 * cached in wh_mysuggestlist.
 */
public class MySuggestListModel {

	/**
	 * A primitive long, so it is 0 when unset, while the two times below are boxed Long and stay
	 * null when absent.
	 */
	private long flowInstanceId;		//申告ID

	private String complainDetail;		//事件描述

	private Long createTime;		//时间

	private Long updateTime;		//时间

	private String loginName;		//申告人

	private String selfStatusCode;		//状态编码

	private String selfStatusDesc;		//状态描述

	public long getFlowInstanceId() {
		return flowInstanceId;
	}

	public void setFlowInstanceId(long flowInstanceId) {
		this.flowInstanceId = flowInstanceId;
	}

	public String getComplainDetail() {
		return complainDetail;
	}

	public void setComplainDetail(String complainDetail) {
		this.complainDetail = complainDetail;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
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

	public String getSelfStatusCode() {
		return selfStatusCode;
	}

	public void setSelfStatusCode(String selfStatusCode) {
		this.selfStatusCode = selfStatusCode;
	}

	public String getSelfStatusDesc() {
		return selfStatusDesc;
	}

	public void setSelfStatusDesc(String selfStatusDesc) {
		this.selfStatusDesc = selfStatusDesc;
	}
}

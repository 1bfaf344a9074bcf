/*
 * A plain holder for one submitted ticket's details. All state sits in private fields that are
 * read and written only through getters and setters, with no checks. The String and array fields
 * stay null and the creation time stays 0 until a caller sets them.
 */
package com.meltenex.warmhome.manager.model;

public class SuggestModel {
	private String billsNo;//返回单据相关表的主键
	private String statusCode;
	private String statusDesc;//状态值的意义(与编号对应文字描述)
	/**
	 * Unlike the String fields, this long defaults to 0 rather than null when never set, so an
	 * unset time cannot be told apart from a stored zero.
	 */
	private long createTime;//提交 的时间。
	private String contactPhone;//报修联系电话
	private String tips;//返回一些消息，可为空
	private String employyNo;//工人编号
	private String applyName;//申请人
	private String complianEmployName;//被投诉的员工的姓名
	private String eventDetail1;//报修单项细节1
	private String eventDetail2;//报修细节2
	/**
	 * stayTime and repeatTimes are held as strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String stayTime;
	private String flowInstanceId;
	private String repeatTimes;


	public String getRepeatTimes() {
		return repeatTimes;
	}
	public void setRepeatTimes(String repeatTimes) {
		this.repeatTimes = repeatTimes;
	}
	public String getStayTime() {
		return stayTime;
	}
	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}
	/**
	 * The setter stores the caller's array reference as given, so later changes to that array also
	 * show up here.
	 */
	private PicModel[] PicModels;
	/**
	 * A single picture kept apart from the PicModels array; its accessors keep the lowercase e in
	 * their names.
	 */
	private PicModel ePicModel;

	public String getFlowInstanceId() {
		return flowInstanceId;
	}
	public void setFlowInstanceId(String flowInstanceId) {
		this.flowInstanceId = flowInstanceId;
	}
	public String getEventDetail1() {
		return eventDetail1;
	}
	/**
	 * The parameter is named eventDetail but fills eventDetail1; eventDetail2 has its own setter
	 * below.
	 */
	public void setEventDetail1(String eventDetail) {
		this.eventDetail1 = eventDetail;
	}

	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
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
	public String getEventDetail2() {
		return eventDetail2;
	}
	public void setEventDetail2(String eventDetail2) {
		this.eventDetail2 = eventDetail2;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public PicModel[] getPicModels() {
		return PicModels;
	}
	public void setPicModels(PicModel[] PicModels) {
		this.PicModels = PicModels;
	}
	public String getComplianEmployName() {
		return complianEmployName;
	}
	public void setComplianEmployName(String complianEmployName) {
		this.complianEmployName = complianEmployName;
	}
	public String getEmployyNo() {
		return employyNo;
	}
	public void setEmployyNo(String employyNo) {
		this.employyNo = employyNo;
	}
	public PicModel getePicModel() {
		return ePicModel;
	}
	public void setePicModel(PicModel ePicModel) {
		this.ePicModel = ePicModel;
	}
	public String getBillsNo() {
		return billsNo;
	}
	public void setBillsNo(String billsNo) {
		this.billsNo = billsNo;
	}
	public String getApplyName() {
		return applyName;
	}
	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}
}

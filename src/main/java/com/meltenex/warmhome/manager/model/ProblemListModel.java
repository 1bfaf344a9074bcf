/*
 * Holds one fault point's record in two halves: what was found (who, when, description, pictures)
 * and how it was handled (status, person, time, description, pictures). Every field is public and
 * also has a getter and setter, so direct access and the accessors read and write the same state.
 * The two picture lists use two nested types of identical shape, and toString prints every field
 * for logging.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 故障问题点列表
 *
 */
public class ProblemListModel implements Serializable{
	public String faultId;		//故障编号
	public String foundEmployee;	//发现人
	public String foundTime; //发现时间
	public String problemRemark;	//问题描述
	/**
	 * The list is stored as given; Java serialization of this model succeeds only if the list
	 * implementation and its elements are serializable.
	 */
	public List<PicList> picList;	//图片列表
	
	public String faultStatus; //故障状态
	public String handlePerson;//处理人
	public String handleTime;//处理时间
	public String handleRemark; //处理描述
	public List<HandlePicList> handlePicList;
	public String getFaultId() {
		return faultId;
	}
	public void setFaultId(String faultId) {
		this.faultId = faultId;
	}
	public String getFoundEmployee() {
		return foundEmployee;
	}
	public void setFoundEmployee(String foundEmployee) {
		this.foundEmployee = foundEmployee;
	}
	public String getFoundTime() {
		return foundTime;
	}
	public void setFoundTime(String foundTime) {
		this.foundTime = foundTime;
	}
	public String getProblemRemark() {
		return problemRemark;
	}
	public void setProblemRemark(String problemRemark) {
		this.problemRemark = problemRemark;
	}
	public List<PicList> getPicList() {
		return picList;
	}
	public void setPicList(List<PicList> picList) {
		this.picList = picList;
	}
	public String getFaultStatus() {
		return faultStatus;
	}
	public void setFaultStatus(String faultStatus) {
		this.faultStatus = faultStatus;
	}
	public String getHandlePerson() {
		return handlePerson;
	}
	public void setHandlePerson(String handlePerson) {
		this.handlePerson = handlePerson;
	}
	public String getHandleTime() {
		return handleTime;
	}
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
	public String getHandleRemark() {
		return handleRemark;
	}
	public void setHandleRemark(String handleRemark) {
		this.handleRemark = handleRemark;
	}
	public List<HandlePicList> getHandlePicList() {
		return handlePicList;
	}
	public void setHandlePicList(List<HandlePicList> handlePicList) {
		this.handlePicList = handlePicList;
	}
	/**
	 * Lists print through their own toString, and the nested picture types define none, so each
	 * entry shows as class name and hash rather than its URLs.
	 */
	@Override
	public String toString() {
		return "ProblemListModel [faultId=" + faultId + ", foundEmployee=" + foundEmployee
				+ ", foundTime=" + foundTime + ", problemRemark=" + problemRemark + ", picList=" + picList
				+ ", faultStatus=" + faultStatus + ", handlePerson=" + handlePerson + ", handleTime=" + handleTime
				+ ", handleRemark=" + handleRemark + ", handlePicList=" + handlePicList + "]";
	}
	
	public static class PicList implements Serializable {
		public String bigPicUrl;	//图片地址
		public String smallPicUrl;
	}
	/**
	 * Same fields as PicList but a separate type, so a List<PicList> cannot be assigned to
	 * handlePicList without copying each entry.
	 */
	public static class HandlePicList implements Serializable {
		public String bigPicUrl;	//图片地址
		public String smallPicUrl;
	}
}

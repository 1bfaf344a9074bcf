/*
 * Holds one patrol check record: serial number, patrol and check record ids, type and name, patrol
 * time, completion and fault flags each with a display name, and the checking employee. All fields
 * are Strings with pass-through accessors, and the class is Serializable. It declares the same
 * eleven fields as PatrolRecordListModel2 and differs from it only in the order of declarations
 * and accessors.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

public class PatrolRecordListModel1 implements Serializable {

	private String serialNo;
	private String patrolId;
	private String typeName;
	private String patrolName;

	private String patrolTime;
	/**
	 * Each flag and its display name are set separately, and nothing here keeps them consistent.
	 */
	private String isOver;//是否巡查完成
	private String isOverName;//是否巡查完成名称
	private String isFault;//是否存在问题
	private String isFaultName;//是否存在问题名称

	private String checkEmployee;
	private String checkRecordId;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * Returns the check record id, which is a separate key from patrolId and is filled only by its
	 * own setter.
	 */
	public String getCheckRecordId() {
		return checkRecordId;
	}

	public void setCheckRecordId(String checkRecordId) {
		this.checkRecordId = checkRecordId;
	}

	public String getPatrolId() {
		return patrolId;
	}

	public void setPatrolId(String patrolId) {
		this.patrolId = patrolId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPatrolName() {
		return patrolName;
	}

	public void setPatrolName(String patrolName) {
		this.patrolName = patrolName;
	}

	public String getPatrolTime() {
		return patrolTime;
	}

	public void setPatrolTime(String patrolTime) {
		this.patrolTime = patrolTime;
	}

	public String getIsOverName() {
		return isOverName;
	}

	public void setIsOverName(String isOverName) {
		this.isOverName = isOverName;
	}

	public String getIsOver() {
		return isOver;
	}

	public void setIsOver(String isOver) {
		this.isOver = isOver;
	}

	public String getCheckEmployee() {
		return checkEmployee;
	}

	public void setCheckEmployee(String checkEmployee) {
		this.checkEmployee = checkEmployee;
	}

	public String getIsFault() {
		return isFault;
	}

	public void setIsFault(String isFault) {
		this.isFault = isFault;
	}

	public String getIsFaultName() {
		return isFaultName;
	}

	public void setIsFaultName(String isFaultName) {
		this.isFaultName = isFaultName;
	}
}

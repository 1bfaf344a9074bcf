/*
 * Holds one patrol check record with the same eleven String fields as PatrolRecordListModel1:
 * patrol and check record ids, serial number, type and name, patrol time, completion and fault
 * flags with display names, and the checking employee. Accessors pass values through unchanged
 * with no validation, and the class is Serializable, so a row can travel through Java
 * serialization.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

public class PatrolRecordListModel2 implements Serializable {

	private String patrolId;
	private String checkRecordId;
	private String serialNo;
	private String typeName;
	private String patrolName;
	/**
	 * The patrol time is text, so comparing times needs parsing.
	 */
	private String patrolTime;
	/**
	 * isOverName and isOver are separate fields; calling the setter on one leaves the other as it
	 * was.
	 */
	private String isOverName;
	private String isOver;
	private String checkEmployee;
	/**
	 * The same holds for isFault and isFaultName.
	 */
	private String isFault;
	private String isFaultName;

	public String getPatrolId() {
		return patrolId;
	}

	public void setPatrolId(String patrolId) {
		this.patrolId = patrolId;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getCheckRecordId() {
		return checkRecordId;
	}

	public void setCheckRecordId(String checkRecordId) {
		this.checkRecordId = checkRecordId;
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

/*
 * Holds one reported patrol problem: serial number, patrol id, type and name, the fault id, who
 * found it, its status, when it was found and a remark. All nine fields are Strings with
 * pass-through accessors, and the class is Serializable.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

public class PatrolQuestionRecordListModel implements Serializable {

	private String serialNo;
	private String patrolId;
	private String patrolType;
	private String patrolName;
	private String faultId;
	private String foundEmployee;
	/**
	 * Only a raw status value is held here, with no paired display name such as the other patrol
	 * models keep for their flags.
	 */
	private String faultStatus;
	/**
	 * Stored as text, so ordering by time needs parsing.
	 */
	private String foundTime;
	private String problemRemark;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getPatrolId() {
		return patrolId;
	}

	public void setPatrolId(String patrolId) {
		this.patrolId = patrolId;
	}

	public String getPatrolType() {
		return patrolType;
	}

	public void setPatrolType(String patrolType) {
		this.patrolType = patrolType;
	}

	public String getPatrolName() {
		return patrolName;
	}

	public void setPatrolName(String patrolName) {
		this.patrolName = patrolName;
	}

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

	public String getFaultStatus() {
		return faultStatus;
	}

	public void setFaultStatus(String faultStatus) {
		this.faultStatus = faultStatus;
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
}

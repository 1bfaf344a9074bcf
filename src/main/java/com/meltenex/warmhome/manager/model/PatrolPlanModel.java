package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

/**
 * Holds one patrol plan row: serial number, type and name, duration type, check time and nearest
 * check time, main and secondary staff names, and a description. Every field is a String that is
 * stored and returned unchanged, and the class is Serializable for Java serialization.
 */
public class PatrolPlanModel implements Serializable {

	private String serialNo;
	private String typeName;
	private String patrolName;
	private String patrolTypeName;
	private String durationType;
	/**
	 * checkTime and nearCheckTime are separate pieces of text; no method here relates them, so
	 * neither is derived from the other.
	 */
	private String checkTime;
	private String nearCheckTime;
	/**
	 * Each role's staff names are a single String, with no splitting done here.
	 */
	private String mastEmpNames;
	private String secondEmpNames;
	/**
	 * Free text; the setter accepts any value, including null.
	 */
	private String descript;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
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

	public String getPatrolTypeName() {
		return patrolTypeName;
	}

	public void setPatrolTypeName(String patrolTypeName) {
		this.patrolTypeName = patrolTypeName;
	}

	public String getDurationType() {
		return durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getNearCheckTime() {
		return nearCheckTime;
	}

	public void setNearCheckTime(String nearCheckTime) {
		this.nearCheckTime = nearCheckTime;
	}

	public String getMastEmpNames() {
		return mastEmpNames;
	}

	public void setMastEmpNames(String mastEmpNames) {
		this.mastEmpNames = mastEmpNames;
	}

	public String getSecondEmpNames() {
		return secondEmpNames;
	}

	public void setSecondEmpNames(String secondEmpNames) {
		this.secondEmpNames = secondEmpNames;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}
}

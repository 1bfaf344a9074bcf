/*
 * Holds one patrol record row as Strings: ids, names, timing, completion and fault flags, and the
 * names of the main and secondary staff. Accessors store and return values unchanged, with no
 * checks on null or format. The class is Serializable, so rows can be carried through Java
 * serialization.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

public class PatrolComprehensiveRecordListModel implements Serializable {

	private String patrolId;
	private String serialNo;
	private String typeName;
	private String patrolName;
	private String patrolTypeName;
	private String durationType;

	private String lastTime;
	/**
	 * isOverName and isOver are set separately, so a display name can disagree with its flag
	 * unless both are filled from the same source.
	 */
	private String isOverName;
	private String isOver;
	/**
	 * Each role's names are a single String, and this class does not split them into individual
	 * entries.
	 */
	private String mastEmpNames;
	private String secondEmpNames;
	/**
	 * The same pairing rule applies to isFault and isFaultName.
	 */
	private String isFault;
	private String isFaultName;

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

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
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

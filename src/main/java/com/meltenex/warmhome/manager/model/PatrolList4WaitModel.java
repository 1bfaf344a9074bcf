/*
 * Holds one pending patrol entry: ids, type and name, next and last times, the interval, the
 * patrol and duration types, and a completion flag with its display name. Every field is a String
 * with pass-through accessors and no validation. Unlike the record models, it is not Serializable.
 */
package com.meltenex.warmhome.manager.model;

public class PatrolList4WaitModel {

	private String serialNo;
	private String communityId;
	private String patrolTypeId;
	private String typeName;
	private String patrolName;
	/**
	 * nextTime, lastTime and spaceTime are all text, and nothing here computes one from the
	 * others, so a caller that updates lastTime must also set nextTime itself.
	 */
	private String nextTime;
	private String lastTime;
	private String spaceTime;
	private String patrolType;
	private String durationType;
	/**
	 * The completion flag and its name are separate fields, so set both together.
	 */
	private String isOverName;
	private String isOver;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getPatrolTypeId() {
		return patrolTypeId;
	}

	public void setPatrolTypeId(String patrolTypeId) {
		this.patrolTypeId = patrolTypeId;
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

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getSpaceTime() {
		return spaceTime;
	}

	public void setSpaceTime(String spaceTime) {
		this.spaceTime = spaceTime;
	}

	public String getPatrolType() {
		return patrolType;
	}

	public void setPatrolType(String patrolType) {
		this.patrolType = patrolType;
	}

	public String getDurationType() {
		return durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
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
}

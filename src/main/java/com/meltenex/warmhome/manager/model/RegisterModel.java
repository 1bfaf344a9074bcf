/*
 * Holds the building chosen when registering a report; its id can be set and read back, its name
 * only set.
 */
package com.meltenex.warmhome.manager.model;

/**
 * 报事登记选择的楼栋
 */
public class RegisterModel {

	private String floorId;
	private String floorName;

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
}

/*
 * Holds one flat row that pairs a parent parameter with a child parameter, each side with an id,
 * name, sort order, required flag and flag name. Each getter and setter stores or returns its
 * value unchanged, with no validation or conversion. Parent and child values sit side by side in
 * one object rather than in nested objects. The class is Serializable, so a whole row can pass
 * through Java serialization.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

public class DeviceMaintainParamModel implements Serializable {

	public String parentParamId;//父项ID
	public String parentParamName;//父项名称
	/**
	 * Sort orders are kept as Strings, so any ordering on them compares text unless parsed first;
	 * as text, "10" sorts before "9".
	 */
	public String parentSortOrder;//父项排序
	/**
	 * The flag and its display name are separate fields, and setting one never updates the other,
	 * so both must be filled together.
	 */
	public String parentIsFix;//父项是否必填
	public String parentIsFixName;//父项是否必填名称

	public String childrenParamId;//子项ID
	public String childrenParamName;//子项名称
	public String childrenSortOrder;//子项排序
	public String childrenIsFix;//子项是否必填
	public String childrenIsFixName;//子项是否必填名称

	/**
	 * These are the only fields with an initial value: a new row starts with both check flags at
	 * "N", while every other field starts null.
	 */
	public String parentIsChecked = "N";
	public String childrenIsChecked = "N";

	public String getParentParamId() {
		return parentParamId;
	}

	public void setParentParamId(String parentParamId) {
		this.parentParamId = parentParamId;
	}

	public String getParentParamName() {
		return parentParamName;
	}

	public void setParentParamName(String parentParamName) {
		this.parentParamName = parentParamName;
	}

	public String getParentSortOrder() {
		return parentSortOrder;
	}

	public void setParentSortOrder(String parentSortOrder) {
		this.parentSortOrder = parentSortOrder;
	}

	public String getParentIsFix() {
		return parentIsFix;
	}

	public void setParentIsFix(String parentIsFix) {
		this.parentIsFix = parentIsFix;
	}

	public String getParentIsFixName() {
		return parentIsFixName;
	}

	public void setParentIsFixName(String parentIsFixName) {
		this.parentIsFixName = parentIsFixName;
	}

	public String getChildrenParamId() {
		return childrenParamId;
	}

	public void setChildrenParamId(String childrenParamId) {
		this.childrenParamId = childrenParamId;
	}

	public String getChildrenParamName() {
		return childrenParamName;
	}

	public void setChildrenParamName(String childrenParamName) {
		this.childrenParamName = childrenParamName;
	}

	public String getChildrenSortOrder() {
		return childrenSortOrder;
	}

	public void setChildrenSortOrder(String childrenSortOrder) {
		this.childrenSortOrder = childrenSortOrder;
	}

	public String getChildrenIsFix() {
		return childrenIsFix;
	}

	public void setChildrenIsFix(String childrenIsFix) {
		this.childrenIsFix = childrenIsFix;
	}

	public String getChildrenIsFixName() {
		return childrenIsFixName;
	}

	public void setChildrenIsFixName(String childrenIsFixName) {
		this.childrenIsFixName = childrenIsFixName;
	}

	public String getParentIsChecked() {
		return parentIsChecked;
	}

	/**
	 * Accepts any String, including null, which replaces the "N" default.
	 */
	public void setParentIsChecked(String parentIsChecked) {
		this.parentIsChecked = parentIsChecked;
	}

	public String getChildrenIsChecked() {
		return childrenIsChecked;
	}

	public void setChildrenIsChecked(String childrenIsChecked) {
		this.childrenIsChecked = childrenIsChecked;
	}
}

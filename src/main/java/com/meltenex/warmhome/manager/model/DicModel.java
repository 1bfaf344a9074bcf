/*
 * Holds one dictionary entry; entries can be grouped into a tree by matching a child's parentCode
 * to another entry's code.
 */
package com.meltenex.warmhome.manager.model;

/**
 * 数据字典项：code、value，上级为parentCode（顶级为"0"）
 */
public class DicModel {

	private String code;
	private String value;
	private String parentCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}

/*
 * Holds an id and display value pair. Being Serializable, instances can travel in Intent extras,
 * and the no-argument constructor leaves both fields null.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

/**
 * 通用的id、value选项（巡查类型、处理结果、故障等级等），可放入Intent传递
 */
public class CommonModel1 implements Serializable {

	private String id;
	private String value;

	public CommonModel1() {
	}

	public CommonModel1(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

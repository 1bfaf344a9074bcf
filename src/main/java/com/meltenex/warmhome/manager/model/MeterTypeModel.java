/*
 * Wraps a list of charge standards; each row's public useType tells readings from monthly usage,
 * and both classes are Serializable.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收费项目（仪表类型）列表，useType 01:读数 02:月用量
 */
public class MeterTypeModel implements Serializable {

	private ArrayList<DataList> dataList;

	public ArrayList<DataList> getDataLists() {
		return dataList;
	}

	public static class DataList implements Serializable {
		public String standardId;
		public String standardName;
		public String useType;
	}
}

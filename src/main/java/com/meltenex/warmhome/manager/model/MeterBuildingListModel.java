/*
 * Holds a total string plus a list of buildings, each with its own list of houses, forming a
 * two-level tree; every nested class is Serializable, so the whole tree can be serialized
 * together.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MeterBuildingListModel implements Serializable {

	private String total;
	private ArrayList<DataList> dataList;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * The accessor name says dataLists, but it reads and writes the dataList field.
	 */
	public ArrayList<DataList> getDataLists() {
		return dataList;
	}

	public void setDataLists(ArrayList<DataList> dataList) {
		this.dataList = dataList;
	}

	public static class DataList implements Serializable {
		public String buildingId;
		public String buildingName;
		public ArrayList<HouseList> houseList;
	}

	public static class HouseList implements Serializable {
		public String id;
		public String buildingId;
		public String floor;
		public String propertyCode;
		public String propertyName;
	}
}

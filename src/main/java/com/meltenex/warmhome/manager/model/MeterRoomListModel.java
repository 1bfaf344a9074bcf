/*
 * Wraps a list of rooms whose rows expose public fields without accessors; both classes are
 * Serializable, so the whole list can go into an Intent.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抄表房间列表
 */
public class MeterRoomListModel implements Serializable {

	private ArrayList<DataList> dataList;

	public ArrayList<DataList> getDataLists() {
		return dataList;
	}

	public static class DataList implements Serializable {
		public String id;
		public String buildingId;
		public String floor;
		public String propertyCode;
		public String propertyName;
	}
}

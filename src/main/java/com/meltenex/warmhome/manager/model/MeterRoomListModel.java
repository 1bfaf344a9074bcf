package com.meltenex.warmhome.manager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抄表房间列表
 */
public class MeterRoomListModel implements Serializable {

	private String total;
	private ArrayList<DataList> dataList;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<DataList> getDataLists() {
		return dataList;
	}

	public void setDataLists(ArrayList<DataList> dataList) {
		this.dataList = dataList;
	}

	public static class DataList implements Serializable {
		public String id;
		public String buildingId;
		public String floor;
		public String propertyCode;
		public String propertyName;
	}
}

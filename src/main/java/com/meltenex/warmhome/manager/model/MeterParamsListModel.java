/*
 * Pairs a total string with a list of per-device meter reading rows. Every reading, usage and
 * multiple is held as a String, so arithmetic on them needs parsing first, and a null or
 * unparsable value can arrive because nothing here checks format.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MeterParamsListModel implements Serializable {


	/**
	 * Kept separately from dataList; nothing here ties it to the list's size.
	 */
	private String total;
	private ArrayList<MeterParamsList> dataList;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<MeterParamsList> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<MeterParamsList> dataList) {
		this.dataList = dataList;
	}

	public static class MeterParamsList implements Serializable {
		public String deviceId;
		public String deviceNo;
		public String deviceType;
		public String standardId;
		public String readCount;//读数
		public String oldReadCount;//老读数
		public String newReadCount;//新读数
		public String lastUseCount;//上次用量
		public String thisMonthUse;//本次用量
		public String lastReadCount;//上次读数
		public String lastCreatedDate;//上次读表日期
		public String checkStatus;//审核状态
		public String checkStatusName;//审核状态名称
		public String isAgain;//是否重新读表
		public String multiple;//倍数
		public String againDate;//重新读表日期
	}
}

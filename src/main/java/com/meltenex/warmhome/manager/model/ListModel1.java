package com.meltenex.warmhome.manager.model;

import java.util.ArrayList;

/**
 * Gson target of a paged "data" object: the rows of this page, the page index to request next
 * and the number of rows matched in this page.
 */
public class ListModel1<T> {

	private int pageIndex;		//下一页页码

	private Integer matchTotal;		//本页条数

	private ArrayList<T> dataList;		//数据列表

	public ArrayList<T> getListModel() {
		return dataList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getMatchTotal() {
		return matchTotal;
	}
}

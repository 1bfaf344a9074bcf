package com.meltenex.warmhome.manager.model;

import java.util.ArrayList;

/**
 * One department of the contacts picker (an element of findEmployee4Events data.dataList, filled by Gson).
 */
public class ContactsListModel1 {

	private String departName;		//部门名称

	private ArrayList<ContactsListModel2> employeeList;		//部门员工

	public String getDepartName() {
		return departName;
	}

	public ArrayList<ContactsListModel2> getEmployeeList() {
		return employeeList;
	}

	public void setEmployeeList(ArrayList<ContactsListModel2> employeeList) {
		this.employeeList = employeeList;
	}
}

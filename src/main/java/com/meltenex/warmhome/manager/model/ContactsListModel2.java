package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

/**
 * One employee of the contacts picker (filled by Gson); returned to the caller as the extra "EmployeeList".
 */
public class ContactsListModel2 implements Serializable {

	private String userId;		//用户ID

	private String employeeId;		//员工ID

	private String userAccount;		//登录账号

	private String name;		//姓名

	private boolean selected;		//是否选中

	public String getUserId() {
		return userId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

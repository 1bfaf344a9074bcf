package com.meltenex.warmhome.manager.model;

/**
 * One department of the property staff list (MyDepartmentlistParser), tagged with the login name
 * of the user it was fetched for.
 */
public class MyDepartModel {

	private String departId;		//部门ID

	private String departName;		//部门名称

	private String loginName;		//当前登录账号

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}

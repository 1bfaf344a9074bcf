package com.meltenex.warmhome.manager.model;

/**
 * One employee row of the department list (DepartmentlistParser). Only the first employee of a
 * department carries departId and departName; the others keep departName null.
 */
public class DepartmentModel {

	private int departId;		//部门ID

	private String departName;		//部门名称

	private int userId;		//用户ID

	private String employeeId;		//员工ID

	private String userAccount;		//登录账号

	private String name;		//姓名

	private String mobileNo;		//手机号

	private String serialNo;		//工号

	private String duty;		//职务编码

	private String dutyName;		//职务名称

	private boolean selected;		//是否选中

	public void setDepartId(int departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public void setDutyName(String dutyName) {
		this.dutyName = dutyName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

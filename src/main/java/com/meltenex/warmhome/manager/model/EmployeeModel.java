/*
 * Holds one employee's details as a parser fills them in. Every field has a setter, but getName is
 * the only getter, so the name is the one value other code can read back from an instance.
 */
package com.meltenex.warmhome.manager.model;

/**
 * One complained employee (EmployeeInfoParser, appMatter/getComplianEmployee).
 */
public class EmployeeModel {

	private String userId;		//用户ID

	private String employeeId;		//员工ID

	private String userAccount;		//登录账号

	private String serialNo;		//工号

	private String name;		//姓名

	private String mobileNo;		//手机号

	private String dutyName;		//职务名称

	private String duty;		//职务编码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setDutyName(String dutyName) {
		this.dutyName = dutyName;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}
}

package com.meltenex.warmhome.manager.model;

/**
 * One employee of the property staff list (MyDepartmentlistParser); departId links it to its
 * MyDepartModel.
 */
public class MyDepartmentModel {

	private String departId;		//部门ID

	private String employeeId;		//员工ID

	private String name;		//姓名

	private String serialNo;		//工号

	private String imageBigServerPath;		//员工大图地址

	private String imageSmallServerPath;		//员工小图地址

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setImageBigServerPath(String imageBigServerPath) {
		this.imageBigServerPath = imageBigServerPath;
	}

	public void setImageSmallServerPath(String imageSmallServerPath) {
		this.imageSmallServerPath = imageSmallServerPath;
	}
}

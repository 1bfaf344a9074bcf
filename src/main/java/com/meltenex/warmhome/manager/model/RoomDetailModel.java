/*
 * Holds the details of one rental listing: listing and house ids, layout, size, rent and deposit,
 * floor, facing, decoration, appliances, contact, status and pictures. It is a serializable bean
 * with only private fields and plain accessors, and every value except the picture array is a
 * String, so no number or code is parsed or checked here. Several facts come as a code plus a
 * display value kept in two fields that nothing here keeps in step.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

/**
 *	 房间详情实体类
 */
public class RoomDetailModel implements Serializable {
	
	/**
	 * Fixed at 1; deserialization accepts stored data only while this number matches, so changing
	 * it makes older serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
    private String rentInfoId;//房源信息id
    
    private String houseId;//房屋id
    
    private String houseType;//出租类型
    /**
     * Paired with houseType; setting one does not change the other.
     */
    private String houseValue;
    
    /**
     * Held as a String; the class does not restrict it to a yes or no value.
     */
    private String coRentDesc;//是否合租
    private String coRentSex;//合租性别要求
    
    
    private String communityName; //小区名字
    /**
     * Room, hall and toilet counts are separate Strings, so a layout of 3 rooms, 2 halls and 1
     * toilet is stored as "3", "2", "1", and this class does not join them into one label.
     */
    private String layoutRooms;// 室
    private String layoutHalls;// 厅
    private String layoutToilets;// 卫
    /**
     * Area and rent are Strings, so units and decimal format are not fixed here.
     */
    private String area;// 面积
    private String rentFee;// 租金
    private String guarantyType;// 押金
    /**
     * Goes with guarantyType; nothing checks that the value fits the type.
     */
    private String guarantyValue;//押金值
    private String rentType;
    /**
     * A String here, while ReportModel stores createTime as a long.
     */
    private String createTime;
    private String contactPerson;// 联系人
    private String contactPhone;// 联系人电话
    /**
     * Floor and totalFloor are separate Strings; nothing checks that floor does not exceed
     * totalFloor.
     */
    private String floor;// 所在楼层
    private String totalFloor;// 总楼层
    private String faceDirection;// 面朝方向
    /**
     * Paired with faceDirection, as decorationValue is with decorationType; each pair is set
     * through two separate setters.
     */
    private String faceDirectionValue;// 面朝方向值
    private String decorationType;// 装修类型
    private String decorationValue;// 装修类型值
    /**
     * Appliance ids and names are two independent Strings; this class does not split them or check
     * that they match one for one.
     */
    private String electricIds;// 电器
    private String electricIdNames;// 电器名称
    
    private String remark;//备注
    
    private String statusCode;
    
    private String statusDesc;
    
    private String traceUserPhone;
    
    private String traceUserName;
    /**
     * Array elements are written along with the model when it is serialized, so each non-null
     * element must itself be serializable or writing fails with NotSerializableException.
     */
    private PicModel[] picModels;  //房屋图片
    

    public String getCoRentDesc() {
		return coRentDesc;
	}

	public void setCoRentDesc(String coRentDesc) {
		this.coRentDesc = coRentDesc;
	}

	public String getRentInfoId() {
        return rentInfoId;
    }

    public void setRentInfoId(String rentInfoId) {
        this.rentInfoId = rentInfoId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getLayoutRooms() {
        return layoutRooms;
    }

    public void setLayoutRooms(String layoutRooms) {
        this.layoutRooms = layoutRooms;
    }

    public String getLayoutHalls() {
        return layoutHalls;
    }

    public void setLayoutHalls(String layoutHalls) {
        this.layoutHalls = layoutHalls;
    }

    public String getLayoutToilets() {
        return layoutToilets;
    }

    public void setLayoutToilets(String layoutToilets) {
        this.layoutToilets = layoutToilets;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRentFee() {
        return rentFee;
    }

    public void setRentFee(String rentFee) {
        this.rentFee = rentFee;
    }

    public String getGuarantyType() {
        return guarantyType;
    }

    public void setGuarantyType(String guarantyType) {
        this.guarantyType = guarantyType;
    }

    public String getGuarantyValue() {
        return guarantyValue;
    }

    public void setGuarantyValue(String guarantyValue) {
        this.guarantyValue = guarantyValue;
    }


    public String getRentType() {
		return rentType;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(String totalFloor) {
        this.totalFloor = totalFloor;
    }

    public String getFaceDirection() {
        return faceDirection;
    }

    public void setFaceDirection(String faceDirection) {
        this.faceDirection = faceDirection;
    }

    public String getFaceDirectionValue() {
        return faceDirectionValue;
    }

    public void setFaceDirectionValue(String faceDirectionValue) {
        this.faceDirectionValue = faceDirectionValue;
    }

    public String getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(String decorationType) {
        this.decorationType = decorationType;
    }

    public String getDecorationValue() {
        return decorationValue;
    }

    public void setDecorationValue(String decorationValue) {
        this.decorationValue = decorationValue;
    }

    
    public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getHouseValue() {
		return houseValue;
	}

	public void setHouseValue(String houseValue) {
		this.houseValue = houseValue;
	}

	public String getElectricIds() {
        return electricIds;
    }

    public void setElectricIds(String electricIds) {
        this.electricIds = electricIds;
    }

    public String getElectricIdNames() {
        return electricIdNames;
    }

    public void setElectricIdNames(String electricIdNames) {
        this.electricIdNames = electricIdNames;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    

    public String getCoRentSex() {
        return coRentSex;
    }

    public void setCoRentSex(String coRentSex) {
        this.coRentSex = coRentSex;
    }

    /**
     * Paired with statusDesc; setting one does not update the other.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getTraceUserPhone() {
        return traceUserPhone;
    }

    public void setTraceUserPhone(String traceUserPhone) {
        this.traceUserPhone = traceUserPhone;
    }

    public String getTraceUserName() {
        return traceUserName;
    }

    public void setTraceUserName(String traceUserName) {
        this.traceUserName = traceUserName;
    }

    /**
     * Returns the stored array itself, so changes to its elements show through this model.
     */
    public PicModel[] getPicModels() {
        return picModels;
    }

    /**
     * Keeps the caller's array without copying.
     */
    public void setPicModels(PicModel[] picModels) {
        this.picModels = picModels;
    }

}

/*
 * Holds the full detail of one report: text fields, location ids, status, people involved, fees,
 * two picture arrays, a list of message entries and a map of followers. It has only fields with
 * getters and setters and no validation, so every value, including amounts such as fees, is kept
 * exactly as given. Getters hand back the stored arrays, list and map themselves, so a caller that
 * modifies them changes this model's state. The follower and message counts are separate ints that
 * nothing here derives from those collections.
 */
package com.meltenex.warmhome.manager.model;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportModel {
    private String payDescript;//其他相关费用
    /**
     * Amounts such as this and materialFee are Strings, so no number format or rounding is checked
     * here.
     */
    private String payFee;//小修金额
    /**
     * Accessors are named getPicModels and setPicModels, so accessor-based mapping sees a property
     * called picModels, while tools that read fields directly see PicModels.
     */
    private PicModel[] PicModels; //问题点图上传片
    /**
     * Same type as PicModels, so passing the problem pictures to setPicModels2, or the reverse,
     * compiles without complaint.
     */
    private PicModel[] PicModels2; //处理结果上传图片
    private String applyAddr; //标题
    private String address;
    private String eventDetail1; //问题描述
    private String eventDetail2; //整改要求
    /**
     * Declared as the concrete ArrayList and HashMap types, so callers must supply those exact
     * classes; each entry is an untyped map whose keys this class does not define.
     */
    private ArrayList<HashMap<String, Object>> communicateMap; //信息列表
    /**
     * frocusSize is not updated when this map changes, so setting both is the caller's job.
     */
    private HashMap<String, String> frocusMap; //关注人列表

    private String faultId;
    /**
     * Ids and names are two separate strings; nothing here checks that they line up one to one.
     */
    private String complianEmployIds;
    private String complianEmployNames;
    private String punishResult;


    private String locationType; // 位置类型
    /**
     * A String here, while ReportListModel holds the same-named id as a long, so moving values
     * between the two needs a conversion.
     */
    private String flowInstanceId;
    /**
     * Primitive long, so an unset time reads as 0; ReportListModel uses a boxed Long for the same
     * name, and passing a null Long to this setter throws NullPointerException on unboxing.
     */
    private long createTime;
    private String matterType;
    private String matterTypeDesc;
    private String repeatTimes;
    private String stayTime;
    private String statusCode;
    private String statusDesc;
    private String contactPhone;
    private String loginName;
    private String applyName;
    private String buildingId;
    private String unitId;// 单元ID
    private String areaId;// 区域ID
    private String tips;
    private String specifiedUserId; //指定用户ID
    private String specifiedUserName; //指定用户名称
    /**
     * A flag held as a String; this class gives no meaning to its values.
     */
    private String isFault;
    private String billsNo;
    private String dealStatus;
    /**
     * Defaults to 0 and is written only through setFrocusSize; it does not track frocusMap.size().
     */
    private int frocusSize;
    /**
     * Likewise for communicateMap: an independent count that can disagree with the list's real
     * size.
     */
    private int communicateSize;
    /**
     * A flag with a separate name field below it; setting one leaves the other untouched.
     */
    private String hasMaintenanceMatter;
    private String isMaintenanceMatterName;
    /**
     * A String, unlike the long createTime, so the two cannot be compared without parsing.
     */
    private String expireTime;
    private String materialFee;
    private String materialDesc;

    public String getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFrocusSize() {
        return frocusSize;
    }

    public void setFrocusSize(int frocusSize) {
        this.frocusSize = frocusSize;
    }

    public int getCommunicateSize() {
        return communicateSize;
    }

    public void setCommunicateSize(int communicateSize) {
        this.communicateSize = communicateSize;
    }

    public String getEventDetail1() {
        return eventDetail1;
    }

    /**
     * Parameter name drops the 1, but the value goes to eventDetail1, not eventDetail2.
     */
    public void setEventDetail1(String eventDetail) {
        this.eventDetail1 = eventDetail;
    }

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

    public String getEventDetail2() {
        return eventDetail2;
    }

    public void setEventDetail2(String eventDetail2) {
        this.eventDetail2 = eventDetail2;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getMatterType() {
        return matterType;
    }

    public void setMatterType(String matterType) {
        this.matterType = matterType;
    }

    public String getMatterTypeDesc() {
        return matterTypeDesc;
    }

    public void setMatterTypeDesc(String matterTypeDesc) {
        this.matterTypeDesc = matterTypeDesc;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Returns the stored array itself; element changes made by the caller show up in this model.
     */
    public PicModel[] getPicModels() {
        return PicModels;
    }

    /**
     * Stores the caller's array without copying; later changes to that array are seen here.
     */
    public void setPicModels(PicModel[] picModels) {
        this.PicModels = picModels;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyAddr() {
        return applyAddr;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setApplyAddr(String applyAddr) {
        this.applyAddr = applyAddr;
    }

    public String getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(String repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public String getBillsNo() {
        return billsNo;
    }

    public void setBillsNo(String billsNo) {
        this.billsNo = billsNo;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getSpecifiedUserId() {
        return specifiedUserId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSpecifiedUserId(String specifiedUserId) {
        this.specifiedUserId = specifiedUserId;
    }

    public String getSpecifiedUserName() {
        return specifiedUserName;
    }

    public void setSpecifiedUserName(String specifiedUserName) {
        this.specifiedUserName = specifiedUserName;
    }

    public String getIsFault() {
        return isFault;
    }

    public void setIsFault(String isFault) {
        this.isFault = isFault;
    }

    public String getFaultId() {
        return faultId;
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public String getComplianEmployIds() {
        return complianEmployIds;
    }

    public void setComplianEmployIds(String complianEmployIds) {
        this.complianEmployIds = complianEmployIds;
    }

    public String getComplianEmployNames() {
        return complianEmployNames;
    }

    public void setComplianEmployNames(String complianEmployNames) {
        this.complianEmployNames = complianEmployNames;
    }

    public String getPunishResult() {
        return punishResult;
    }

    public void setPunishResult(String punishResult) {
        this.punishResult = punishResult;
    }

    public HashMap<String, String> getFrocusMap() {
        return frocusMap;
    }

    public void setFrocusMap(HashMap<String, String> frocusMap) {
        this.frocusMap = frocusMap;
    }

    /**
     * Returns the live list; adding entries does not update communicateSize.
     */
    public ArrayList<HashMap<String, Object>> getCommunicateMap() {
        return communicateMap;
    }

    public void setCommunicateMap(ArrayList<HashMap<String, Object>> communicateMap) {
        this.communicateMap = communicateMap;
    }

    public String getHasMaintenanceMatter() {
        return hasMaintenanceMatter;
    }

    public void setHasMaintenanceMatter(String hasMaintenanceMatter) {
        this.hasMaintenanceMatter = hasMaintenanceMatter;
    }

    public String getIsMaintenanceMatterName() {
        return isMaintenanceMatterName;
    }

    public void setIsMaintenanceMatterName(String isMaintenanceMatterName) {
        this.isMaintenanceMatterName = isMaintenanceMatterName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public PicModel[] getPicModels2() {
        return PicModels2;
    }

    public void setPicModels2(PicModel[] picModels2) {
        this.PicModels2 = picModels2;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }

    public String getPayDescript() {
        return payDescript;
    }

    public void setPayDescript(String payDescript) {
        this.payDescript = payDescript;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

}

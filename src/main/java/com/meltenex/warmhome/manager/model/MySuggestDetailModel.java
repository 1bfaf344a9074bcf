/*
 * Holds the detail of one submitted matter: status code and text, applicant and contact fields,
 * address, flow instance id, creation time, attached pictures and, for archived items, fee and
 * material fields plus a map of communication entries. Every accessor stores or returns its field
 * unchanged with no validation, and nothing keeps related fields consistent with each other.
 * Unlike several neighbouring models, the class is not Serializable, so it cannot pass through
 * Java serialization as it stands.
 */
package com.meltenex.warmhome.manager.model;

import java.util.HashMap;

public class MySuggestDetailModel {

    /**
     * A single picture kept apart from the two picture arrays; this field and the arrays are each
     * set on their own.
     */
    private PicModel ePicModel;
    /**
     * The array fields start with a capital letter, so their setters can assign without this,
     * because the parameter names are lowercase.
     */
    private PicModel[] PicModels;
    private PicModel[] PicModels2;//已办归档的处理照片

    private String tips;

    private String selfStatusCode;//状态码
    private String selfStatusDesc;//事项状态，比如待提交等

    private String complianEmployName;
    private String billsNo;//事项编号
    private String eventDetail1;
    private String eventDetail2;
    private String applyAddr;//地址
    private String flowInstanceId;//flowInstanceId
    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    private long createTime;//提交时间戳
    private String locationType;//是否公共区域，1是公共，2非公共
    private String matterTypeDesc;//明细
    private String contactPhone;//投诉电话
    private String employyNo;
    private String applyName;//投诉人

    //已办归档需要的数据
    private String materialDesc;//材料费说明
    private String materialFee;//材料费
    private String payDescript;//缴费说明
    private String payFee;//费用
    //process字段
    private int communicateSize;
    /**
     * Values are typed as Object, so readers must cast each entry to whatever type was put in.
     */
    private HashMap<String,Object> communicateMap;



    /**
     * Fee values are Strings, so totals or comparisons need parsing; a null or non-numeric value
     * is not rejected here.
     */
    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayDescript() {
        return payDescript;
    }

    public void setPayDescript(String payDescript) {
        this.payDescript = payDescript;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }

    public PicModel[] getPicModels2() {
        return PicModels2;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getPicModels2.
     */
    public void setPicModels2(PicModel[] picModels2) {
        PicModels2 = picModels2;
    }

    public int getCommunicateSize() {
        return communicateSize;
    }

    public void setCommunicateSize(int communicateSize) {
        this.communicateSize = communicateSize;
    }

    /**
     * Returns the stored map itself, so a caller that modifies it changes this object's state.
     */
    public HashMap<String, Object> getCommunicateMap() {
        return communicateMap;
    }

    public void setCommunicateMap(HashMap<String, Object> communicateMap) {
        this.communicateMap = communicateMap;
    }

    public String getSelfStatusCode() {
        return selfStatusCode;
    }

    public void setSelfStatusCode(String selfStatusCode) {
        this.selfStatusCode = selfStatusCode;
    }

    public String getSelfStatusDesc() {
        return selfStatusDesc;
    }

    public void setSelfStatusDesc(String selfStatusDesc) {
        this.selfStatusDesc = selfStatusDesc;
    }

    public String getApplyAddr() {
        return applyAddr;
    }

    public void setApplyAddr(String applyAddr) {
        this.applyAddr = applyAddr;
    }

    public String getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getEventDetail1() {
        return eventDetail1;
    }

    /**
     * The parameter is named eventDetail but it fills eventDetail1; eventDetail2 has its own
     * setter.
     */
    public void setEventDetail1(String eventDetail) {
        this.eventDetail1 = eventDetail;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public PicModel[] getPicModels() {
        return PicModels;
    }

    public void setPicModels(PicModel[] picModels) {
        PicModels = picModels;
    }

    public String getComplianEmployName() {
        return complianEmployName;
    }

    public void setComplianEmployName(String complianEmployName) {
        this.complianEmployName = complianEmployName;
    }

    public String getEmployyNo() {
        return employyNo;
    }

    public void setEmployyNo(String employyNo) {
        this.employyNo = employyNo;
    }

    public PicModel getePicModel() {
        return ePicModel;
    }

    public void setePicModel(PicModel ePicModel) {
        this.ePicModel = ePicModel;
    }

    public String getBillsNo() {
        return billsNo;
    }

    public void setBillsNo(String billsNo) {
        this.billsNo = billsNo;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }
}

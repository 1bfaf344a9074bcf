/*
 * Plain holder for the logged-in user's profile, current community, manageable communities, and
 * door-access and attendance permissions. It only stores what it is given and does no parsing or
 * checking. The packed string fields keep the raw formats noted beside them, so any reader has to
 * split them.
 */
package com.meltenex.warmhome.manager.model;

import java.util.List;

/**
 * 登录用户信息，登录后保存在WarmhomeContants.USERINFO
 */
public class UserModel {

	/**
	 * A primitive int, so it reads 0 until set; nothing in this class ties it to the size of
	 * checkHouseInfo.
	 */
	private int canManageNum;//可管理小区数
	private String loginname;
	private String nickname;
	private String username;
	/**
	 * A primitive int defaulting to 0; this class defines no coding for its values.
	 */
	private int sex;
	/**
	 * A long defaulting to 0 until set; this class fixes no unit or epoch for it, and the same
	 * holds for lastLoginTime.
	 */
	private long birthday;
	private String personalMark;
	private String favorite;
	private long lastLoginTime;
	private String communityId;//当前小区
	private String communityName;
	private String passwd;//登录密码
	private String userid;//后台用户id
	/**
	 * Null until set; the getter returns the same list object the setter stored, so changes made
	 * through it are seen by every holder of this model.
	 */
	private List<AreaModel> checkHouseInfo;//可管理的小区列表
	/**
	 * One string rather than a list: entries are separated by commas and each entry has three
	 * fields split by semicolons, so "d1;Gate;3,d2;Hall;5" holds two doors.
	 */
	private String accessControlList;//门禁权限 "deviceId;accessName;threshold,..."
	/**
	 * Kept as text exactly as set; this class does not parse or compare the date.
	 */
	private String accessTermEnd;//门禁权限截止日期
	/**
	 * Plain text flag; only the letters noted beside it carry meaning, and no other value is
	 * rejected here.
	 */
	private String attendanceType;//考勤权限 Y/N
	private String checkingPhotoFlag;//打卡拍照开关 Y/N
	/**
	 * Records are separated by '|' and fields by ','; for example "1,Hall,mac1|2,Yard,mac2" gives
	 * two devices of three fields each.
	 */
	private String attendanceDeviceList;//考勤设备 "no,name,mac|..."

	public int getCanManageNum() {
		return canManageNum;
	}

	public void setCanManageNum(int canManageNum) {
		this.canManageNum = canManageNum;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getPersonalMark() {
		return personalMark;
	}

	public void setPersonalMark(String personalMark) {
		this.personalMark = personalMark;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<AreaModel> getCheckHouseInfo() {
		return checkHouseInfo;
	}

	public void setCheckHouseInfo(List<AreaModel> checkHouseInfo) {
		this.checkHouseInfo = checkHouseInfo;
	}

	public String getAccessControlList() {
		return accessControlList;
	}

	public void setAccessControlList(String accessControlList) {
		this.accessControlList = accessControlList;
	}

	public String getAccessTermEnd() {
		return accessTermEnd;
	}

	public void setAccessTermEnd(String accessTermEnd) {
		this.accessTermEnd = accessTermEnd;
	}

	public String getAttendanceType() {
		return attendanceType;
	}

	public void setAttendanceType(String attendanceType) {
		this.attendanceType = attendanceType;
	}

	public String getCheckingPhotoFlag() {
		return checkingPhotoFlag;
	}

	public void setCheckingPhotoFlag(String checkingPhotoFlag) {
		this.checkingPhotoFlag = checkingPhotoFlag;
	}

	public String getAttendanceDeviceList() {
		return attendanceDeviceList;
	}

	public void setAttendanceDeviceList(String attendanceDeviceList) {
		this.attendanceDeviceList = attendanceDeviceList;
	}
}

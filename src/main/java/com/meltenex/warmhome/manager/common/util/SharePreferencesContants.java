/*
 * Holds the file and table names used for locally stored data. Two of the names are built per user
 * and community by init, and they stay empty strings until it runs.
 */
package com.meltenex.warmhome.manager.common.util;

import com.meltenex.warmhome.manager.common.WarmhomeContants;

public class SharePreferencesContants {

	public static String NAME_VERSION_C = "";
	public static String NAME_DATA_C = "";
	
	
    public final static String PATROLHISTORYDATA_NAME_FILE = "patrol_create_local";//巡逻数据
    public final static String DEVICECHECKHISTORYDATA_NAME_FILE = "device_check_create_local";//远传表数据
    public final static String DEVICEMAINTAINHISTORYDATA_NAME_FILE="device_maintain_create_local";//远传表保养数据
    
	public final static String NAME_DATA = "data";// 数据Table

	public final static String DEVICEOFFLINEDATA_NAME_FILE = "DeviceOfflineData";//远传表断电数据
	
	/**
	 * 根据用户名和小区ID进行初始化
	 */
	public static void init() {
		// WarmhomeContants.USERINFO must be set first. A login name "a" with community ID 5 gives
		// "version_a_5" here and "data_a_5" below, so each user and community pair gets its own
		// names.
		NAME_VERSION_C = "version_"+WarmhomeContants.USERINFO.getLoginname()+"_"+WarmhomeContants.USERINFO.getCommunityId();// 数据Table
		NAME_DATA_C = "data_"+WarmhomeContants.USERINFO.getLoginname()+"_"+WarmhomeContants.USERINFO.getCommunityId();// 数据Table
	}

}

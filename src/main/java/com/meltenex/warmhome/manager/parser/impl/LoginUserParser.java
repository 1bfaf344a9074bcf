/*
 * Builds a UserModel from a successful login response and returns it with loginResult and either
 * token or loginDescript. It fills in the managed community list and the current community, door
 * access entries packed into one string, and attendance devices packed into another. A nonzero
 * error, a JSON failure or a non-numeric canManageNum returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.AreaModel;
import com.meltenex.warmhome.manager.model.UserModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理用户的登录
 */
public class LoginUserParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		UserModel userModel = null;
		HashMap<String, Object> map = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				map = new HashMap<String, Object>();
				JSONObject data = jsonObject.getJSONObject("data");
				userModel = new UserModel();
				// canManageNum arrives as a string and is converted with Integer.valueOf.
				// Non-numeric text throws NumberFormatException, caught below.
				if(data.isNull("canManageNum")){
					userModel.setCanManageNum(0);
				}else {
					userModel.setCanManageNum(Integer.valueOf(data.getString("canManageNum")));
				}
				
				if(!data.isNull("bgUserInfo")){
					JSONObject bgUserInfo = data.getJSONObject("bgUserInfo");
					if(!bgUserInfo.isNull("username")){
						userModel.setUsername(bgUserInfo.getString("username"));
					}
					if(!bgUserInfo.isNull("userId")){
						userModel.setUserid(bgUserInfo.getString("userId"));
					}
				}
				
				map.put("loginResult", data.getString("loginResult"));
				// A loginResult of "0" makes the token required; any other value makes
				// loginDescript required instead.
				if(!"0".equals(data.getString("loginResult"))){
					map.put("loginDescript", data.getString("loginDescript"));
				}else {
					 map.put("token", data.getString("token"));
				}
				
				//小区列表
				List<AreaModel> areaList;
				if(!data.isNull("manageCommunityList")){
					areaList = new ArrayList<AreaModel>();
					JSONArray manageCommunityList = data.getJSONArray("manageCommunityList");
					AreaModel areaModel;
					for(int i = 0 ; i < manageCommunityList.length(); i++){
						JSONObject community = manageCommunityList.getJSONObject(i);
						areaModel = new AreaModel();
						String currentFlag = community.getString("currentFlag");
						//是否当前选择的小区
						if("Y".equals(currentFlag)){
							userModel.setCommunityId(community.getString("id"));
							userModel.setCommunityName(community.getString("name"));
						}
						areaModel.setCommunityId(community.getString("id"));
						areaModel.setCommunityName(community.getString("name"));
						areaList.add(areaModel);
					}
					userModel.setCheckHouseInfo(areaList);
				}
				
				//门控权限
				String accessControlList = "";
				if(!data.isNull("accessControlInfo")){
					JSONObject accessControlInfo = data.getJSONObject("accessControlInfo");
					if(!accessControlInfo.isNull("accessList")){
						JSONArray accessList = accessControlInfo.getJSONArray("accessList");
						JSONObject accessInfo;
						for(int i = 0; i < accessList.length();i++){
							accessInfo = accessList.getJSONObject(i);
							// Each device adds "deviceId;accessName;threshold,", and optInt yields
							// 0 when threshold is missing. Two devices give "d1;Gate;3,d2;Door;0,"
							// before trimming.
							accessControlList += (accessInfo.getString("deviceId") + ";" + accessInfo.getString("accessName")+";"+
									accessInfo.optInt("threshold") + ",");
						}
						// The substring drops the trailing comma, and an empty accessList yields
						// "". If accessControlInfo itself is null, neither the access list nor
						// accessTermEnd is set.
						userModel.setAccessControlList(accessControlList.length() > 0 ? 
								accessControlList.substring(0, accessControlList.length() - 1) : "");
					} else {
						userModel.setAccessControlList("");
					}
					if(accessControlInfo.isNull("accessTermEnd")){
						userModel.setAccessTermEnd("");
					}else {
						userModel.setAccessTermEnd(accessControlInfo.getString("accessTermEnd"));
					}
					
				}
				
				//考勤机权限
				if(!data.isNull("attendanceType")){
					String attendanceType = data.getString("attendanceType");
					userModel.setAttendanceType(attendanceType);
					// The photo flag and device list are read only when attendanceType is "Y";
					// other values only record the type.
					if("Y".equals(attendanceType)){
						//打卡照片开关
						if(!data.isNull("checkingPhotoFlag")){
							userModel.setCheckingPhotoFlag(data.getString("checkingPhotoFlag"));
						}
						//打卡设备集合
						String attendanceDeviceList = "";
						if(!data.isNull("attendanceDeviceList")){
							JSONArray attendanceList = data.getJSONArray("attendanceDeviceList");
							JSONObject attendanceInfo;
							for(int i = 0; i < attendanceList.length();i++){
								attendanceInfo = attendanceList.getJSONObject(i);
								// Devices are joined as "no,name,mac" with "|" between them, so
								// two devices become "A1,Front,m1|A2,Back,m2" once the last bar is
								// trimmed.
								attendanceDeviceList += (attendanceInfo.getString("attendanceDeviceNo") + "," + 
										attendanceInfo.getString("attendanceDeviceName")+","+
										attendanceInfo.getString("attendanceMacAddr") + "|");
							}
							userModel.setAttendanceDeviceList(attendanceDeviceList.length() > 0 ? 
									attendanceDeviceList.substring(0, attendanceDeviceList.length() - 1) : "");
						}else {
							userModel.setAttendanceDeviceList("");
						}
					}
				}
				// userModel is put only on success. A nonzero error returns null with no "error"
				// key.
				map.put("userModel", userModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}

/*
 * Parses the reply to binding a device. When updateResult is present it returns that result, an
 * optional description and a UserModel. The model carries the access-control list as one string
 * with entries joined by commas, plus the access term end. A missing updateResult, a nonzero error
 * or any JSONException gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.UserModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BondDeviceParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		int error;
		try {
			error = object.getInt("error");
			if(error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = object.getJSONObject("data");
				UserModel model = new UserModel();
				
				// Even with error 0, a missing or null updateResult nulls the whole map.
				if(!data.isNull("updateResult")) {
					rMap.put("updateResult", data.getInt("updateResult"));
					
					if(!data.isNull("updateDescript")) {
						rMap.put("updateDescript", data.getString("updateDescript"));
					}
					
					// Without accessControlInfo, the model is still stored, but its access fields
					// are never set.
					if(!data.isNull("accessControlInfo")) {
						String accessControlList = "";
						JSONObject accessControlInfo= data.getJSONObject("accessControlInfo");
						
						if(!accessControlInfo.isNull("accessList")) {
							JSONArray accessList = accessControlInfo.getJSONArray("accessList");
							JSONObject accessInfo;
							
							// threshold is read with optInt, so a missing threshold becomes 0.
							// deviceId and accessName are required and throw when absent.
							for(int i = 0; i < accessList.length(); i ++) {
								accessInfo = accessList.getJSONObject(i);
								// Each entry adds "deviceId;accessName;threshold," as LoginUserParser
								// writes it (OpenDoor4BlueToothMain reads the threshold).
								accessControlList += accessInfo.getString("deviceId") + ";" + 
												     accessInfo.getString("accessName") + ";" + accessInfo.optInt("threshold") + ",";
							}
							
							// Drops the trailing comma. Two entries building "a;A;3,b;B;0," become
							// "a;A;3,b;B;0", and an empty accessList gives "".
							model.setAccessControlList(accessControlList.length() > 0 ? accessControlList.substring(0, accessControlList.length() - 1) : "");
						}else {
							model.setAccessControlList("");
						}
						
						if(accessControlInfo.isNull("accessTermEnd")) {
							model.setAccessTermEnd("");
						}else {
							model.setAccessTermEnd(accessControlInfo.getString("accessTermEnd"));
						}
					}
					rMap.put("userModel", model);
				}else {
					rMap = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}
}

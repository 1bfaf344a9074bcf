/*
 * Copies a device's check-plan fields into one string map under "data", alongside "errorMessage".
 * The result map is never null and has no "error" key; "data" is added only when error is 0, and
 * it is null when the reply has no data object.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *@description <p>检测设备计划数据解析</p> 
 */
public class DeviceCheckPlanParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String ,Object> rMap = new HashMap<String, Object>();
		Map<String, String> dataMap = null;
		rMap.put("errorMessage", jsonObject.optString("errorMessage"));
		// The default of 1 means a reply without "error" gets no "data" key.
		int error = jsonObject.optInt("error", 1);
		if(error == 0){
			JSONObject jo = jsonObject.optJSONObject("data");
			if(jo != null){
				dataMap = new HashMap<String, String>();
				// Each field becomes "" when it is missing.
				dataMap.put("checkTypeName", jo.optString("checkTypeName"));
				dataMap.put("checkType", jo.optString("checkType"));
				dataMap.put("durationTypeName", jo.optString("durationTypeName"));
				dataMap.put("checkTime", jo.optString("checkTime"));
				dataMap.put("nearCheckTime", jo.optString("nearCheckTime"));
				dataMap.put("mastEmpNames", jo.optString("mastEmpNames"));
				dataMap.put("secondEmpNames", jo.optString("secondEmpNames"));
			}
			rMap.put("data", dataMap);
		}
		return rMap;
	}

}

/*
 * Reads the live values of a device's check parameters into string maps under "data", alongside
 * "errorMessage". "error" is required and read as an int but not stored; a missing "error", or a
 * data object without a dataList, throws and makes the result null. "data" is added only when
 * error is 0, and it is null if the reply has no data object.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description <p>检测设备下的检测参数实时在线监测解析</p> 
 */
public class DeviceCheckParamsDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		List<HashMap<String, String>> list = null;
		Map<String, Object> rMap = null;
		try {
			rMap = new HashMap<String, Object>();
			int error = jsonObject.getInt("error");
			// Unlike "error", a missing errorMessage is allowed and becomes "".
			rMap.put("errorMessage", jsonObject.optString("errorMessage"));
			if (error == 0) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					// Once data exists, dataList and each of its elements must be JSON objects;
					// otherwise the result is null.
					JSONArray ja = data.getJSONArray("dataList");
					// An empty dataList yields an empty list.
					list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json = ja.getJSONObject(i);
						HashMap<String, String> jsonMap = new HashMap<String, String>();
						jsonMap.put("paramName", json.optString("paramName"));
						jsonMap.put("paramValue", json.optString("paramValue"));
						jsonMap.put("paramId", json.optString("paramId"));
						jsonMap.put("remarks", json.optString("remarks"));
						jsonMap.put("isOk", json.optString("isOk"));
						list.add(jsonMap);
					}
				}
				rMap.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}

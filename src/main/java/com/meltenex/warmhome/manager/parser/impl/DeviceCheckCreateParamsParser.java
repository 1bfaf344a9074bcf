/*
 * Builds the list of check parameters for a selected device under "data", as one string map per
 * dataList entry, with "errorMessage" always set. The map is never null and has no "error" key;
 * "data" is added only when error is 0, and it holds null when "data" or its dataList is missing
 * or empty.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *@description <p>选中巡检设备对应的巡检参数</p> 
 */
public class DeviceCheckCreateParamsParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String ,Object> rMap = new HashMap<String, Object>();
		List<HashMap<String, String>> list = null;
		// Unlike the sibling parsers that default to 1, a missing "error" reads as 0 and is
		// treated as success.
		int error = jsonObject.optInt("error");
		rMap.put("errorMessage", jsonObject.optString("errorMessage"));
		if(error == 0){
			JSONObject jo = jsonObject.optJSONObject("data");
			if(jo != null){
				JSONArray ja = jo.optJSONArray("dataList");
				// An empty dataList leaves list null rather than an empty list.
				if(ja != null && ja.length() > 0){
					list = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json = ja.optJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("paramName", json.optString("paramName"));
						tempMap.put("paramId", json.optString("paramId"));
						tempMap.put("paramType", json.optString("paramType"));
						tempMap.put("sortOrder", json.optString("sortOrder"));
						tempMap.put("defaultValue", json.optString("defaultValue"));
						tempMap.put("checkValue", json.optString("checkValue"));
						tempMap.put("maxValue", json.optString("maxValue"));
						tempMap.put("minValue", json.optString("minValue"));
						// isFixs and isOvers are not read from the reply; every entry starts with
						// these fixed values.
						tempMap.put("isFixs", "00");
						tempMap.put("isOvers", "N");
						list.add(tempMap);
					}
				}
			}
			rMap.put("data", list);
		}
		return rMap;
	}

}

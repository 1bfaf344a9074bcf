/*
 * Parses the device fault list response into a map of the integer error code, its message and,
 * when the code is 0 and dataList has entries, a list of per-fault maps. Each fault map carries
 * faultId, faultLevel, faultStatus, foundTime and problemRemark, with absent or JSON-null values
 * replaced by empty strings. A JSONException anywhere, including a missing data object or dataList
 * array, makes the method return null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备故障查询列表解析
 *
 */
public class DeviceFaultListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rootMap = new HashMap<String, Object>();
		try {
			int error = json.getInt("error");
			String errorMessage = json.getString("errorMessage");
			if (error == 0) {
				JSONObject rootJson = json.getJSONObject("data");
				if (rootJson != null ) {
					JSONArray dataJson = rootJson.getJSONArray("dataList");
					// With no entries the data key is omitted rather than set to an empty list.
					if (dataJson != null && dataJson.length() > 0) {
						ArrayList<HashMap<String, Object>> dataLists = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < dataJson.length(); i++) {
							JSONObject jsonObject = dataJson.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							if (!jsonObject.isNull("faultId")) {
								map.put("faultId", jsonObject.getString("faultId"));
							} else {
								map.put("faultId", "");
							}
							
							if (!jsonObject.isNull("faultLevel")) {
								map.put("faultLevel", jsonObject.getString("faultLevel"));
							} else {
								map.put("faultLevel", "");
							}
							if (!jsonObject.isNull("faultStatus")) {
								map.put("faultStatus", jsonObject.getString("faultStatus"));
							} else {
								map.put("faultStatus", "");
							}
							
							if (!jsonObject.isNull("foundTime")) {
								map.put("foundTime", jsonObject.getString("foundTime"));
							} else {
								map.put("foundTime", "");
							}
							if (!jsonObject.isNull("problemRemark")) {
								map.put("problemRemark", jsonObject.getString("problemRemark"));
							} else {
								map.put("problemRemark", "");
							}
							
							dataLists.add(map);
						}
						rootMap.put("data", dataLists);
					}
				}
			}
			// The status pair is written after the list, so both success and error codes carry it.
			rootMap.put("error", error);
			rootMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			rootMap = null;
		}
		return rootMap;
	}

}

/*
 * Parses a paged device maintenance list response into a map holding the integer error code, its
 * message and, when the code is 0, the total, pageIndex and matchTotal strings plus one map per
 * dataList entry. Each entry map holds ten string keys, such as deviceId, nextCheckTime,
 * maintainLevel, isOver and isOverName, with absent or JSON-null values set to empty strings. The
 * envelope, paging and dataList keys are read strictly, so if any is missing the method returns
 * null.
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
 * 设备维修检修查询列表解析
 *
 */
public class DeviceMaintainListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rootMap = new HashMap<String, Object>();
		try {
			// getInt throws if error is missing or not numeric, and the catch then turns the
			// result into null.
			int error = json.getInt("error");
			String errorMessage = json.getString("errorMessage");
			if (error == 0) {
				JSONObject rootJson = json.getJSONObject("data");
				if (rootJson != null) {
					String total = rootJson.getString("total");
					String pageIndex = rootJson.getString("pageIndex");
					String matchTotal = rootJson.getString("matchTotal");
					// Paging counters are stored as strings, not parsed into numbers, so callers
					// must convert them themselves.
					rootMap.put("total", total);
					rootMap.put("pageIndex", pageIndex);
					rootMap.put("matchTotal", matchTotal);

					JSONArray dataJson = rootJson.getJSONArray("dataList");
					// No entries means no data key at all, rather than an empty list.
					if (dataJson != null && dataJson.length() > 0) {
						ArrayList<HashMap<String, Object>> dataLists = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < dataJson.length(); i++) {
							JSONObject jsonObject = dataJson.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							if (!jsonObject.isNull("deviceId")) {
								map.put("deviceId", jsonObject.getString("deviceId"));
							} else {
								map.put("deviceId", "");
							}
							
							if (!jsonObject.isNull("serialNo")) {
								map.put("serialNo", jsonObject.getString("serialNo"));
							} else {
								map.put("serialNo", "");
							}
							if (!jsonObject.isNull("deviceType")) {
								map.put("deviceType", jsonObject.getString("deviceType"));
							} else {
								map.put("deviceType", "");
							}
							
							if (!jsonObject.isNull("deviceName")) {
								map.put("deviceName", jsonObject.getString("deviceName"));
							} else {
								map.put("deviceName", "");
							}
							if (!jsonObject.isNull("durationType")) {
								map.put("durationType", jsonObject.getString("durationType"));
							} else {
								map.put("durationType", "");
							}
							
							if (!jsonObject.isNull("installAt")) {
								map.put("installAt", jsonObject.getString("installAt"));
							} else {
								map.put("installAt", "");
							}
							// nextCheckTime is copied as text with no date parsing; an entry with
							// "nextCheckTime":null maps it to "".
							if (!jsonObject.isNull("nextCheckTime")) {
								map.put("nextCheckTime", jsonObject.getString("nextCheckTime"));
							} else {
								map.put("nextCheckTime", "");
							}
							
							if (!jsonObject.isNull("maintainLevel")) {
								map.put("maintainLevel", jsonObject.getString("maintainLevel"));
							} else {
								map.put("maintainLevel", "");
							}
							if (!jsonObject.isNull("durationType")) {
								map.put("durationType", jsonObject.getString("durationType"));
							} else {
								map.put("durationType", "");
							}
							
							if (!jsonObject.isNull("isOverName")) {
								map.put("isOverName", jsonObject.getString("isOverName"));
							} else {
								map.put("isOverName", "");
							}
							if (!jsonObject.isNull("isOver")) {
								map.put("isOver", jsonObject.getString("isOver"));
							} else {
								map.put("isOver", "");
							}
							
							dataLists.add(map);
						}
						rootMap.put("data", dataLists);
					}
				}
			}
			// error and errorMessage are set after the list, so a failing response with code 2
			// yields a map with just these two keys.
			rootMap.put("error", error);
			rootMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			rootMap = null;
		}
		return rootMap;
	}

}

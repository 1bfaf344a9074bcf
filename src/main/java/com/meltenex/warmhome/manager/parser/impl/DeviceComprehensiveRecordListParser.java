/*
 * Converts a paged query response for combined device records from a JSONObject into a HashMap for
 * the caller. The integer error code and its message are read first. Only when the code is 0 are
 * the paging counters and each entry of dataList copied, with ten named string fields per entry. A
 * JSONException, such as a missing error, errorMessage, data, total, pageIndex, matchTotal or
 * dataList key, makes the whole result null, so callers must check for null before reading any
 * key.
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
 * 设备综合记录查询列表解析
 *
 */
public class DeviceComprehensiveRecordListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rootMap = new HashMap<String, Object>();
		try {
			// getInt throws JSONException when error is absent or not numeric, which sends control
			// to the catch and makes the method return null.
			int error = json.getInt("error");
			String errorMessage = json.getString("errorMessage");
			if (error == 0) {
				JSONObject rootJson = json.getJSONObject("data");
				if (rootJson != null) {
					// The three paging values are kept as strings, not parsed into numbers, and
					// getString fails the whole parse if any one of them is absent.
					String total = rootJson.getString("total");
					String pageIndex = rootJson.getString("pageIndex");
					String matchTotal = rootJson.getString("matchTotal");
					rootMap.put("total", total);
					rootMap.put("pageIndex", pageIndex);
					rootMap.put("matchTotal", matchTotal);

					JSONArray dataJson = rootJson.getJSONArray("dataList");
					// An empty dataList leaves the data key out of the result entirely, so callers
					// must treat a missing data key as zero rows.
					if (dataJson != null && dataJson.length() > 0) {
						ArrayList<HashMap<String, Object>> dataLists = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < dataJson.length(); i++) {
							JSONObject jsonObject = dataJson.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							// A field that is absent or JSON null becomes an empty string, so
							// every entry map holds all ten keys; for example an entry lacking
							// checkTypeName still yields checkTypeName mapped to "".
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

							if (!jsonObject.isNull("installAt")) {
								map.put("installAt", jsonObject.getString("installAt"));
							} else {
								map.put("installAt", "");
							}

							if (!jsonObject.isNull("checkType")) {
								map.put("checkType", jsonObject.getString("checkType"));
							} else {
								map.put("checkType", "");
							}
							if (!jsonObject.isNull("checkTypeName")) {
								map.put("checkTypeName", jsonObject.getString("checkTypeName"));
							} else {
								map.put("checkTypeName", "");
							}

							if (!jsonObject.isNull("maintainType")) {
								map.put("maintainType", jsonObject.getString("maintainType"));
							} else {
								map.put("maintainType", "");
							}
							if (!jsonObject.isNull("maintainTypeName")) {
								map.put("maintainTypeName", jsonObject.getString("maintainTypeName"));
							} else {
								map.put("maintainTypeName", "");
							}

							if (!jsonObject.isNull("isFault")) {
								map.put("isFault", jsonObject.getString("isFault"));
							} else {
								map.put("isFault", "");
							}
							if (!jsonObject.isNull("isFaultName")) {
								map.put("isFaultName", jsonObject.getString("isFaultName"));
							} else {
								map.put("isFaultName", "");
							}

							dataLists.add(map);
						}
						rootMap.put("data", dataLists);
					}
				}
			}
			// error and errorMessage are added last, so they are present for success and for
			// nonzero codes alike; a response with error 3 yields a map holding only these two
			// keys.
			rootMap.put("error", error);
			rootMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			rootMap = null;
		}
		return rootMap;
	}

}

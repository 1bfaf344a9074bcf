/*
 * Turns a maintenance-plan list response into a map that holds "error" and "errorMessage" and,
 * when the code is 0, a "data" list of per-plan maps. Each plan map always has eight string
 * fields, with null or missing values stored as "". A "maintainParamList" is added only when the
 * plan has one, and each of its params may carry its own "childrenParamList". Any JSONException,
 * including one from a single nested entry, makes the method return null instead of a partial map.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMaintainPlanListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jo) {

		// Created before the try so the error keys can be added after parsing; the catch block
		// replaces it with null.
		Map<String, Object> respMap = new HashMap<String, Object>();

		try {

			// Both fields are read with throwing getters, so a response without "error" or
			// "errorMessage" gives null rather than a map.
			int error = jo.getInt("error");
			String errorMessage = jo.getString("errorMessage");
			if (error == 0) {

				// getJSONObject throws when "data" is absent, so a success response must carry a
				// data object.
				JSONObject data = jo.getJSONObject("data");
				if (data != null) {

					JSONArray ja = data.getJSONArray("dataList");
					// An empty or absent-but-null dataList leaves the "data" key out entirely
					// rather than storing an empty list, so callers must handle a missing key.
					if (ja != null && ja.length() > 0) {

						ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < ja.length(); i++) {

							JSONObject room = ja.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							// isNull is true both for a missing key and for JSON null, so every
							// plan map ends up with the same eight keys and "" marks a blank
							// value.
							if (!room.isNull("planId")) {
								map.put("planId", room.getString("planId"));
							} else {
								map.put("planId", "");
							}

							if (!room.isNull("maintainLevel")) {
								map.put("maintainLevel", room.getString("maintainLevel"));
							} else {
								map.put("maintainLevel", "");
							}

							if (!room.isNull("durationType")) {
								map.put("durationType", room.getString("durationType"));
							} else {
								map.put("durationType", "");
							}

							if (!room.isNull("maintainType")) {
								map.put("maintainType", room.getString("maintainType"));
							} else {
								map.put("maintainType", "");
							}

							if (!room.isNull("nearCheckTime")) {
								map.put("nearCheckTime", room.getString("nearCheckTime"));
							} else {
								map.put("nearCheckTime", "");
							}

							if (!room.isNull("noticeAmount")) {
								map.put("noticeAmount", room.getString("noticeAmount"));
							} else {
								map.put("noticeAmount", "");
							}

							if (!room.isNull("checkEmployee")) {
								map.put("checkEmployee", room.getString("checkEmployee"));
							} else {
								map.put("checkEmployee", "");
							}

							if (!room.isNull("otherEmployee")) {
								map.put("otherEmployee", room.getString("otherEmployee"));
							} else {
								map.put("otherEmployee", "");
							}

							// The key is set only when the array exists and is non-empty;
							// optJSONArray gives null for a value that is not an array, which also
							// skips it.
							if (!room.isNull("maintainParamList")) {
								JSONArray propertyList = room.optJSONArray("maintainParamList");
								if (propertyList != null && propertyList.length() > 0) {
									ArrayList<HashMap<String, Object>> pList = new ArrayList<HashMap<String, Object>>();
									for (int j = 0; j < propertyList.length(); j++) {
										JSONObject obj1 = propertyList.getJSONObject(j);
										HashMap<String, Object> pMap = new HashMap<String, Object>();
										// optString yields "" for a missing key, so param maps
										// need no null checks.
										pMap.put("paramId", obj1.optString("paramId"));
										pMap.put("paramName", obj1.optString("paramName"));
										pMap.put("sortOrder", obj1.optString("sortOrder"));

										// Only params that have children get this key, and the
										// child maps are typed String to String, unlike the parent
										// maps, which hold Object values.
										JSONArray propertyList2 = obj1.optJSONArray("childrenParamList");
										if (propertyList2 != null && propertyList2.length() > 0) {
											ArrayList<HashMap<String, String>> pList2 = new ArrayList<HashMap<String, String>>();
											for (int k = 0; k < propertyList2.length(); k++) {
												JSONObject obj2 = propertyList2.getJSONObject(k);
												HashMap<String, String> pMap2 = new HashMap<String, String>();
												pMap2.put("paramId", obj2.optString("paramId"));
												pMap2.put("paramName", obj2.optString("paramName"));
												pMap2.put("sortOrder", obj2.optString("sortOrder"));

												pList2.add(pMap2);
											}
											pMap.put("childrenParamList", pList2);
										}

										pList.add(pMap);
									}
									map.put("maintainParamList", pList);
								}
							}

							dataList.add(map);
						}
						respMap.put("data", dataList);
					}
				}
			}
			// Written on every non-exception path, so a non-zero error still reaches the caller
			// with its message but no data.
			respMap.put("error", error);
			respMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// A null result means the JSON did not have the expected shape, which is different
			// from an error code returned by the server.
			respMap = null;
		}

		return respMap;
	}

}

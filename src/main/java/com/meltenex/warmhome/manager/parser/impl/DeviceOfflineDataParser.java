/*
 * Handles the offline-data package for devices and patrol points. The parser only records the
 * error code, the version number, an "isNew" flag and the raw data as a JSON string, and it never
 * fails because every read uses an opt getter. The two lookup methods take JSON text, such as the
 * string the parser keeps under "data". Each one searches a top-level array for the first entry
 * whose "serialNo" equals the requested one and turns that entry into a model. A lookup returns
 * null both when no entry matches and when the text is malformed.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.meltenex.warmhome.manager.model.DeviceCheckModel;
import com.meltenex.warmhome.manager.model.PatrolPointDetailModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOfflineDataParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jo) {

		Map<String, Object> respMap = new HashMap<String, Object>();

		// optInt returns 0 for a missing error field, so a response with no error field counts as
		// success here.
		int errorCode = jo.optInt("error");
		String errorMessage = jo.optString("errorMessage");

		// Stored under "errorCode", not "error" as the other parsers use, so callers of this
		// parser must read that key.
		respMap.put("errorCode", errorCode);
		respMap.put("errorMessage", errorMessage);

		int isNew = 0;
		JSONObject data = jo.optJSONObject("data");

		if (data != null) {
			// Defaults to 0 when data is missing, so "isNew" is always present in the result even
			// though "versionNo" and "data" may be absent.
			isNew = data.optInt("isNew", 0);
			respMap.put("versionNo", data.optString("versionNo"));
			// Kept as text rather than parsed, so the lookups below re-parse it on each call.
			respMap.put("data", data.toString());
		}
		respMap.put("isNew", isNew);

		return respMap;
	}

	public DeviceCheckModel findDeviceById(String tJson, String tSerialNo) {

		try {
			JSONArray ja = new JSONObject(tJson).optJSONArray("deviceList");
			DeviceCheckModel model = null;
			if (ja != null) {

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					String serialNo = jo.optString("serialNo");
					// optString gives "" for an entry with no serialNo, so such an entry matches
					// only an empty search key, and a null tSerialNo matches nothing.
					if (serialNo.equals(tSerialNo)) {
						model = new DeviceCheckModel();
						model.setSerialNo(serialNo); // 设备ID
						model.setCommunityId(jo.optString("communityId"));
						model.setTypeId(jo.optString("typeId")); // 设备类型ID
						model.setTypeName(jo.optString("typeName")); // 设备类型名称
						model.setDeviceName(jo.optString("deviceName")); // 设备名称
						model.setInstallAt(jo.optString("installAt")); // 安装位置
						model.setTypeNo(jo.optString("typeNo"));

						JSONArray userJA2 = jo.optJSONArray("paramList");
						// Without a paramList the model's param list is never set.
						if (userJA2 != null) {
							ArrayList<HashMap<String, String>> userList2 = new ArrayList<HashMap<String, String>>();
							for (int j = 0; j < userJA2.length(); j++) {
								// This overwrites the outer loop's entry variable, which works
								// only because the loop breaks right after this match.
								jo = userJA2.getJSONObject(j);
								HashMap<String, String> userMap2 = new HashMap<String, String>();

								userMap2.put("paramName", jo.optString("paramName")); // 巡检项目名称
								userMap2.put("paramId", jo.optString("paramId")); // 巡检项目ID
								userMap2.put("paramType", jo.optString("paramType")); // 字段类型
								userMap2.put("sortOrder", jo.optString("sortOrder")); // 排序

								userMap2.put("defaultValue", jo.optString("defaultValue")); // 默认值
								userMap2.put("checkValue", jo.optString("checkValue")); // 检测值
								userMap2.put("maxValue", jo.optString("maxValue")); // 最大值
								userMap2.put("minValue", jo.optString("minValue")); // 最小值

								// These result fields do not come from the JSON: every param
								// starts with "00" and "N" as its initial repair and over-limit
								// state.
								userMap2.put("isFixs", "00"); // 是否维修
								userMap2.put("isOvers", "N"); // 是否超标

								userList2.add(userMap2);
							}
							model.setParamList(userList2);
						}
						break;
					}
				}
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public PatrolPointDetailModel findPatrolPointById(String tJson, String tSerialNo) {

		try {
			PatrolPointDetailModel model = null;
			
			JSONArray ja = new JSONObject(tJson).optJSONArray("cruisePointList");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					String serialNo = jo.optString("serialNo");
					if (serialNo.equals(tSerialNo)) {
						// Gson fills the model by matching the entry's JSON field names to the
						// model's fields, so a renamed field is silently left unset.
						model = new Gson().fromJson(jo.toString(), PatrolPointDetailModel.class);
						break;
					}
				}
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

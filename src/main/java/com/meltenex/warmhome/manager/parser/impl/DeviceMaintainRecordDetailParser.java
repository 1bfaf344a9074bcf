/*
 * Reads one maintenance-record detail response into a map with "error", "errorMessage" and, when
 * the code is 0, a "data" map of seven string fields. Optional lists are attached for the checked
 * params, which may have nested child params and carry "isFix"/"isFixName" results, and for
 * pictures given as small and big URL pairs. Missing fields are read with opt getters, so only a
 * missing or non-numeric "error" or a malformed array entry triggers the JSONException path that
 * returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMaintainRecordDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jo) {

		// Stays null if the exception fires, which the caller sees as an unparseable response.
		Map<String, Object> respMap = null;
		try {

			respMap = new HashMap<String, Object>();

			int error = jo.getInt("error");
			// optString gives "" when the message is missing, unlike the list parsers, which
			// require the key.
			String errorMessage = jo.optString("errorMessage");
			if (error == 0) {

				JSONObject data = jo.optJSONObject("data");
				// Stays null when "data" is absent or not an object, so on success the "data" key
				// is still present but maps to null.
				HashMap<String, Object> map = null;
				if (data != null) {

					map = new HashMap<String, Object>();
					map.put("deviceName", data.optString("deviceName")); // 设备名称
					map.put("maintainLevel", data.optString("maintainLevel")); // 保养级别
					map.put("maintainType", data.optString("maintainType")); // 保养方式
					map.put("recordTime", data.optString("recordTime")); // 保养时间
					map.put("stopTime", data.optString("stopTime")); // 停机时长
					map.put("checkEmployee", data.optString("checkEmployee")); // 保养人
					map.put("remark", data.optString("remark")); // 备注

					// Absent, non-array or empty lists leave "maintainParamList" out of the detail
					// map.
					JSONArray listJA = data.optJSONArray("maintainParamList");
					if (listJA != null && listJA.length() > 0) {
						// Declared outside the loops and reassigned for each entry; each map built
						// from them is a fresh HashMap, so nothing is shared between entries.
						JSONObject obj, obj2;
						ArrayList<HashMap<String, Object>> pList = new ArrayList<HashMap<String, Object>>();
						for (int j = 0; j < listJA.length(); j++) {
							obj = listJA.getJSONObject(j);
							HashMap<String, Object> pMap = new HashMap<String, Object>();
							pMap.put("paramId", obj.optString("paramId"));
							pMap.put("paramName", obj.optString("paramName"));
							pMap.put("sortOrder", obj.optString("sortOrder"));
							pMap.put("isFix", obj.optString("isFix")); // 结果值
							pMap.put("isFixName", obj.optString("isFixName")); // 结果信息

							JSONArray listJA2 = obj.optJSONArray("childrenParamList");
							if (listJA2 != null && listJA2.length() > 0) {
								ArrayList<HashMap<String, String>> pList2 = new ArrayList<HashMap<String, String>>();
								for (int k = 0; k < listJA2.length(); k++) {
									// getJSONObject throws on a non-object child entry, which
									// discards the whole response via the catch.
									obj2 = listJA2.getJSONObject(k);
									HashMap<String, String> pMap2 = new HashMap<String, String>();
									pMap2.put("paramId", obj2.optString("paramId"));
									pMap2.put("paramName", obj2.optString("paramName"));
									pMap2.put("sortOrder", obj2.optString("sortOrder"));
									pMap2.put("isFix", obj2.optString("isFix")); // 结果值
									pMap2.put("isFixName", obj2.optString("isFixName")); // 结果信息

									pList2.add(pMap2);
								}
								pMap.put("childrenParamList", pList2);
							}
							pList.add(pMap);
						}
						map.put("maintainParamList", pList);
					}
					
					// Each picture becomes a two-key map; the key is omitted when there are no
					// pictures, not set to an empty list.
					JSONArray picJA = data.optJSONArray("picList"); // 图片
					if (picJA != null && picJA.length() > 0) {
						ArrayList<HashMap<String, String>> pList = new ArrayList<HashMap<String, String>>();
						for (int j = 0; j < picJA.length(); j++) {
							JSONObject obj2 = picJA.getJSONObject(j);
							HashMap<String, String> pMap = new HashMap<String, String>();
							pMap.put("smallPicUrl", obj2.optString("smallPicUrl"));
							pMap.put("bigPicUrl", obj2.optString("bigPicUrl"));		
							pList.add(pMap);
						}
						map.put("picList", pList);
					}
					
				}
				// Only added on success, so for a non-zero error the map has no "data" key at all.
				respMap.put("data", map);
			}
			respMap.put("error", error);
			respMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException discards everything, including the error code already read.
			respMap = null;
		}
		return respMap;
	}

}

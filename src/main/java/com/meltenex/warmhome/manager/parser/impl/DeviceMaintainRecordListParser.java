/*
 * Parses a paged list of maintenance records: on error code 0 it copies the paging counters
 * "total", "pageIndex" and "matchTotal" to the top level of the result and builds a "data" list of
 * record maps. Each record map holds ten string fields, with missing or JSON-null values stored as
 * "". "error" and "errorMessage" are always added unless a JSONException occurs, in which case the
 * method returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMaintainRecordListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jo) {

		Map<String, Object> respMap = new HashMap<String, Object>();

		try {

			int error = jo.getInt("error");
			// getString throws if the message is missing, so even a failure response must carry
			// "errorMessage" to avoid a null result.
			String errorMessage = jo.getString("errorMessage");
			if (error == 0) {

				JSONObject data = jo.getJSONObject("data");
				if (data != null) {

					// All three paging values are required; if any is missing, the whole page is
					// lost through the catch. They are kept as strings, so callers convert them to
					// numbers themselves.
					String total = data.getString("total");
					String pageIndex = data.getString("pageIndex");
					String matchTotal = data.getString("matchTotal");
					respMap.put("total", total);
					respMap.put("pageIndex", pageIndex);
					respMap.put("matchTotal", matchTotal);

					JSONArray ja = data.getJSONArray("dataList");
					// With an empty page the paging counters are still present but "data" is
					// absent, e.g. total "5", pageIndex "2" and no list.
					if (ja != null && ja.length() > 0) {

						ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
						for (int j = 0; j < ja.length(); j++) {

							JSONObject room = ja.getJSONObject(j);
							
							HashMap<String, Object> map = new HashMap<String, Object>();
							// Every record gets all ten keys, so consumers can read any of them
							// without null checks.
							if (!room.isNull("maintainRecordId")) {
								map.put("maintainRecordId", room.getString("maintainRecordId"));
							} else {
								map.put("maintainRecordId", "");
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

							if (!room.isNull("recordTime")) {
								map.put("recordTime", room.getString("recordTime"));
							} else {
								map.put("recordTime", "");
							}

							if (!room.isNull("checkEmployee")) {
								map.put("checkEmployee", room.getString("checkEmployee"));
							} else {
								map.put("checkEmployee", "");
							}
							
							// The code ("isOver") and its display text ("isOverName") are read
							// separately, so they are not checked against each other here.
							if (!room.isNull("isOver")) {
								map.put("isOver", room.getString("isOver"));
							} else {
								map.put("isOver", "");
							}	
							
							if (!room.isNull("isOverName")) {
								map.put("isOverName", room.getString("isOverName"));
							} else {
								map.put("isOverName", "");
							}
							
							if (!room.isNull("isFault")) {
								map.put("isFault", room.getString("isFault"));
							} else {
								map.put("isFault", "");
							}	
							
							if (!room.isNull("isFaultName")) {
								map.put("isFaultName", room.getString("isFaultName"));
							} else {
								map.put("isFaultName", "");
							}
							
							dataList.add(map);
						}
						respMap.put("data", dataList);
					}
				}
			}
			// Added after the data, so these two keys exist on both the success path and the
			// error-code path.
			respMap.put("error", error);
			respMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Null is used only for malformed JSON; a server-side failure still returns a map.
			respMap = null;
		}

		return respMap;
	}

}

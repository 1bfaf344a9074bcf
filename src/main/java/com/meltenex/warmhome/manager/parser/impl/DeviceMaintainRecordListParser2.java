/*
 * Parses a paged list of device maintenance records the same way as the sibling record parser, but
 * each entry holds twelve device-oriented string fields such as serial number, device type and
 * name, and the last and next check times. Paging counters go to the top level of the result, the
 * entries go under "data", and "error"/"errorMessage" are always added, unless a JSONException
 * occurs, in which case the whole result is null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMaintainRecordListParser2 implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jo) {

		Map<String, Object> respMap = new HashMap<String, Object>();

		try {

			int error = jo.getInt("error");
			// Required even when error is non-zero; without it the response cannot be parsed and
			// null is returned.
			String errorMessage = jo.getString("errorMessage");
			if (error == 0) {

				// Throws when "data" is absent, which sends a successful but data-less response to
				// the catch.
				JSONObject data = jo.getJSONObject("data");
				if (data != null) {

					// The paging values are mandatory and kept as strings; a missing one makes the
					// entire result null.
					String total = data.getString("total");
					String pageIndex = data.getString("pageIndex");
					String matchTotal = data.getString("matchTotal");
					respMap.put("total", total);
					respMap.put("pageIndex", pageIndex);
					respMap.put("matchTotal", matchTotal);

					JSONArray ja = data.getJSONArray("dataList");
					// When the list is empty, "data" is left out, so callers should treat a
					// missing key as zero records, not as a failure.
					if (ja != null && ja.length() > 0) {

						ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
						for (int j = 0; j < ja.length(); j++) {

							JSONObject room = ja.getJSONObject(j);
							HashMap<String, Object> map = new HashMap<String, Object>();
							
							// The isNull-or-empty pattern gives each record all twelve keys; a
							// JSON null, for example, becomes "" rather than the text "null".
							if (!room.isNull("serialNo")) {
								map.put("serialNo", room.getString("serialNo"));
							} else {
								map.put("serialNo", "");
							}
							
							if (!room.isNull("maintainRecordId")) {
								map.put("maintainRecordId", room.getString("maintainRecordId"));
							} else {
								map.put("maintainRecordId", "");
							}
							
							if (!room.isNull("deviceType")) {
								map.put("deviceType", room.getString("deviceType"));
							} else {
								map.put("deviceType", "");
							}
							
							if (!room.isNull("deviceName")) {
								map.put("deviceName", room.getString("deviceName"));
							} else {
								map.put("deviceName", "");
							}
							
							if (!room.isNull("nearCheckTime")) {
								map.put("nearCheckTime", room.getString("nearCheckTime"));
							} else {
								map.put("nearCheckTime", "");
							}
							
							// Both the last and the next check time are copied as raw strings with
							// no date parsing, so any format the server sends passes through
							// unchanged.
							if (!room.isNull("nextCheckTime")) {
								map.put("nextCheckTime", room.getString("nextCheckTime"));
							} else {
								map.put("nextCheckTime", "");
							}
							
							if (!room.isNull("maintainType")) {
								map.put("maintainType", room.getString("maintainType"));
							} else {
								map.put("maintainType", "");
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
							
							if (!room.isNull("isOverName")) {
								map.put("isOverName", room.getString("isOverName"));
							} else {
								map.put("isOverName", "");
							}
							
							if (!room.isNull("isOver")) {
								map.put("isOver", room.getString("isOver"));
							} else {
								map.put("isOver", "");
							}	
							
							if (!room.isNull("checkEmployee")) {
								map.put("checkEmployee", room.getString("checkEmployee"));
							} else {
								map.put("checkEmployee", "");
							}
							// Records keep the server's order.
							dataList.add(map);
						}
						respMap.put("data", dataList);
					}
				}
			}
			// Set outside the success branch so that error responses report their code and
			// message.
			respMap.put("error", error);
			respMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Discards the paging counters and any records already built.
			respMap = null;
		}

		return respMap;
	}

}

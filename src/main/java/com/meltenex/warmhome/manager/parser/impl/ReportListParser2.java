/*
 * Converts a report-and-repair list response into a map of plain string maps using only the
 * lenient opt getters, so nothing here throws JSONException and a missing field never aborts the
 * parse. A missing "error" reads as 0 and counts as success; a nonzero error returns null. A
 * successful result holds pageIndex, matchTotal and "data", a list with one HashMap per matchList
 * entry, or null when matchTotal is not positive.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报事与维修
 */

public class ReportListParser2 implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map1 = null;
		// optInt gives 0 for an absent or non-numeric error, so such a response is treated like a
		// success.
		int error = json.optInt("error");
		if (error == 0) {
			map1 = new HashMap<String, Object>();
			JSONObject data = json.optJSONObject("data");
			// A missing data object is replaced with an empty one, so matchTotal and pageIndex
			// read as 0 and the result is pageIndex 0, matchTotal 0 and data null.
			if (data == null) {
				data = new JSONObject();
			}
			int matchTotal = data.optInt("matchTotal");
			int pageIndex = data.optInt("pageIndex");
			ArrayList<HashMap<String, String>> temp1;
			if (matchTotal > 0) {
				JSONArray matchList = data.optJSONArray("matchList");
				temp1 = new ArrayList<HashMap<String, String>>();
				// The entry count comes from matchList itself; matchTotal only decides whether the
				// list is read at all.
				for (int i = 0; i < matchList.length(); i++) {
					HashMap<String, String> tempMap = new HashMap<String, String>();
					JSONObject temp = matchList.optJSONObject(i);
					// Most keys are copied only when present and not JSON null, so calling get for
					// an absent one returns null; optString turns numbers into their text, so
					// every stored value is a String.
					if (!temp.isNull("customerMatterId")) {
						tempMap.put("customerMatterId", temp.optString("customerMatterId"));
					}
					if (!temp.isNull("flowInstanceId")) {
						tempMap.put("flowInstanceId", temp.optString("flowInstanceId"));
					}

					if (!temp.isNull("isCompleted")) {
						tempMap.put("isCompleted", temp.optString("isCompleted"));
					}

					// applyAddr, buildingId, unitId, areaId and the two complianEmploy keys are
					// the exceptions: they are always present, holding an empty string when the
					// response lacks them or has JSON null.
					if (!temp.isNull("applyAddr")) {
						tempMap.put("applyAddr", temp.optString("applyAddr"));
					} else {
						tempMap.put("applyAddr", "");
					}
					
					if (!temp.isNull("buildingId")) {
						tempMap.put("buildingId", temp.optString("buildingId"));
					} else {
						tempMap.put("buildingId", "");
					}
					
					if (!temp.isNull("unitId")) {
						tempMap.put("unitId", temp.optString("unitId"));
					} else {
						tempMap.put("unitId", "");
					}
					
					if (!temp.isNull("areaId")) {
						tempMap.put("areaId", temp.optString("areaId"));
					} else {
						tempMap.put("areaId", "");
					}

					if (!temp.isNull("applyMethod")) {
						tempMap.put("applyMethod", temp.optString("applyMethod"));
					}

					if (!temp.isNull("applyMethodName")) {
						tempMap.put("applyMethodName", temp.optString("applyMethodName"));
					}

					if (!temp.isNull("statusCode")) {
						tempMap.put("statusCode", temp.optString("statusCode"));
					}

					if (!temp.isNull("statusName")) {
						tempMap.put("statusName", temp.optString("statusName"));
					}

					if (!temp.isNull("selfStatusCode")) {
						tempMap.put("selfStatusCode", temp.optString("selfStatusCode"));
					}

					if (!temp.isNull("selfStatusName")) {
						tempMap.put("selfStatusName", temp.optString("selfStatusName"));
					}

					if (!temp.isNull("matterType")) {
						tempMap.put("matterType", temp.optString("matterType"));
					}

					if (!temp.isNull("matterTypeName")) {
						tempMap.put("matterTypeName", temp.optString("matterTypeName"));
					}

					if (!temp.isNull("eventDetail")) {
						tempMap.put("eventDetail", temp.optString("eventDetail"));
					}

					if (!temp.isNull("locationType")) {
						tempMap.put("locationType", temp.optString("locationType"));
					}

					if (!temp.isNull("locationTypeName")) {
						tempMap.put("locationTypeName", temp.optString("locationTypeName"));
					}

					if (!temp.isNull("applyTime")) {
						tempMap.put("applyTime", temp.optString("applyTime"));
					}

					if (!temp.isNull("updateTime")) {
						tempMap.put("updateTime", temp.optString("updateTime"));
					}

					if (!temp.isNull("specifiedUserId")) {
						tempMap.put("specifiedUserId", temp.optString("specifiedUserId"));
					}

					if (!temp.isNull("specifiedUserName")) {
						tempMap.put("specifiedUserName", temp.optString("specifiedUserName"));
					}

					if (!temp.isNull("focusCount")) {
						tempMap.put("focusCount", temp.optString("focusCount"));
					}
					
					if (!temp.isNull("isFault")) {  //是否是故障报事报修
						tempMap.put("isFault", temp.optString("isFault"));
					}
					
					if (!temp.isNull("faultId")) {  //故障id
						tempMap.put("faultId", temp.optString("faultId"));
					}
					if (!temp.isNull("complianEmployIds")) {
						tempMap.put("complianEmployIds", temp.optString("complianEmployIds"));
					}else{
						tempMap.put("complianEmployIds", "");
					}
					
					if (!temp.isNull("complianEmployNames")) {
						tempMap.put("complianEmployNames", temp.optString("complianEmployNames"));
					}else{
						tempMap.put("complianEmployNames", "");
					}

					temp1.add(tempMap);
				}

			} else {
				// As in ReportListParser, an empty result is signalled by a null list, not an
				// empty one.
				temp1 = null;

			}
			// pageIndex and matchTotal are stored as Integers, 0 when the response omits them.
			map1.put("pageIndex", pageIndex);
			map1.put("matchTotal", matchTotal);
			map1.put("data", temp1);

		}
		return map1;
	}

}

/*
 * Parses a status-summary response into a map whose only key, "data", holds one string map per
 * matchList entry with bizStatus, bizStatusName and bizStatusCount when each is present. A nonzero
 * or missing error, or any JSONException, gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportListStatusDataParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				map = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				ArrayList<HashMap<String, String>> temp1 = null;
				// There is no total to check here; a missing or JSON-null matchList leaves "data"
				// null, while an empty array yields an empty list.
				if (!data.isNull("matchList")) {
					JSONArray matchList = data.getJSONArray("matchList");
					temp1 = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < matchList.length(); i++) {
						HashMap<String, String> tempMap = new HashMap<String, String>();
						JSONObject temp = matchList.getJSONObject(i);
						// Keys absent or null in an entry are left out of its map, so an entry
						// with none of them still adds an empty map.
						if (!temp.isNull("bizStatusCount")) {
							tempMap.put("bizStatusCount", temp.getString("bizStatusCount"));
						}

						if (!temp.isNull("bizStatusName")) {
							tempMap.put("bizStatusName", temp.getString("bizStatusName"));
						}

						if (!temp.isNull("bizStatus")) {
							tempMap.put("bizStatus", temp.getString("bizStatus"));
						}

						temp1.add(tempMap);
					}
				}
				map.put("data", temp1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;

	}

}

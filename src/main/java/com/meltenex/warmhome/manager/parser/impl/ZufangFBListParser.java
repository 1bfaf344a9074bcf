/*
 * Parses a rental listing reply with the opt accessors, so missing keys become empty strings or 0
 * instead of throwing, and the returned map is never null. The map always carries "errorCode" and
 * "errorMessage". Only when the code is the string "0" does it also carry "matchTotal",
 * "totalPage" and a "data" list of string maps.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZufangFBListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> modelMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> modelList = null;
		String errorCode = json.optString("error");
		String errorMessage = json.optString("errorMessage");
		if (errorCode.equals("0")) {
			JSONObject data = json.optJSONObject("data");
			// A missing or non-object "data" is swapped for an empty object. matchTotal and
			// totalPage then read 0 and "data" maps to null.
			if (data == null) {
				data = new JSONObject();
			}
			int matchTotal = data.optInt("matchTotal");
			int totalPage = data.optInt("totalPage");
			if(matchTotal>0){
				// With matchTotal above 0, "matchList" must be an array. optJSONArray gives null
				// otherwise, and the NullPointerException from length is not caught here.
				JSONArray matchList = data.optJSONArray("matchList");
				modelList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < matchList.length(); i++) {
					HashMap<String, String> modelMaps = new HashMap<String, String>();
					// Each listing becomes a map of five strings, and optString turns a missing
					// key into "".
					modelMaps.put("rentInfoId", matchList.optJSONObject(i).optString("rentInfoId"));
					modelMaps.put("houseDetail", matchList.optJSONObject(i).optString("houseDetail"));
					modelMaps.put("createTime", matchList.optJSONObject(i).optString("createTime"));
					modelMaps.put("rentResult", matchList.optJSONObject(i).optString("rentResult"));
					modelMaps.put("communityName", matchList.optJSONObject(i).optString("communityName"));
					
					modelList.add(modelMaps);
				}
			}
			modelMap.put("matchTotal", matchTotal);
			modelMap.put("totalPage", totalPage);
			modelMap.put("data", modelList);
		}
		// Set on both paths, so a failed reply still reports its code and message.
		modelMap.put("errorCode", errorCode);
		modelMap.put("errorMessage", errorMessage);
		return modelMap;
	}
	
}

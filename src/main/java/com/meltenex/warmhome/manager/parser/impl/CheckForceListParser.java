/*
 * Parses a check list. With error 0 it turns every dataList entry into a string map of code, flag
 * and name, stored as a list under data. A nonzero error or any JSONException gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckForceListParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		int errorCode;
		try {
			errorCode = object.getInt("error");
			
			if(errorCode == 0) {
				JSONObject data = object.getJSONObject("data");
				rMap = new HashMap<String, Object>();
				// dataList is required. An empty array yields an empty list under data, not null.
				JSONArray ta = data.getJSONArray("dataList");
				
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(); 
				
				for(int i = 0; i < ta.length(); i ++) {
					JSONObject data1 = ta.getJSONObject(i);
					HashMap<String, String> pointMap = new HashMap<String, String>();
					
					// All three fields are required. One missing field in any entry discards the
					// whole result.
					pointMap.put("code", data1.getString("code"));
					pointMap.put("flag", data1.getString("flag"));
					pointMap.put("name", data1.getString("name"));
					
					list.add(pointMap);
				}
				rMap.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		
		return rMap;
	}

}

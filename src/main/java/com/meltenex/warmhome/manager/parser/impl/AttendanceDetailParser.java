/*
 * Parses attendance detail for two sections, shifts and work times. Each section has a count and a
 * list of string maps, and a list is read only when its count is positive. A nonzero error, or any
 * missing key or wrong type, gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		int error;
		
		try {
			error = object.getInt("error");
			if(error == 0) {
				JSONObject data = object.getJSONObject("data");
			    rMap = new HashMap<String, Object>();
			    int total;
			    
			    // A sortTotal of 0 or less leaves the sortList key out, so callers must check the
			    // count first. The loop follows the array's real length, not the count: sortTotal
			    // 3 with two entries yields a list of 2.
			    total = data.getInt("sortTotal");
			    rMap.put("sortTotal", total);
			    if(total > 0) {
			    	JSONArray array = data.getJSONArray("sortList");
			    	HashMap<String, String> map;
			    	ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
			    	
			    	for(int i = 0; i < array.length(); i ++) {
			    		map = new HashMap<String, String>();
			    		// All three fields are required. One missing key in any entry throws and
			    		// discards the whole map.
			    		map.put("sortName", array.getJSONObject(i).getString("sortName"));
			    		map.put("sortStartTime", array.getJSONObject(i).getString("sortStartTime"));
			    		map.put("hadName", array.getJSONObject(i).getString("hadName"));
			    		datas.add(map);
			    	}
			    	rMap.put("sortList", datas);
			    }
			    
			    // The same total variable is reused for the work-time section, which follows the
			    // same rule: read workTimeList only when workTimeTotal is positive.
			    total = data.getInt("workTimeTotal");
			    rMap.put("workTimeTotal", total);
			    if(total > 0) {
			    	JSONArray array = data.getJSONArray("workTimeList");
			    	HashMap<String, String> map;
			    	ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
			    	
			    	for(int i = 0; i < array.length(); i ++) {
			    		map = new HashMap<String, String>();
			    		map.put("workTime", array.getJSONObject(i).getString("workTime"));
			    		datas.add(map);
			    	}
			    	rMap.put("workTimeList", datas);
			    }
			    
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		
		
		return rMap;
	}

}

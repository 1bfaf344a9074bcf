/*
 * Parses an attendance summary. With error 0 it stores matchTotal, and when that count is nonzero
 * it also stores one string map per match under the key data. Otherwise, or on any JSONException,
 * it returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTotalParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		int error; 
		
		try {
			
			error = object.getInt("error");
			
			if(error == 0) {
				JSONObject data = object.getJSONObject("data");
				rMap = new HashMap<String, Object>();
				int total = data.getInt("matchTotal");
				
				rMap.put("matchTotal", total);
				
				// The test is != 0, so a negative total also reads matchList. The list is stored
				// under data, not under matchList.
				if(total != 0) {
					JSONArray array = data.getJSONArray("matchList");
					HashMap<String, String> map;
					ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
					
					for(int i = 0; i < array.length(); i ++) {
						map = new HashMap<String, String>();
						// All four fields are required. One missing field in any entry discards
						// the whole result.
						map.put("employeeName", array.getJSONObject(i).getString("employeeName"));
						map.put("employeeSerial", array.getJSONObject(i).getString("employeeSerial"));
						map.put("workDate", array.getJSONObject(i).getString("workDate"));
						map.put("normal", array.getJSONObject(i).getString("normal"));
						datas.add(map);
					}
					
					rMap.put("data", datas);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}

}

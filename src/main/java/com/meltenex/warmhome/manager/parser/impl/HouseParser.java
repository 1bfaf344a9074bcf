/*
 * Parses matching property entries from a successful response into maps of id, name and
 * departName, along with matchTotal. The JSON keys read for name and departName are chosen by
 * setType, so setType must run before parser for the keys to be set. Any JSON failure returns
 * null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业地址信息的解析
 */
public class HouseParser implements MyParser{

	/**
	 * These hold the JSON key names to read, not values; id is fixed, while the other two are
	 * assigned by setType.
	 */
	private String name;
	private String id = "id";
	private String departName;
	
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> map = null;
		ArrayList<HashMap<String, String>> list = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				JSONObject data = jsonObject.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				
				map = new HashMap<String, Object>();
				// When matchTotal is 0, matchList is not read and "data" maps to null. Otherwise
				// the loop follows the array's length, not matchTotal.
				if(matchTotal > 0){
					list = new ArrayList<HashMap<String,String>>();
					JSONArray dataList = data.getJSONArray("matchList");
					HashMap<String, String> tempMap = null;
					for(int i=0;i< dataList.length();i++){
						tempMap = new HashMap<String, String>();
						// data is reused here to point at the current entry, since the outer
						// object is no longer needed.
						data = dataList.getJSONObject(i);
						// The id is read as an int and stored as text, so 42 becomes "42".
						tempMap.put("id", data.getInt(id)+"");
						tempMap.put("name", data.getString(name));
						tempMap.put("departName", data.getString(departName));
						list.add(tempMap);
					}
				}
				map.put("matchTotal", matchTotal);
				map.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Type 0 reads name and departName, type 1 reads propertyName and unitName, and any other
	 * value leaves the keys unchanged.
	 */
	public void setType(int type) {
		switch (type) {
		case 0:
			name = "name";
			departName = "departName";
			break;
		case 1:
			name = "propertyName";
			departName = "unitName";
			break;

		default:
			break;
		}
	}
}

/*
 * Parses area and building selection data. Unlike most parsers here, it returns a map holding
 * error, errorMessage and datas for both success and server error. Only a JSONException gives
 * null. On success, datas holds resCode, resMsg, optional list names and two lists: areas, and
 * buildings that may each carry a nested unitList of units.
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
 * 房址及城市选择解析类
 */
public class BuildingAreaSelectParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		// rMap is created up front because error details are returned even when the server reports
		// a failure.
		Map<String, Object> rMap = new HashMap<String, Object>();
		JSONObject obData = null;
		JSONArray array = null;
		int error = -1;
		String errorMessage = "";
		
		Map<String, Object> rMap2 = null;
		ArrayList<HashMap<String, Object>> lists1 = null;//区域
		ArrayList<HashMap<String, Object>> lists2 = null;//楼栋
		HashMap<String, Object> map1;
		HashMap<String, Object> map2;
		try {
			error = object.getInt("error");
			// errorMessage is required even on success. A response without it throws, and the
			// method returns null.
			errorMessage = object.getString("errorMessage");
			
			if(error == 0) {
				obData = object.getJSONObject("data");
				
				if(obData != null) {
					rMap2 = new HashMap<String, Object>();
					// resCode and resMsg are required. Their absence voids the whole result, not
					// just datas.
					rMap2.put("resCode", obData.getString("resCode"));
					rMap2.put("resMsg", obData.getString("resMsg"));
					
					if(!obData.isNull("buildingListName")) {
						rMap2.put("buildingListName", obData.getString("buildingListName"));
					}
					
					if(!obData.isNull("areaListName")) {
						rMap2.put("areaListName", obData.getString("areaListName"));
					}
					
					// An empty areaList array leaves lists1 null, so the areaList key later maps
					// to null rather than to an empty list.
					if(!obData.isNull("areaList")) {
						array = obData.getJSONArray("areaList");
						if(array != null && array.length() > 0) {
							lists1 = new ArrayList<HashMap<String,Object>>();
							for(int i = 0; i < array.length(); i ++) {
								map1 = new HashMap<String, Object>();
								JSONObject obj1 = array.getJSONObject(i);
								
								map1.put("areaId", obj1.getString("areaId"));
								map1.put("areaName", obj1.getString("areaName"));
								
								if(map1 != null && map1.size() > 0) {
									lists1.add(map1);
								}
							}
						}
					}
					
					if(!obData.isNull("buildingList")) {
						array = obData.getJSONArray("buildingList");
						if(array != null && array.length() > 0) {
							lists2 = new ArrayList<HashMap<String,Object>>();
							for(int k = 0; k < array.length(); k++) {
								map1 = new HashMap<String, Object>();
								JSONObject obj1 = array.getJSONObject(k);
								
								map1.put("buildingId", obj1.getString("buildingId"));
								map1.put("buildingName", obj1.getString("buildingName"));
								
								// A building without a unitList key, or with an empty one, gets no
								// unitList entry, so consumers must check for that key.
								if(obj1.has("unitList")) {
									JSONArray unitList = obj1.getJSONArray("unitList");
									if(unitList != null && unitList.length() > 0) {
										ArrayList<HashMap<String, Object>> lists3 = new ArrayList<HashMap<String, Object>>();
										for(int j = 0; j < unitList.length(); j ++) {
											map2 = new HashMap<String, Object>();
											JSONObject obj2 = unitList.getJSONObject(j);
											
											map2.put("unitId", obj2.getString("unitId"));
											map2.put("unitName", obj2.getString("unitName"));
											
											if(map2 != null && map2.size() > 0) {
												lists3.add(map2);
											}
										}
										
										if(lists3 != null && lists3.size() > 0) {
											map1.put("unitList", lists3);
										}
									}
								}
								
								if(map1 != null && map1.size() > 0) {
									lists2.add(map1);
								}
								
							}
						}
					}
					// Both lists are stored even when null, so the keys always exist in datas on
					// success but may hold null.
					rMap2.put("areaList", lists1);
					rMap2.put("buildingList", lists2);
				}
			}
			
			// With a nonzero error, datas is stored as null alongside the error code and message.
			rMap.put("error", error);
			rMap.put("errorMessage", errorMessage);
			rMap.put("datas", rMap2);
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}

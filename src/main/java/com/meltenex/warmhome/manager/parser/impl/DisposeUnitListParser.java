/*
 * Converts a list response into a result map: when the error code is 0, each entry of
 * data.datalist becomes a DisposeUnitModel holding assistCompId and assistCompName, collected
 * under "data". The error code is always added under "error" unless parsing throws.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.DisposeUnitModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisposeUnitListParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		// This stays null unless the error is 0, so a nonzero error produces a map holding only
		// the error code.
		HashMap<String, Object> map = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				DisposeUnitModel tempMap = null;
				JSONObject data = jsonObject.getJSONObject("data");
				map = new HashMap<String, Object>();
				if(data != null){
					JSONArray dataList = data.getJSONArray("datalist");
					if(dataList != null && dataList.length() > 0){
						ArrayList<DisposeUnitModel> list = new ArrayList<DisposeUnitModel>();
						for(int i=0;i< dataList.length();i++){
							tempMap = new DisposeUnitModel();
							tempMap.setAssistCompId(dataList.getJSONObject(i).getString("assistCompId"));
							tempMap.setAssistCompName(dataList.getJSONObject(i).getString("assistCompName"));
							list.add(tempMap);
						}
						// An empty datalist leaves the "data" key out entirely, so callers see no
						// key rather than an empty list.
						map.put("data", list);
					}
					
				}
			}
			if(map == null){
				map = new HashMap<String, Object>();
			}
			map.put("error", error);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or wrong value type discards everything parsed so far and returns
			// null.
			map = null;
		}
		return map;
	}
}

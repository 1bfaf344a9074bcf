/*
 * Extracts owner and contact names and phones from a successful response, using "" for each value
 * that is missing or null. The error code and errorMessage are added in every case unless parsing
 * throws, which returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HousePersonParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> map = null;
		try {
			int error = jsonObject.getInt("error");
			// errorMessage is read before the error check, so a response without it fails entirely
			// even when error is 0.
			String errorMessage = jsonObject.getString("errorMessage");
			if(error == 0 ){
				map = new HashMap<String, Object>();
				JSONObject data = jsonObject.getJSONObject("data");
				//业主姓名
				if(!data.isNull("ownerName")){
					map.put("ownerName", data.getString("ownerName"));
				}else {
					map.put("ownerName", "");
				}
				//业主电话
				if(!data.isNull("ownerPhone")){
					map.put("ownerPhone", data.getString("ownerPhone"));
				}else {
					map.put("ownerPhone", "");
				}
				//联系人姓名
				if(!data.isNull("contactPerson")){
					map.put("contactPerson", data.getString("contactPerson"));
				}else {
					map.put("contactPerson", "");
				}
				//联系人电话
				if(!data.isNull("contactPhone")){
					map.put("contactPhone", data.getString("contactPhone"));
				}else {
					map.put("contactPhone", "");
				}
			}
			// A nonzero error gives a map holding only error and errorMessage.
			if(map == null){
				map = new HashMap<String, Object>();
			}
			map.put("error", error);
			map.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}

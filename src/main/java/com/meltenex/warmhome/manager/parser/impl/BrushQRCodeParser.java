/*
 * Parses the reply to a QR-code scan. With error 0 it copies five fields from data into a map, and
 * a missing or JSON-null field becomes an empty string. A nonzero error or any JSONException gives
 * null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrushQRCodeParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		JSONObject obData;
		
		try {
			int error;
			
			error = object.getInt("error");
			
			if(error == 0) {
				rMap = new HashMap<String, Object>();
				obData = object.getJSONObject("data");
				
				if(obData.isNull("propertyName")) {
					rMap.put("propertyName", "");
				}else {
					// get is used rather than getString, so each value keeps its JSON type; a
					// number, for example, stays a number. Callers should not assume these values
					// are strings unless the field was missing.
					rMap.put("propertyName", obData.get("propertyName"));
				}
				
				if(obData.isNull("contactPhone")) {
					rMap.put("contactPhone", "");
				}else {
					rMap.put("contactPhone", obData.get("contactPhone"));
				}
				
				if(obData.isNull("contact")) {
					rMap.put("contact", "");
				}else {
					rMap.put("contact", obData.get("contact"));
				}
				
				if(obData.isNull("isEffect")) {
					rMap.put("isEffect", "");
				}else {
					rMap.put("isEffect", obData.get("isEffect"));
				}
				
				if(obData.isNull("tips")) {
					rMap.put("tips", "");
				}else {
					rMap.put("tips", obData.get("tips"));
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		
		return rMap;
	}

}

/*
 * Parses an app-version response. When the top-level error is 0, it copies four fields from the
 * data object into a map as strings, and a missing or JSON-null field becomes an empty string. A
 * nonzero error, or any JSONException such as a missing data object, gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App更新版本类
 */

public class AppVersionParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		int error;
		JSONObject obData;
		
		try {
			error = object.getInt("error");
			
			// A nonzero error leaves rMap null, the same result as a parse failure, so callers
			// cannot tell the two apart.
			if(error == 0) {
				rMap = new HashMap<String, Object>();
				obData = object.getJSONObject("data");
				
				if(obData.isNull("releaseDate")) {
					rMap.put("releaseDate", "");
				}else {
					rMap.put("releaseDate", obData.getString("releaseDate"));
				}
				
				if(obData.isNull("versionNo")) {
					rMap.put("versionNo", "");
				}else {
					rMap.put("versionNo", obData.getString("versionNo"));
				}
				
				if(obData.isNull("downloadUri")) {
					rMap.put("downloadUri", "");
				}else {
					rMap.put("downloadUri", obData.getString("downloadUri"));
				}
				
				if(obData.isNull("isForceUpgrade")) {
					rMap.put("isForceUpgrade", "");
				}else {
					rMap.put("isForceUpgrade", obData.getString("isForceUpgrade"));
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}

}

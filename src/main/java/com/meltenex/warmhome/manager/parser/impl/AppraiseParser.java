/*
 * Parses the reply to an appraisal submission. With error 0 the map holds createResult, and also
 * createDescript when that result is nonzero; otherwise the method returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价解析类
 */

public class AppraiseParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		int error;
		
		try {
			error = object.getInt("error");
			
			if(error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject obData = object.getJSONObject("data");
				
				// createDescript is required only when createResult is nonzero. If it is absent
				// there, getString throws and the whole result becomes null.
				if(obData.getInt("createResult") != 0) {
					rMap.put("createResult", obData.getInt("createResult"));
					rMap.put("createDescript", obData.getString("createDescript"));
				}else {
					rMap.put("createResult", obData.getInt("createResult"));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		
		return rMap;
	}

}

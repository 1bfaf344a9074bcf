/*
 * Reads a report-submission response: null means a nonzero or missing error or a JSONException, an
 * empty map means createResult was 0, and a map with createResult and createDescript reports a
 * nonzero result.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitReportParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if(error == 0){
			rMap = new HashMap<String, Object>();
			JSONObject data = json.getJSONObject("data");
			// createResult is required even when it is 0, so a response without it returns null.
			if(data.getInt("createResult") != 0){
				rMap.put("createResult", data.getInt("createResult"));
				rMap.put("createDescript", data.getString("createDescript"));
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
		
	}

}

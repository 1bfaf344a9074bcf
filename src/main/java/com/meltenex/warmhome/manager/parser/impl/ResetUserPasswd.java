/*
 * Reads a password-reset check response: with error 0, a nonzero checkResult yields checkResult
 * and checkDescript, while checkResult 0 yields token and checkResult. Any other error, or a
 * missing field that throws JSONException, yields null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetUserPasswd implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if(error == 0){
			rMap = new HashMap<String, Object>();
			JSONObject data = json.getJSONObject("data");
			if(data.getInt("checkResult") != 0){
				rMap.put("checkResult", data.getInt("checkResult"));
				rMap.put("checkDescript", data.getString("checkDescript"));
			}else{
				// A missing token on the success path throws, so the caller sees null rather than
				// a result without a token.
				rMap.put("token", data.getString("token"));
				rMap.put("checkResult", data.getInt("checkResult"));		
						
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}

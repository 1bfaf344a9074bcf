/*
 * Reads the update outcome from a response whose error code is 0, putting updateResult and, when
 * it is nonzero, updateDescript into the map.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新结果的解析
 */
public class FPParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> map = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				map = new HashMap<String, Object>();
				JSONObject data = jsonObject.getJSONObject("data");
				// updateDescript is read only for a nonzero updateResult, so a 0 result need not
				// carry it; a nonzero error code returns null with no "error" key.
				if(data.getInt("updateResult") != 0 ){
					map.put("updateResult", data.getInt("updateResult"));
					map.put("updateDescript", data.getString("updateDescript"));
				}else {
					map.put("updateResult", data.getInt("updateResult"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
}

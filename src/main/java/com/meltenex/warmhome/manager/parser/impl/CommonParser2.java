/*
 * Reads only the top-level "error" and "errorMessage" of a reply into a new map, never looks at
 * "data", and never returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 通用的解析器的  不需要解析  data中的东西
 */
public class CommonParser2 implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		// The default of 1 makes a reply without "error" count as a failure; a missing
		// errorMessage becomes "".
		resultMap.put("error", jsonObject.optInt("error", 1));
		resultMap.put("errorMessage", jsonObject.optString("errorMessage"));
		
		return resultMap;
	}

}

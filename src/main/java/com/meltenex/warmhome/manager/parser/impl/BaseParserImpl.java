/*
 * Deserializes the entire response, including its error field, into the given type with Gson and
 * stores it under data. It never returns null; Gson's unchecked exceptions propagate to the
 * caller.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析实现类
 */

public class BaseParserImpl implements MyParser {
	private Type type;
	
	public BaseParserImpl(Type type) {
		this.type = type;
	}
	
	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = new HashMap<String, Object>();
		rMap.put("data", new Gson().fromJson(object.toString(), type));
		return rMap;
	}

}

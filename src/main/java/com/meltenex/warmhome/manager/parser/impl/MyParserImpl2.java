/*
 * Converts the whole response object into the constructor's Type with Gson and returns it under
 * "data", with no error check.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用GSON将整个JSON转换到对象模型中
 */
public class MyParserImpl2 implements MyParser{

	private Type type;
	
	public MyParserImpl2(Type type) {
		this.type = type;
	}
	
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> rMap = new HashMap<String, Object>();
		rMap.put("data", new Gson().fromJson(jsonObject.toString(), type));
		return rMap;
	}
}

/*
 * Flattens the two notices shown on the home page into one map whose keys carry a 1 or 2 suffix:
 * title, url, importantLevelCode and publishedTimes for each. Every one of the eight keys is
 * always present on success, holding "" when the server omitted it or sent JSON null. Returns null
 * when "error" is non-zero or parsing throws.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公告的通告列表前2条
 */
public class Notices4HomePgeParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		
		// Left null when "error" is non-zero, so callers must tell that case apart from a
		// successful map with empty strings.
		Map<String, Object> resultMap = null;
		try {
			int error = jsonObject.getInt("error"); // 解析数据
			if (error == 0) { // 成功
				resultMap = new HashMap<String, Object>();
				
				// Only "error" and "data" are required; each notice field below is optional.
				JSONObject data = jsonObject.getJSONObject("data"); // 获取data里的所有数据
				if (!data.isNull("title1"))
				{//title1
					resultMap.put("title1", data.getString("title1"));
				}
				else
				{
					resultMap.put("title1", "");
				}
				if (!data.isNull("url1"))
				{//url1
					resultMap.put("url1", data.getString("url1"));
				}
				else
				{
					resultMap.put("url1", "");
				}
				if (!data.isNull("importantLevelCode1"))
				{//importantLevelCode1
					resultMap.put("importantLevelCode1", data.getString("importantLevelCode1"));
				}
				else
				{
					resultMap.put("importantLevelCode1", "");
				}	
				if (!data.isNull("publishedTimes1"))
				{//publishedTimes1
					resultMap.put("publishedTimes1", data.getString("publishedTimes1"));
				}
				else
				{
					resultMap.put("publishedTimes1", "");
				}
				// The second notice uses the same keys with the suffix 2 and the same "" fallback.
				if (!data.isNull("title2"))
				{//title2
					resultMap.put("title2", data.getString("title2"));
				}
				else
				{
					resultMap.put("title2", "");
				}
				if (!data.isNull("url2"))
				{//url2
					resultMap.put("url2", data.getString("url2"));
				}
				else
				{
					resultMap.put("url2", "");
				}
				if (!data.isNull("importantLevelCode2"))
				{//importantLevelCode2
					resultMap.put("importantLevelCode2", data.getString("importantLevelCode2"));
				}
				else
				{
					resultMap.put("importantLevelCode2", "");
				}	
				if (!data.isNull("publishedTimes2"))
				{//publishedTimes2
					resultMap.put("publishedTimes2", data.getString("publishedTimes2"));
				}
				else
				{
					resultMap.put("publishedTimes2", "");
				}
			}
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}

}

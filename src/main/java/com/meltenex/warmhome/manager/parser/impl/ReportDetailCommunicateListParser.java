/*
 * Builds a list of feedback records from "data.communicateList", each record a map of userId,
 * userName, createdTime and content strings, and stores the list under "data". Null comes back
 * both for a nonzero "error" and for any missing key, since the JSONException is only printed.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Discription:返回Json解析
 * 反馈记录
 *
 */
public class ReportDetailCommunicateListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> map = null;
		try {
			final int error = jsonObject.getInt("error");
			if (error == 0) {
				
				JSONObject dataObj = jsonObject.getJSONObject("data");
				map = new HashMap<String, Object>();
				JSONArray matchList = dataObj.getJSONArray("communicateList");

					ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					// An empty array still yields a map holding an empty list. A single record
					// lacking any of the four fields fails the whole parse.
					for (int cou = 0; cou < matchList.length(); cou++) {
						HashMap<String, String> singleNameObj = new HashMap<String, String>();
						singleNameObj.put("userId", matchList.getJSONObject(cou).getString("userId"));
						singleNameObj.put("userName", matchList.getJSONObject(cou)
								.getString("userName"));
						singleNameObj.put("createdTime", matchList.getJSONObject(cou)
								.getString("createdTime"));
						singleNameObj.put("content", matchList.getJSONObject(cou)
								.getString("content"));
						list.add(singleNameObj);
					}
					map.put("data", list);
				
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}
}

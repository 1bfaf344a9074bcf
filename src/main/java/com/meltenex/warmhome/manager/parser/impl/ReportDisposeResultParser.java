/*
 * Reads a penalty-code list into CommonModel1 items, taking the id from "punishCode" and the value
 * from "punishName". It returns them under "data" together with "error" and "errorMessage". Both
 * top-level keys are required even when the code is nonzero; if either is missing, the
 * JSONException is printed and null is returned.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.CommonModel1;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discription:返回Json解析
 * 处罚结果列表
 */
public class ReportDisposeResultParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			int error = jObject.getInt("error");
			String errorMessage = jObject.getString("errorMessage");
			if(error == 0){
				
				JSONObject data = jObject.getJSONObject("data");
				ArrayList<CommonModel1> lists = null;
				if (data != null) {
					JSONArray jsonArray = data.getJSONArray("punishCodeList");
					// An empty "punishCodeList" leaves lists null, so "data" maps to null rather
					// than to an empty list. A missing list throws and gives null overall.
					if (jsonArray!=null && jsonArray.length()>0) {
						lists = new ArrayList<CommonModel1>();
						for (int i=0; i<jsonArray.length(); i++) {
							CommonModel1 list1 = new CommonModel1();
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							list1.setId(jsonObject.getString("punishCode"));
							list1.setValue(jsonObject.getString("punishName"));
							lists.add(list1);
						}
					}
				}
				map.put("data", lists);
			}
			
			map.put("error", error);
			map.put("errorMessage", errorMessage);
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

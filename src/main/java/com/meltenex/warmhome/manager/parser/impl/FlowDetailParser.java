/*
 * Parses a flow detail response into plain maps: billsNo at the top level, and one map per element
 * of data.flowNodeList under "data". Most node fields fall back to an empty string when missing or
 * null, and each node may carry a list of small and large picture URLs. "error" is always added
 * unless parsing throws, in which case null is returned.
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
 * 获取流程详情的解析器
 */
public class FlowDetailParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		// The map is created only after billsNo is read, so a missing billsNo throws before
		// anything is built.
		HashMap<String, Object> map = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				JSONObject data = jsonObject.getJSONObject("data");
				if(data != null){
					String billsNo = data.getString("billsNo");
					map = new HashMap<String, Object>();
					map.put("billsNo", billsNo);
					JSONArray flowNodeList = data.getJSONArray("flowNodeList");
					if(flowNodeList != null && flowNodeList.length() > 0){
						ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>(); 
						for(int i=0;i< flowNodeList.length(); i++){
							HashMap<String, Object> modelMap = new HashMap<String, Object>();
							JSONObject tempModel = flowNodeList.getJSONObject(i);
							// Optional fields are normalized to "" so that each node map holds a
							// String for these keys whether or not the server sent them.
							if(tempModel.isNull("complainPerson")){
								modelMap.put("complainPerson", "");
							}else {
								modelMap.put("complainPerson", tempModel.getString("complainPerson"));
							}
							if(tempModel.isNull("contactPhone")){
								modelMap.put("contactPhone", "");
							}else {
								modelMap.put("contactPhone", tempModel.getString("contactPhone"));
							}
							if(tempModel.isNull("shortPhone")){
								modelMap.put("shortPhone", "");
							}else {
								modelMap.put("shortPhone", tempModel.getString("shortPhone"));
							}
							if(tempModel.isNull("statusCode")){
								modelMap.put("statusCode", "");
							}else {
								modelMap.put("statusCode", tempModel.getString("statusCode"));
							}
							if(tempModel.isNull("statusDesc")){
								modelMap.put("statusDesc", "");
							}else {
								modelMap.put("statusDesc", tempModel.getString("statusDesc"));
							}
							if(tempModel.isNull("nodeCode")){
								modelMap.put("nodeCode", "");
							}else {
								modelMap.put("nodeCode", tempModel.getString("nodeCode"));
							}
							// nodeCodeDesc and updateTime are read without an isNull check, so if
							// either is absent on any node the whole parse fails and returns null.
							modelMap.put("nodeCodeDesc", tempModel.getString("nodeCodeDesc"));
							if(tempModel.isNull("stayTime")){
								modelMap.put("stayTime", "");
							}else {
								modelMap.put("stayTime", tempModel.getString("stayTime"));
							}
							modelMap.put("updateTime", tempModel.getString("updateTime"));
							// handlePicList ends up in one of three states: "" when null or
							// missing, absent when the array is empty, or a list of maps with
							// smallPicUrl and bigPicUrl. Callers must check its type before using
							// it.
							if(tempModel.isNull("handlePicList")){
								modelMap.put("handlePicList", "");
							}else {
								JSONArray handlePicList = tempModel.getJSONArray("handlePicList");
								ArrayList<HashMap<String, Object>> picLists = null;
								if(handlePicList != null && handlePicList.length() > 0){
									picLists = new ArrayList<HashMap<String, Object>>();
									for(int j=0;j < handlePicList.length(); j++){
										HashMap<String, Object> picList = new HashMap<String, Object>();
										JSONObject obj = handlePicList.getJSONObject(j);
										picList.put("smallPicUrl", obj.getString("smallPicUrl"));
										picList.put("bigPicUrl", obj.getString("bigPicUrl"));
										picLists.add(picList);
									}
								}
								if(picLists != null && picLists.size() > 0){
									modelMap.put("handlePicList",picLists);
								}
							}
							list.add(modelMap);
						}
						// An empty flowNodeList leaves "data" out, though billsNo is still
						// present.
						map.put("data", list);
					}
				}
			}
			// Reached with map null only for a nonzero error, giving a map with just the error
			// code.
			if(map == null){
				map = new HashMap<String, Object>();
			}
			map.put("error", error);
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
}

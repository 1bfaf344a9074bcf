/*
 * Converts a page of check-history records into string maps under "data", plus "pageIndex",
 * "error" and "errorMessage". The map is never null; "pageIndex" and "data" appear only when error
 * is 0, and "data" is null when the reply has no data object or no dataList.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *@description <p>检测历史查询</p> 
 */
public class DeviceCheckHistoryParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String ,Object> rMap = new HashMap<String, Object>();
		List<HashMap<String, String>> list = null;
		// "error" is stored as a String ("" when missing), unlike the Integer stored by
		// CommonParser; the branch below uses the numeric value instead.
		rMap.put("error", jsonObject.optString("error"));
		rMap.put("errorMessage", jsonObject.optString("errorMessage"));
		// The default of 1 treats a reply without "error" as a failure.
		int error = jsonObject.optInt("error", 1);
		// error为0表示没有错误，然后进行进一步的数据解析处理
		if(error == 0){
			JSONObject jo = jsonObject.optJSONObject("data");
			if(jo != null){
				// optInt gives 0 when pageIndex is missing.
				rMap.put("pageIndex", jo.optInt("pageIndex"));
				JSONArray ja = jo.optJSONArray("dataList");
				// An empty dataList gives an empty list, not null.
				if(ja != null){
					list = new ArrayList<HashMap<String,String>>();
					for(int i = 0; i < ja.length(); i++){
						JSONObject jo_node = ja.optJSONObject(i);
						HashMap<String, String> nodeMap = new HashMap<String, String>();
						// Every field is read with optString, so missing ones become "".
						nodeMap.put("serialNo", jo_node.optString("serialNo"));
						nodeMap.put("checkRecordId", jo_node.optString("checkRecordId"));
						nodeMap.put("deviceType", jo_node.optString("deviceType"));
						nodeMap.put("deviceName", jo_node.optString("deviceName"));
						nodeMap.put("installAt", jo_node.optString("installAt"));
						nodeMap.put("typeNo", jo_node.optString("typeNo"));
						nodeMap.put("lastTime", jo_node.optString("lastTime"));
						nodeMap.put("recordTime", jo_node.optString("recordTime"));
						nodeMap.put("isOverName", jo_node.optString("isOverName"));
						nodeMap.put("isOver", jo_node.optString("isOver"));
						nodeMap.put("checkEmployee", jo_node.optString("checkEmployee"));
						nodeMap.put("isFault", jo_node.optString("isFault"));
						nodeMap.put("isFaultName", jo_node.optString("isFaultName"));
						list.add(nodeMap);
					}
				}
			}
			rMap.put("data", list);
		}
		return rMap;
	}

}

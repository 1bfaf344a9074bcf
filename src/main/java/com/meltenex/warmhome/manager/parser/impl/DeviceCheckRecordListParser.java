/*
 * Parses a page of inspection records into row maps under "data", plus the paging strings total,
 * pageIndex and matchTotal. It follows the same required-field rules as DeviceCheckListParser: if
 * error, errorMessage, data, any paging count or dataList is missing, the whole result is null.
 * Each row carries thirteen keys, the same ones DeviceCheckHistoryParser reads, but here every key
 * is present, with "" for missing or null values.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description <p>巡检纪录</p> 
 */
public class DeviceCheckRecordListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> rMap = null;
		try {
			rMap = new HashMap<String, Object>();
			// Both keys are read with getters that throw, so a reply without either one returns
			// null.
			int error = jsonObject.getInt("error");
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) {
				JSONObject json = jsonObject.getJSONObject("data");
				if (json != null) {
					// These are stored as strings, whereas DeviceCheckHistoryParser stores
					// pageIndex as an int.
					String total = json.getString("total");
					String pageIndex = json.getString("pageIndex");
					String matchTotal = json.getString("matchTotal");
					rMap.put("total", total);
					rMap.put("pageIndex", pageIndex);
					rMap.put("matchTotal", matchTotal);

					JSONArray dataList = json.getJSONArray("dataList");
					// When dataList is empty, "data" is left out instead of holding an empty list.
					if (dataList != null && dataList.length() > 0) {

						List<HashMap<String, Object>> attendanceKoList = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < dataList.length(); i++) {

							JSONObject DataObj = dataList.getJSONObject(i);
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							
							
							// Example: a row {"serialNo":"A7","isFault":null} yields serialNo
							// "A7", isFault "" and "" for the other eleven keys.
							if(!DataObj.isNull("serialNo")){
								hashMap.put("serialNo", DataObj.getString("serialNo"));
							}else{
								hashMap.put("serialNo","");
							}
							if(!DataObj.isNull("checkRecordId")){
								hashMap.put("checkRecordId", DataObj.getString("checkRecordId"));
							}else{
								hashMap.put("checkRecordId", "");
							}
							if(!DataObj.isNull("deviceType")){
								hashMap.put("deviceType", DataObj.getString("deviceType"));
							}else{
								hashMap.put("deviceType", "");
							}
							if(!DataObj.isNull("deviceName")){
								hashMap.put("deviceName", DataObj.getString("deviceName"));
							}else{
								hashMap.put("deviceName", "");
							}
							if(!DataObj.isNull("installAt")){
								hashMap.put("installAt", DataObj.getString("installAt"));
							}else{
								hashMap.put("installAt", "");
							}
							if(!DataObj.isNull("typeNo")){
								hashMap.put("typeNo", DataObj.getString("typeNo"));
							}else{
								hashMap.put("typeNo","");
							}
							if(!DataObj.isNull("lastTime")){
								hashMap.put("lastTime", DataObj.getString("lastTime"));
							}else{
								hashMap.put("lastTime", "");
							}
							if(!DataObj.isNull("recordTime")){
								hashMap.put("recordTime", DataObj.getString("recordTime"));
							}else{
								hashMap.put("recordTime", "");
							}
							if(!DataObj.isNull("isOverName")){
								hashMap.put("isOverName", DataObj.getString("isOverName"));
							}else{
								hashMap.put("isOverName", "");
							}
							if(!DataObj.isNull("isOver")){
								hashMap.put("isOver", DataObj.getString("isOver"));
							}else{
								hashMap.put("isOver", "");
							}
							if(!DataObj.isNull("checkEmployee")){
								hashMap.put("checkEmployee", DataObj.getString("checkEmployee"));
							}else{
								hashMap.put("checkEmployee", "");
							}
							if(!DataObj.isNull("isFault")){
								hashMap.put("isFault", DataObj.getString("isFault"));
							}else{
								hashMap.put("isFault","");
							}
							if(!DataObj.isNull("isFaultName")){
								hashMap.put("isFaultName", DataObj.getString("isFaultName"));
							}else{
								hashMap.put("isFaultName", "");
							}
					
							attendanceKoList.add(hashMap);
						}
						rMap.put("data", attendanceKoList);
					}
				}
			}
			// Stored as an Integer, unlike the String "error" of DeviceCheckHistoryParser; because
			// it is put after parsing, it is present for non-zero errors too.
			rMap.put("error", error);
			rMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException drops the partial map, including rows already read.
			rMap = null;
		}
		return rMap;
	}

}

/*
 * Parses a page of devices due for checking into row maps under "data", with the paging counts
 * total, pageIndex and matchTotal stored as strings. The top-level "error" and "errorMessage" are
 * required, and on success so are the paging fields and dataList; if any of them is missing, an
 * exception is thrown and the whole result becomes null. "error" and "errorMessage" are put after
 * the rows and are present whenever parsing completes, including for non-zero errors. Each row
 * holds the same fourteen keys, with "" standing in for a missing or null value.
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

public class DeviceCheckListParser implements MyParser {


	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {

		Map<String, Object> rMap = null;
		try {
			rMap = new HashMap<String, Object>();
			// getInt and getString throw on a missing key, unlike the opt-based getters used by
			// the sibling parsers.
			int error = jsonObject.getInt("error");
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) {

				// A missing data object throws, and the result is null.
				JSONObject json = jsonObject.getJSONObject("data");
				if (json != null) {
					
					// Once error is 0, all three counts must be present.
					String total = json.getString("total");
					String pageIndex = json.getString("pageIndex");
					String matchTotal = json.getString("matchTotal");
					rMap.put("total", total);
					rMap.put("pageIndex", pageIndex);
					rMap.put("matchTotal", matchTotal);

					JSONArray dataList = json.getJSONArray("dataList");
					// An empty dataList leaves "data" out of the map entirely, so a caller sees no
					// key rather than an empty list.
					if (dataList != null && dataList.length() > 0) {

						List<HashMap<String, Object>> attendanceKoList = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < dataList.length(); i++) {

							JSONObject DataObj = dataList.getJSONObject(i);
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							// isNull is true both for a missing key and for an explicit JSON null,
							// so every row always has all fourteen keys. Example: a row with only
							// serialNo "S1" yields serialNo "S1" and thirteen other keys mapped to
							// "".
							if(!DataObj.isNull("serialNo")){
								hashMap.put("serialNo", DataObj.getString("serialNo"));
							}else{
								hashMap.put("serialNo","");
							}
							if(!DataObj.isNull("communityId")){
								hashMap.put("communityId", DataObj.getString("communityId"));
							}else{
								hashMap.put("communityId", "");
							}
							if(!DataObj.isNull("typeId")){
								hashMap.put("typeId", DataObj.getString("typeId"));
							}else{
								hashMap.put("typeId", "");
							}
							if(!DataObj.isNull("typeName")){
								hashMap.put("typeName", DataObj.getString("typeName"));
							}else{
								hashMap.put("typeName", "");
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
							if(!DataObj.isNull("nextCheckTime")){
								hashMap.put("nextCheckTime", DataObj.getString("nextCheckTime"));
							}else{
								hashMap.put("nextCheckTime","");
							}
							if(!DataObj.isNull("spaceTime")){
								hashMap.put("spaceTime", DataObj.getString("spaceTime"));
							}else{
								hashMap.put("spaceTime", "");
							}
							if(!DataObj.isNull("checkType")){
								hashMap.put("checkType", DataObj.getString("checkType"));
							}else{
								hashMap.put("checkType", "");
							}
							if(!DataObj.isNull("durationType")){
								hashMap.put("durationType", DataObj.getString("durationType"));
							}else{
								hashMap.put("durationType", "");
							}
							if(!DataObj.isNull("nearCheckTime")){
								hashMap.put("nearCheckTime", DataObj.getString("nearCheckTime"));
							}else{
								hashMap.put("nearCheckTime", "");
							}
							if(!DataObj.isNull("isOverName")){
								hashMap.put("isOverName", DataObj.getString("isOverName"));
							}else{
								hashMap.put("isOverName","");
							}
							if(!DataObj.isNull("isOver")){
								hashMap.put("isOver", DataObj.getString("isOver"));
							}else{
								hashMap.put("isOver", "");
							}
							if(!DataObj.isNull("checkEmployee")){
								hashMap.put("checkEmployee", DataObj.getString("checkEmployee"));
							}else{
								hashMap.put("checkEmployee","");
							}
							attendanceKoList.add(hashMap);
						}
						rMap.put("data", attendanceKoList);
					}
				}
			}
			// This is reached for both zero and non-zero error, so a failure reply still returns a
			// map, only without paging fields or data.
			rMap.put("error", error);
			rMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// An exception discards any rows already collected.
			rMap = null;
		}
		return rMap;
	}

}

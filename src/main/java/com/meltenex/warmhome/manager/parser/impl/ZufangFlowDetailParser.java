/*
 * Turns a rental flow detail reply into a map. It holds the "houseDetail" string and, under
 * "data", one string map per entry of "businessLogList", in array order. A nonzero "error" returns
 * null, and any JSONException is printed and returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZufangFlowDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		try {
			HashMap<String, Object> modelMap = null;
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				JSONObject data = json.getJSONObject("data");
				// houseDetail and businessLogList are both required. An empty log list still gives
				// an empty, non-null data list.
				String houseDetail = data.getString("houseDetail");
				modelMap = new HashMap<String, Object>();
				modelMap.put("houseDetail", houseDetail);
				JSONArray flowNodeList = data
						.getJSONArray("businessLogList");
				ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < flowNodeList.length(); i++) {
					HashMap<String, String> modelMaps = new HashMap<String, String>();
					JSONObject data1 = flowNodeList.getJSONObject(i);
					// Contact person, contact phone and description may be absent or JSON null,
					// and each then maps to "".
					if(data1.isNull("contactPerson")){
						modelMaps.put("contactPerson", "");
					}else{
						modelMaps.put("contactPerson", data1.getString("contactPerson"));
					}
					if(data1.isNull("contactPhone")){
						modelMaps.put("contactPhone", "");
					}else{
						modelMaps.put("contactPhone", data1.getString("contactPhone"));
					}
					if(data1.isNull("descInfo")){
						modelMaps.put("descInfo", "");
					}else{
						modelMaps.put("descInfo", data1.getString("descInfo"));
					}
					// These three keys have no fallback, so one log entry missing any of them
					// fails the whole reply.
					modelMaps.put("updateTime", data1.getString("updateTime"));
					modelMaps.put("nodeCodeDesc", data1.getString("nodeCodeDesc"));
					modelMaps.put("statusCode", data1.getString("statusCode"));
					
					modelList.add(modelMaps);
				}
				modelMap.put("data", modelList);
			}
			return modelMap;
		}catch (JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
}

/*
 * Turns an address-lookup JSON response into two picker lists, "buildingList" and "areaList", each
 * holding maps with "code", "value" and a "type" tag naming the source id field. Buildings may
 * carry a nested "unitList" of the same map shape. Only the first entry of "dataList" is read.
 * Returns null when "error" is non-zero or a required key is missing.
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

public class NewReport4AddressListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = null;
		try {
			int error = jsonObject.getInt("error");
			if (error == 0) { // 成功
				JSONObject data = jsonObject.getJSONObject("data");
				resultMap = new HashMap<String, Object>();
				List<HashMap<String, Object>> buildingList = new ArrayList<HashMap<String, Object>>();
				List<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
				// Both lists are put into the result before parsing, so an empty "dataList" still
				// yields two empty lists rather than missing keys.
				resultMap.put("buildingList", buildingList);
				resultMap.put("areaList", areaList);

				JSONArray datalist = data.getJSONArray("dataList");
				if (datalist.length() > 0) {
					// Only the first element is used; any further entries in "dataList" are
					// ignored.
					JSONObject temp = datalist.getJSONObject(0);
					if (!temp.isNull("buildingList")) {
						JSONArray buildinglist = temp.getJSONArray("buildingList");
						for (int i = 0; i < buildinglist.length(); i++) {
							JSONObject tempBuilding = buildinglist.getJSONObject(i);
							HashMap<String, Object> buildingObject = new HashMap<String, Object>();
							// The map is added to the list before it is filled; the list holds the
							// same reference, so later puts still show up in the result.
							buildingList.add(buildingObject);
							buildingObject.put("code", tempBuilding.getString("buildingId"));
							buildingObject.put("value", tempBuilding.getString("buildingName"));
							// The "type" value records which id the "code" came from, so one
							// generic picker map can tell buildings, units and areas apart.
							buildingObject.put("type", "buildingId");

							// "unitList" is added only when the response has one. Example: a
							// building with two units becomes {code, value, type:"buildingId",
							// unitList:[two unit maps]}, while one without units has no "unitList"
							// key.
							if (!tempBuilding.isNull("unitList")) {
								List<HashMap<String, Object>> unitList = new ArrayList<HashMap<String, Object>>();
								buildingObject.put("unitList", unitList);
								JSONArray unitlist = tempBuilding.getJSONArray("unitList");
								for (int j = 0; j < unitlist.length(); j++) {
									JSONObject tempUnit = unitlist.getJSONObject(j);
									HashMap<String, Object> unitObject = new HashMap<String, Object>();
									unitList.add(unitObject);
									unitObject.put("code", tempUnit.getString("unitId"));
									unitObject.put("value", tempUnit.getString("unitName"));
									unitObject.put("type", "unitId");
								}
							}
						}
					}

					// Areas are a flat list with no nesting, read from the same first "dataList"
					// entry.
					if (!temp.isNull("areaList")) {
						JSONArray arealist = temp.getJSONArray("areaList");
						for (int i = 0; i < arealist.length(); i++) {
							JSONObject tempArea = arealist.getJSONObject(i);
							HashMap<String, Object> areaObject = new HashMap<String, Object>();
							areaList.add(areaObject);
							areaObject.put("code", tempArea.getString("areaId"));
							areaObject.put("value", tempArea.getString("areaName"));
							areaObject.put("type", "areaId");
						}
					}
				}
			}
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}
}

/*
 * Flattens a statistics reply into a map of string values. A nonzero "error" gives null. Otherwise
 * the "data" object supplies one group of amount fields, an optional "total" and thirteen "total…"
 * counters. Absent or JSON-null counters become "", so callers can read every counter key without
 * a null check. The amount-group keys appear only when their leading field is present. A
 * JSONException anywhere, such as a missing "data", is printed and the method returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Discription:返回Json解析
 *
 */
public class ReportAndSuggestParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jObject) {
		Map<String, Object> rMap = null;
		try {
			int error = jObject.getInt("error");

			if (error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = jObject.getJSONObject("data");
				
						// Only the first non-null leading field picks a group, so a reply holding
						// both "customerMatterAmount" and "deviceAmount" keeps only the customer
						// pair. The chosen group's partner key is read with getString, so if it is
						// absent the whole parse fails and returns null.
						if (!data.isNull("customerMatterAmount")) {
							rMap.put("customerMatterAmount", data.getString("customerMatterAmount"));
							rMap.put("customerComplainAmount", data.getString("customerComplainAmount"));
						} else if (!data.isNull("auditRentHouseAmount")) {
							rMap.put("auditRentHouseAmount", data.getString("auditRentHouseAmount"));
							rMap.put("handleRentHouseAmount", data.getString("handleRentHouseAmount"));
						} else if (!data.isNull("deviceAmount")) {
							rMap.put("deviceAmount", data.getString("deviceAmount"));
						}
						
						// "total" is added only when non-null, unlike the counters below, so its
						// key may be missing from the map.
						if (!data.isNull("total")) {
							rMap.put("total", data.getString("total"));
						}
						
				// Every counter below follows the same rule: a present value is stored in string
				// form, and an absent or JSON-null one is stored as "".
				if (!data.isNull("totalMatter")) {
					rMap.put("totalMatter",  data.getString("totalMatter"));
				} else {
					rMap.put("totalMatter",  "");
				}
				
				if (!data.isNull("totalComplain")) {
					rMap.put("totalComplain",  data.getString("totalComplain"));
				} else {
					rMap.put("totalComplain",  "");
				}
				
				if (!data.isNull("totalHousAudit")) {
					rMap.put("totalHousAudit",  data.getString("totalHousAudit"));
				} else {
					rMap.put("totalHousAudit",  "");
				}
				
				if (!data.isNull("totalHousProcess")) {
					rMap.put("totalHousProcess",  data.getString("totalHousProcess"));
				} else {
					rMap.put("totalHousProcess",  "");
				}
				
				if (!data.isNull("totalDevicePatrol")) {
					rMap.put("totalDevicePatrol",  data.getString("totalDevicePatrol"));
				} else {
					rMap.put("totalDevicePatrol",  "");
				}
				
				if (!data.isNull("totalDeviceMaintain")) {
					rMap.put("totalDeviceMaintain",  data.getString("totalDeviceMaintain"));
				} else {
					rMap.put("totalDeviceMaintain",  "");
				}
				
				if (!data.isNull("totalCruise")) {
					rMap.put("totalCruise",  data.getString("totalCruise"));
				} else {
					rMap.put("totalCruise",  "");
				}
				
				if (!data.isNull("totalPatrolPoint")) {
					rMap.put("totalPatrolPoint",  data.getString("totalPatrolPoint"));
				} else {
					rMap.put("totalPatrolPoint",  "");
				}
				
				if (!data.isNull("totalFaultQuery")) {
					rMap.put("totalFaultQuery",  data.getString("totalFaultQuery"));
				} else {
					rMap.put("totalFaultQuery",  "");
				}
				
				if (!data.isNull("totalDeviceCheck")) {
					rMap.put("totalDeviceCheck",  data.getString("totalDeviceCheck"));
				} else {
					rMap.put("totalDeviceCheck",  "");
				}
				
				if (!data.isNull("totalDeviceQuery")) {
					rMap.put("totalDeviceQuery",  data.getString("totalDeviceQuery"));
				} else {
					rMap.put("totalDeviceQuery",  "");
				}
				
				if (!data.isNull("totalPatrolCheck")) {
					rMap.put("totalPatrolCheck",  data.getString("totalPatrolCheck"));
				} else {
					rMap.put("totalPatrolCheck",  "");
				}
				
				if (!data.isNull("totalPatrolFault")) {
					rMap.put("totalPatrolFault",  data.getString("totalPatrolFault"));
				} else {
					rMap.put("totalPatrolFault",  "");
				}
				
			}
			return rMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

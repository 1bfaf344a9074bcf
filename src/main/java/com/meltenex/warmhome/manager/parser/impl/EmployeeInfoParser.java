/*
 * Builds a result map for an employee list: when the error code is 0, each element of
 * data.employeeList becomes an EmployeeModel filled from eight string fields. The list goes under
 * "data" and the error code under "error". Any JSON failure returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.EmployeeModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取员工列表的解析器
 */
public class EmployeeInfoParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<EmployeeModel> lists = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				EmployeeModel employee = null;
				JSONObject tempmap = null;
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case leaves lists null.
				if(!jsonObject.isNull("data")){
					JSONObject data = jsonObject.getJSONObject("data");
					if(data != null){
						JSONArray jsonArray = data.getJSONArray("employeeList");
						if(jsonArray != null && jsonArray.length() > 0){
							lists = new ArrayList<EmployeeModel>();
							for(int i=0;i<jsonArray.length();i++){
								employee = new EmployeeModel();
								tempmap = (JSONObject) jsonArray.get(i);
								employee.setUserId(tempmap.getString("userId"));
								employee.setEmployeeId(tempmap.getString("employeeId"));
								employee.setUserAccount(tempmap.getString("userAccount"));
								employee.setSerialNo(tempmap.getString("serialNo"));
								employee.setName(tempmap.getString("name"));
								employee.setMobileNo(tempmap.getString("mobileNo"));
								employee.setDutyName(tempmap.getString("dutyName"));
								employee.setDuty(tempmap.getString("duty"));
								lists.add(employee);
							}
						}
						
					}
				}
				// This put runs even when lists is still null, so a successful response with no
				// employees maps "data" to null rather than omitting the key as
				// DisposeUnitListParser does.
				map.put("data", lists);
			}
			map.put("error", error);
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing field in any single employee fails the whole parse, not just that entry.
			map = null;
		}
		return map;
	}
	
}

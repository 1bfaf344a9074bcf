/*
 * Flattens a department list into one list of DepartmentModel under "departmentList", with one
 * entry per employee. Each department's id and name are set only on its first employee's entry,
 * and later entries keep the model's unset defaults for those fields. The map is null when "error"
 * is non-zero, when "data" has no dataList, or when a required key is missing.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.DepartmentModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@说明：部门列表 
 */
public class DepartmentlistParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject data) {
		Map<String, Object> rMap = null;
		try {
			// getInt throws when "error" is missing, and the catch turns that into a null result.
			int error = data.getInt("error");
			if (error == 0) {
				// A missing "data" throws here; a data object without dataList leaves rMap null
				// rather than holding an empty list.
				JSONObject json = data.getJSONObject("data");
				if(!json.isNull("dataList")){
					JSONArray dataList = json.getJSONArray("dataList");
					DepartmentModel receiveMasterModel = null;

					List<DepartmentModel> departmentList = new ArrayList<DepartmentModel>();
					for (int i = 0; i < dataList.length(); i++) {
						JSONObject jsonObject = dataList.getJSONObject(i);

						// 部门ID
						int departId = jsonObject.getInt("departId");
						String departName = jsonObject.getString("departName");

						// 员工列表
						JSONArray employeeList = jsonObject.getJSONArray("employeeList");
						// A department with an empty employeeList adds no entry, so its id and
						// name do not appear at all.
						for (int j = 0; j < employeeList.length(); j++) {
							
							receiveMasterModel = new DepartmentModel();
							// Example: a department with employees A and B yields two entries; A
							// carries departId and departName, and B carries neither.
							if(j == 0){
								receiveMasterModel.setDepartId(departId);
								receiveMasterModel.setDepartName(departName);
							}
							
							receiveMasterModel.setMobileNo(employeeList.getJSONObject(j).optString("mobileNo"));
							receiveMasterModel.setName(employeeList.getJSONObject(j).optString("name"));
							receiveMasterModel.setSerialNo( employeeList.getJSONObject(j).optString("serialNo"));
							receiveMasterModel.setUserAccount(employeeList.getJSONObject(j).optString("userAccount"));
							// optInt gives 0 for a missing userId.
							receiveMasterModel.setUserId( employeeList.getJSONObject(j).optInt("userId"));
							receiveMasterModel.setDuty(employeeList.getJSONObject(j).optString("duty"));
							receiveMasterModel.setDutyName(employeeList.getJSONObject(j).optString("dutyName"));
							receiveMasterModel.setEmployeeId(employeeList.getJSONObject(j).optString("employeeId"));
							receiveMasterModel.setSelected(false);
							
							departmentList.add(receiveMasterModel);
						}

					}
					rMap = new HashMap<String, Object>();
					rMap.put("departmentList", departmentList);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A failure in any department discards the entries already built.
			rMap = null;
		}
		return rMap;
	}

}

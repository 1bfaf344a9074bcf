/*
 * Parses a department and staff response into two flat lists: one MyDepartModel per department and
 * one MyDepartmentModel per employee, linked back by departId. isNew and versionNo are always
 * returned on success, but the lists are built only when isNew is nonzero. A nonzero error code or
 * any JSON failure returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.model.MyDepartModel;
import com.meltenex.warmhome.manager.model.MyDepartmentModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取物业人员的解析
 */
public class MyDepartmentlistParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> map = null;
		try {
			int error = jsonObject.getInt("error");
			if(error == 0){
				JSONObject data = jsonObject.getJSONObject("data");
				map = new HashMap<String, Object>();
				// isNew and versionNo are stored before the lists, so callers can read them even
				// when isNew is 0 and no lists are returned.
				map.put("isNew", data.getInt("isNew"));
				map.put("versionNo", data.getInt("versionNo"));
				if(data.getInt("isNew")!=0){
					JSONArray dataArray = data.getJSONArray("dataList");
					MyDepartmentModel departmentModel = null;
					MyDepartModel departModel = null;
					ArrayList<MyDepartmentModel> departmentlist = new ArrayList<MyDepartmentModel>();
					ArrayList<MyDepartModel> departlist = new ArrayList<MyDepartModel>();
					for(int i=0;i<dataArray.length();i++){
						JSONObject departJson = dataArray.getJSONObject(i);
						departModel = new MyDepartModel();
						String departId = departJson.getString("departId");
						departModel.setDepartId(departId);
						departModel.setDepartName(departJson.getString("departName"));
						// Each department is tagged with the login name from the static
						// WarmhomeContants.USERINFO, so that user info must be set before parsing.
						departModel.setLoginName(WarmhomeContants.USERINFO.getLoginname());
						departlist.add(departModel);
						
						// employeeList is required on every department. All employees are
						// flattened into one list, so departId is the only link back to the
						// department.
						JSONArray employeeList = departJson.getJSONArray("employeeList");
						for(int j=0;j < employeeList.length(); j++){
							departmentModel = new MyDepartmentModel();
							departmentModel.setDepartId(departId);
							// Each optional employee field becomes "" when it is missing or null.
							if(employeeList.getJSONObject(j).isNull("emBigPicUrl")){
								departmentModel.setImageBigServerPath("");
							}else {
								departmentModel.setImageBigServerPath(employeeList.getJSONObject(j).getString("emBigPicUrl"));
							}
							if(employeeList.getJSONObject(j).isNull("emSmallPicUrl")){
								departmentModel.setImageSmallServerPath("");
							}else {
								departmentModel.setImageSmallServerPath(employeeList.getJSONObject(j).getString("emSmallPicUrl"));
							}
							if(employeeList.getJSONObject(j).isNull("employeeId")){
								departmentModel.setEmployeeId("");
							}else {
								departmentModel.setEmployeeId(employeeList.getJSONObject(j).getString("employeeId"));
							}
							if(employeeList.getJSONObject(j).isNull("name")){
								departmentModel.setName("");
							}else {
								departmentModel.setName(employeeList.getJSONObject(j).getString("name"));
							}
							if(employeeList.getJSONObject(j).isNull("serialNo")){
								departmentModel.setSerialNo("");
							}else {
								departmentModel.setSerialNo(employeeList.getJSONObject(j).getString("serialNo"));
							}
							departmentlist.add(departmentModel);
						}
					}
					// Both lists are present whenever isNew is nonzero, even if dataList is empty.
					map.put("departmentList", departmentlist);
					map.put("departList", departlist);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}

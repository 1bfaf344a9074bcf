/*
 * Turns a suggestion detail reply into a map whose "data" entry holds one SuggestModel. The reply
 * must be a JSON object with an integer "error" code and a "data" object. Most scalar fields fall
 * back to an empty string when absent, or to 0 for the apply time, while the photo list and
 * employee info are set only when present. A nonzero code gives a null map, and any JSONException
 * is printed and also gives null, so a server error and a malformed reply look the same to the
 * caller.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.model.SuggestModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		try {
			// Stays null unless the code is 0, and is returned as it stands.
			HashMap<String, Object> modelMap = null;
			int errorCode = json.getInt("error");
			if (errorCode == 0) {  //成功
				JSONObject data = json.getJSONObject("data");
				modelMap = new HashMap<String, Object>();
				
				SuggestModel model = new SuggestModel();
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case stores "" rather than leaving the model field unset.
				if (data.isNull("flowInstanceId")) {
					model.setFlowInstanceId("");
				} else {
					model.setFlowInstanceId(data.getString("flowInstanceId"));
				}
				if (data.isNull("contactPhone")) {
					model.setContactPhone("");
				} else {
					model.setContactPhone(data.getString("contactPhone"));
				}
				if (data.isNull("applyName")) {
					model.setApplyName("");
				} else {
					model.setApplyName(data.getString("applyName"));
				}
				if (data.isNull("applyTime")) {
					// "applyTime" is stored as the model's create time, and a missing one becomes
					// 0 instead of going through date2long.
					model.setCreateTime(0l);
				} else {
					model.setCreateTime(WarmhomeUtils.date2long(data.getString("applyTime")));
				}
				if (data.isNull("complainDetail")) {
					// The complaint text goes into the model's second event detail field.
					model.setEventDetail2("");
				} else {
					model.setEventDetail2(data.getString("complainDetail"));
				}
				if (data.isNull("statusCode")) {
					model.setStatusCode("");
				} else {
					model.setStatusCode(data.getString("statusCode"));
				}
				if (data.isNull("statusDesc")) {
					model.setStatusDesc("");
				} else {
					model.setStatusDesc(data.getString("statusDesc"));
				}
				if (data.isNull("tips")) {
					model.setTips("");
				} else {
					model.setTips(data.getString("tips"));
				}
				if (data.isNull("billsNo")) {
					model.setBillsNo("");
				} else {
					model.setBillsNo(data.getString("billsNo"));
				}
				if (data.isNull("repeatTimes")) {
					model.setRepeatTimes("");
				} else {
					model.setRepeatTimes(data.getString("repeatTimes"));
				}
				if (data.isNull("stayTime")) {
					model.setStayTime("");
				} else {
					model.setStayTime(data.getString("stayTime"));
				}
				// 照片列表
				if (!data.isNull("picList")) {
					JSONArray picJSONArray = data.getJSONArray("picList");
					int picsize = picJSONArray.length();
					PicModel[] picModels = new PicModel[picsize];
					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						picModel.setBigPicUrl(picJSONArray.getJSONObject(i)
								.getString("bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray.getJSONObject(i)
								.getString("smallPicUrl"));
						picModels[i] = picModel;
					}
					model.setPicModels(picModels);
				}
				if(!data.isNull("employeeInfo")){
					JSONObject picJSONObjecy = data.getJSONObject("employeeInfo");
					// The employee photo is attached only when "emSmallPicUrl" is non-null.
					// "emBigPicUrl" is then read with getString, which throws on a missing key and
					// sends control to the catch.
					if(!picJSONObjecy.isNull("emSmallPicUrl")){
						PicModel ePicModel = new PicModel();
						ePicModel.setBigPicUrl(picJSONObjecy.getString("emBigPicUrl"));
						ePicModel.setSmallPicUrl(picJSONObjecy.getString("emSmallPicUrl"));
						model.setePicModel(ePicModel);
					}
					// Once "employeeInfo" exists, the name and number keys are required in it,
					// whether or not a photo was found.
					model.setComplianEmployName(picJSONObjecy.getString("complianEmployeeName"));
					model.setEmployyNo(picJSONObjecy.getString("employeeNo"));
				}
				
				
				modelMap.put("data", model);
			}
			return modelMap;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}

/*
 * Turns a complaint-detail JSON response into a map that holds one MySuggestDetailModel under
 * "data", or returns null when "error" is non-zero or any required key is missing. Scalar fields
 * are copied first, then the tenant picture list, then the handling employee's picture and
 * identity. Scalar fields absent or JSON-null in the response become empty strings, or 0 for the
 * apply time, so callers can read the model without null checks.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MySuggestDetailModel;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySuggestDetailParser2 implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		// Stays null unless "error" is 0, and is reset to null if a JSONException is thrown, so a
		// caller sees one null result for both server-side errors and malformed payloads.
		Map<String, Object> resultMap = null;
		try {
			int error = jsonObject.getInt("error");
			MySuggestDetailModel suggestModel = null;
			if (error == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				resultMap = new HashMap<String, Object>();
				suggestModel = new MySuggestDetailModel();
				// Each optional string field follows the same rule: a missing key or a JSON null
				// stores "" instead of leaving the setter uncalled.
				if (data.isNull("flowInstanceId")) {
					suggestModel.setFlowInstanceId("");
				} else {
					suggestModel.setFlowInstanceId(data.getString("flowInstanceId"));				
				}
				if (data.isNull("contactPhone")) {
					suggestModel.setContactPhone("");
				} else {
					suggestModel.setContactPhone(data.getString("contactPhone"));				
				}
				if (data.isNull("applyName")) {
					suggestModel.setApplyName("");
				} else {
					suggestModel.setApplyName(data.getString("applyName"));				
				}
				// The server's "applyTime" string is converted by WarmhomeUtils.date2long and
				// stored as the model's create time; when absent the time is 0.
				if (data.isNull("applyTime")) {
					suggestModel.setCreateTime(0);
				} else {
					suggestModel.setCreateTime(WarmhomeUtils.date2long(data.getString("applyTime")));				
				}
				// The complaint text from "complainDetail" is stored through setEventDetail2, not
				// a setter named after the key.
				if (data.isNull("complainDetail")) {
					suggestModel.setEventDetail2("");
				} else {
					suggestModel.setEventDetail2(data.getString("complainDetail"));				
				}
				if (data.isNull("selfStatusCode")) {
					suggestModel.setSelfStatusCode("");
				} else {
					suggestModel.setSelfStatusCode(data.getString("selfStatusCode"));				
				}
				if (data.isNull("selfStatusDesc")) {
					suggestModel.setSelfStatusDesc("");
				} else {
					suggestModel.setSelfStatusDesc(data.getString("selfStatusDesc"));				
				}
				if (data.isNull("tips")) {
					suggestModel.setTips("");
				} else {
					suggestModel.setTips(data.getString("tips"));				
				}
				if (data.isNull("billsNo")) {
					suggestModel.setBillsNo("");
				} else {
					suggestModel.setBillsNo(data.getString("billsNo"));				
				}
				
				//获取租客图片列表
				if (!data.isNull("picList")) {
					// The array keeps the server order, so three entries give picModels[0..2].
					// Each entry must carry both "bigPicUrl" and "smallPicUrl"; one missing key
					// throws and the whole result becomes null. Without "picList" the model's
					// picture array is never set.
					JSONArray picJSONArray = data.getJSONArray("picList");
					int picsize = picJSONArray.length();
					PicModel[] picModels = new PicModel[picsize];
					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						picModel.setBigPicUrl(picJSONArray.getJSONObject(i).getString("bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray.getJSONObject(i).getString("smallPicUrl"));
						picModels[i] = picModel;
					}
					suggestModel.setPicModels(picModels);
				}
			
	

				//获取处理员工的图标和姓名
				if (!data.isNull("employy")) {
					// All four keys inside "employy" are required once the object is present; the
					// two picture URLs go into a separate PicModel, while the name and number are
					// set on the model itself.
					JSONObject picJSONObjecy = data.getJSONObject("employy");
					PicModel ePicModel = new PicModel();
					ePicModel.setBigPicUrl(picJSONObjecy.getString("emBigPicUrl"));
					ePicModel.setSmallPicUrl(picJSONObjecy.getString("emSmallPicUrl"));
					suggestModel.setePicModel(ePicModel);
					suggestModel.setComplianEmployName(picJSONObjecy.getString("complianEmployName"));
					suggestModel.setEmployyNo(picJSONObjecy.getString("employyNo"));
				}
			
				resultMap.put("data", suggestModel);
			}
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}
	

}

/*
 * Builds a single MySuggestDetailModel from a detail response and wraps it as the data entry of a
 * map. It proceeds only when error is 0. It copies text fields, defaulting to an empty string for
 * missing or null keys, passes applyTime through WarmhomeUtils.date2long, and builds picture
 * arrays from picCompleteList and picList. The result holds data alone, and the method returns
 * null for a nonzero error or any JSONException.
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

/**
 * 报修详情解析
 */
public class MySuggestDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		// map stays null unless error is 0, so both a server error and a JSON failure reach the
		// caller as null.
		Map<String, Object> map = null;
		try {
			// Only error is required at the top level; errorMessage is never read.
			int errorCode = jsonObject.getInt("error");
			if (errorCode == 0) {
				// With error 0 the data object is mandatory; without it, the JSONException path
				// returns null.
				JSONObject dataJSONObject = jsonObject.getJSONObject("data");
				map = new HashMap<String, Object>();
				MySuggestDetailModel suggestModel = new MySuggestDetailModel();
				// isNull is true for an absent key or a JSON null. Each such case here sets an
				// empty string, so the model's text fields are never left unset.
				if (dataJSONObject.isNull("flowInstanceId")) {
					suggestModel.setFlowInstanceId("");
				} else {
					suggestModel.setFlowInstanceId(dataJSONObject
							.getString("flowInstanceId"));
				}

				if (dataJSONObject.isNull("billsNo")) {
					suggestModel.setBillsNo("");
				} else {
					suggestModel.setBillsNo(dataJSONObject.getString("billsNo"));
				}

				if (dataJSONObject.isNull("contactPhone")) {
					suggestModel.setContactPhone("");
				} else {
					suggestModel.setContactPhone(dataJSONObject
							.getString("contactPhone"));
				}

				if (dataJSONObject.isNull("locationType")) {
					suggestModel.setLocationType("");
				} else {
					suggestModel.setLocationType(dataJSONObject
							.getString("locationType"));
				}

				if (dataJSONObject.isNull("applyAddr")) {
					suggestModel.setApplyAddr("");
				} else {
					suggestModel.setApplyAddr(dataJSONObject
							.getString("applyAddr"));
				}

				if (dataJSONObject.isNull("matterTypeDesc")) {
					suggestModel.setMatterTypeDesc("");
				} else {
					suggestModel.setMatterTypeDesc(dataJSONObject
							.getString("matterTypeDesc"));
				}

				if (dataJSONObject.isNull("applyTime")) {
					// A missing or null applyTime becomes 0L. Otherwise the text goes through
					// date2long, and the returned long is stored with setCreateTime.
					suggestModel.setCreateTime(0L);
				} else {
					suggestModel.setCreateTime(WarmhomeUtils
							.date2long(dataJSONObject.getString("applyTime")));
				}

				if (dataJSONObject.isNull("eventDetail")) {
					// The eventDetail value is stored through setEventDetail2.
					suggestModel.setEventDetail2("");
				} else {
					suggestModel.setEventDetail2(dataJSONObject
							.getString("eventDetail"));
				}

				if (dataJSONObject.isNull("selfStatusCode")) {
					suggestModel.setSelfStatusCode("");
				} else {
					suggestModel.setSelfStatusCode(dataJSONObject
							.getString("selfStatusCode"));
				}

				if (dataJSONObject.isNull("selfStatusDesc")) {
					suggestModel.setSelfStatusDesc("");
				} else {
					suggestModel.setSelfStatusDesc(dataJSONObject
							.getString("selfStatusDesc"));
				}

				if (dataJSONObject.isNull("tips")) {
					suggestModel.setTips("");
				} else {
					suggestModel.setTips(dataJSONObject.getString("tips"));
				}

				if (dataJSONObject.isNull("applyName")) {
					suggestModel.setApplyName("");
				} else {
					suggestModel.setApplyName(dataJSONObject
							.getString("applyName"));
				}

				if (dataJSONObject.isNull("communicateSize")) {
					// communicateSize is read as an int and defaults to 0. A value that getInt
					// cannot convert throws, and the whole result becomes null.
					suggestModel.setCommunicateSize(0);
				} else {
					suggestModel.setCommunicateSize(dataJSONObject
							.getInt("communicateSize"));
				}

				if (dataJSONObject.isNull("payFee")) {
					suggestModel.setPayFee("");
				} else {
					suggestModel.setPayFee(dataJSONObject.getString("payFee"));
				}

				if (dataJSONObject.isNull("payDescript")) {
					suggestModel.setPayDescript("");
				} else {
					suggestModel.setPayDescript(dataJSONObject
							.getString("payDescript"));
				}

				if (dataJSONObject.isNull("materialFee")) {
					suggestModel.setMaterialFee("");
				} else {
					suggestModel.setMaterialFee(dataJSONObject
							.getString("materialFee"));
				}

				if (dataJSONObject.isNull("materialDesc")) {
					suggestModel.setMaterialDesc("");
				} else {
					suggestModel.setMaterialDesc(dataJSONObject
							.getString("materialDesc"));
				}

				// picModel
				PicModel[] picModels = null;
				// picModels and picJSONArray are reused for both picture lists, but each pass
				// allocates a new array. So the array handed to setPicModels2 is not overwritten
				// by the picList pass.
				JSONArray picJSONArray = null;

				// picCompleteList
				// 完成是后的图片
				if (!dataJSONObject.isNull("picCompleteList")) {
					picJSONArray = dataJSONObject
							.getJSONArray("picCompleteList");
					// The array is sized to the JSON array, so an empty list gives a zero-length
					// array, while a missing or null key leaves the setter uncalled.
					int picsize = picJSONArray.length();
					picModels = new PicModel[picsize];
					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						// Each picture needs both bigPicUrl and smallPicUrl; one missing URL fails
						// the whole parse.
						picModel.setBigPicUrl(picJSONArray.getJSONObject(i)
								.getString("bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray.getJSONObject(i)
								.getString("smallPicUrl"));
						picModels[i] = picModel;
					}
					suggestModel.setPicModels2(picModels);
				}

				// picList
				if (!dataJSONObject.isNull("picList")) {
					picJSONArray = dataJSONObject.getJSONArray("picList");
					int picsize = picJSONArray.length();
					picModels = new PicModel[picsize];
					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						picModel.setBigPicUrl(picJSONArray.getJSONObject(i)
								.getString("bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray.getJSONObject(i)
								.getString("smallPicUrl"));
						picModels[i] = picModel;
					}
					suggestModel.setPicModels(picModels);
				}

				if (!dataJSONObject.isNull("communicateList")) {
					JSONArray frocusJSONArray = dataJSONObject
							.getJSONArray("communicateList");
					// communicateMap: only the first entry is used
					int i = 0;
					// An empty communicateList leaves setCommunicateMap uncalled. Otherwise the
					// first entry must have userName, createdTime and content.
					if (i < frocusJSONArray.length()) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("userName", frocusJSONArray.getJSONObject(i)
								.getString("userName"));
						hm.put("createdTime", frocusJSONArray.getJSONObject(i)
								.getString("createdTime"));
						hm.put("content", frocusJSONArray.getJSONObject(i)
								.getString("content"));
						suggestModel.setCommunicateMap(hm);
					}
				}
				// Only the model is stored; this parser gives callers no error or errorMessage
				// key.
				map.put("data", suggestModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}

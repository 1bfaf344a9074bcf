/*
 * Parses a report-detail reply into a ReportModel, returned under "data" next to the code under
 * "error". The code is read with optInt, so a reply with no "error" key counts as 0 and is parsed.
 * A nonzero code yields a map holding only "error". Most string fields fall back to "" when absent
 * or JSON null, and two counts fall back to 0. Nested arrays become the first handling entry, a
 * feedback list with pictures, and two picture arrays. A JSONException or NumberFormatException
 * discards the map and returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.model.ReportModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discription:返回Json解析
 * 报事详情
 */
public class ReportDetailParser implements MyParser {
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		// The map is created before the try so both the success and error branches fill the same
		// object; the catch blocks replace it with null.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			final int error = jsonObject.optInt("error");
			if (error == 0) {
				LogUtil.d("ReportDetail", "解析报事详情...");
				// A reply without a data object is a parse failure.
				JSONObject dataObj = jsonObject.getJSONObject("data");
				
				ReportModel reportModel = new ReportModel();
				
				// isNull is true both for a missing key and for an explicit JSON null, so each of
				// these checks covers both cases before the value is read.
				if (dataObj.isNull("contactPhone")) {
					reportModel.setContactPhone("");
				} else {
					reportModel.setContactPhone(dataObj.optString("contactPhone"));
				}
				
				if (dataObj.isNull("locationType")) {
					reportModel.setLocationType("");
				} else {
					reportModel.setLocationType(dataObj.optString("locationType"));
				}
				
				// Unlike most fields, matterType has no "" fallback; when it is absent the model
				// keeps whatever value it already holds.
				if (!dataObj.isNull("matterType")) {
					reportModel.setMatterType(dataObj.optString("matterType"));
				}

				if(dataObj.isNull("matterTypeDesc")){
					reportModel.setMatterTypeDesc("");
				}else{
					reportModel.setMatterTypeDesc(dataObj.optString("matterTypeDesc"));
				}
				
				//报事申报时间
				if (dataObj.isNull("applyTime")) {
				   // A missing application time is stored as 0L; otherwise date2long converts the
				   // text.
				   reportModel.setCreateTime(0L);
				}else{
				   reportModel.setCreateTime(WarmhomeUtils.date2long(dataObj.optString("applyTime")));
				}
								
							
				// 报事详情描述
				if (dataObj.isNull("eventDetail")) {
					reportModel.setEventDetail2("");
				} else {
					reportModel.setEventDetail2(dataObj.optString("eventDetail"));
				}
				
				// 报事状态代码
				if (dataObj.isNull("statusCode")) {
					reportModel.setStatusCode("");
				} else {
					reportModel.setStatusCode(dataObj.optString("statusCode"));
				}
				
				// 报事状态名称
				if (dataObj.isNull("statusDesc")) {				
					reportModel.setStatusDesc("");
				} else {
					reportModel.setStatusDesc(dataObj.optString("statusDesc"));
				}
				
				if (dataObj.isNull("tips")) {
					reportModel.setTips("");
				} else {
					String tips = dataObj.optString("tips");
					// split drops trailing empty pieces. So "Call back\n" splits into one piece
					// and its newline is removed, giving "Call back". "a\nb" and "\nabc" split
					// into two pieces and keep their line breaks.
					if(tips != null && tips.split("\n").length == 1) {
						tips = tips.replace("\n", "");
					}
					reportModel.setTips(tips);
				}
				
				if (dataObj.isNull("applyName")) {
					reportModel.setApplyName("");
				} else {
					reportModel.setApplyName(dataObj.optString("applyName"));
				}
				
				if (dataObj.isNull("applyAddr")) {
					reportModel.setApplyAddr("");
				} else {
					reportModel.setApplyAddr(dataObj.optString("applyAddr"));
				}
				
				if (dataObj.isNull("buildingId")) {
					reportModel.setBuildingId("");
				} else {
					reportModel.setBuildingId(dataObj.optString("buildingId"));
				}
				
				if (dataObj.isNull("unitId")) {
					reportModel.setUnitId("");
				} else {
					reportModel.setUnitId(dataObj.optString("unitId"));
				}
				
				if (dataObj.isNull("areaId")) {
					reportModel.setAreaId("");
				} else {
					reportModel.setAreaId(dataObj.optString("areaId"));
				}
				
				if (dataObj.isNull("address")) {
					reportModel.setAddress("");
				} else {
					reportModel.setAddress(dataObj.optString("address"));
				}
				
				if (dataObj.isNull("repeatTimes")) {
					reportModel.setRepeatTimes("");
				} else {
					reportModel.setRepeatTimes(dataObj.optString("repeatTimes"));
				}
				
				if (dataObj.isNull("stayTime")) {
					reportModel.setStayTime("");
				} else {
					reportModel.setStayTime(dataObj.optString("stayTime"));
				}
				
				if (dataObj.isNull("flowInstanceId")) {
					reportModel.setFlowInstanceId("");
				} else {
					reportModel.setFlowInstanceId(dataObj.optString("flowInstanceId"));
				}
				
				if (dataObj.isNull("billsNo")) {
					reportModel.setBillsNo("");
				} else {
					reportModel.setBillsNo(dataObj.optString("billsNo"));
				}
				
				if (dataObj.isNull("dealStatus")) {
					reportModel.setDealStatus("");
				} else {
					reportModel.setDealStatus(dataObj.optString("dealStatus"));
				}
				
				if (dataObj.isNull("frocusSize")) {
					reportModel.setFrocusSize(0);
				} else {
					// The value goes through optString and then parseInt, so "3" or the number 3
					// both give 3. Text such as "three" throws NumberFormatException, which is
					// caught below and makes the whole result null.
					reportModel.setFrocusSize(Integer.parseInt(dataObj.optString("frocusSize")));
				}
				
				if (dataObj.isNull("communicateSize")) {
					reportModel.setCommunicateSize(0);
				} else {
					// Same parsing and failure rule as frocusSize, with 0 when absent.
					reportModel.setCommunicateSize(Integer.parseInt(dataObj.optString("communicateSize")));
				}
				
				if (dataObj.isNull("isMaintenanceMatterName")) {
					reportModel.setIsMaintenanceMatterName("");
				} else {
					reportModel.setIsMaintenanceMatterName(dataObj.optString("isMaintenanceMatterName"));
				}
				
				if (dataObj.isNull("hasMaintenanceMatter")) {
					reportModel.setHasMaintenanceMatter("");
				} else {
					reportModel.setHasMaintenanceMatter(dataObj.optString("hasMaintenanceMatter"));
				}
				
				if (dataObj.isNull("expireTime")) {
					reportModel.setExpireTime("");
				} else {
					reportModel.setExpireTime(dataObj.optString("expireTime"));
				}
				
				if (dataObj.isNull("payFee")) {
					reportModel.setPayFee("");
				} else {
					reportModel.setPayFee(dataObj.optString("payFee"));
				}
				
				if (dataObj.isNull("payDescript")) {
					reportModel.setPayDescript("");
				} else {
					reportModel.setPayDescript(dataObj.optString("payDescript"));
				}
				
				if (dataObj.isNull("materialFee")) {
					reportModel.setMaterialFee("");
				} else {
					reportModel.setMaterialFee(dataObj.optString("materialFee"));
				}
				
				if (dataObj.isNull("materialDesc")) {
					reportModel.setMaterialDesc("");
				} else {
					reportModel.setMaterialDesc(dataObj.optString("materialDesc"));
				}
				
				// The specified user id and name are also left unset when absent, so the model
				// keeps its prior values instead of "".
				if (!dataObj.isNull("specifiedUserId")) {
					reportModel.setSpecifiedUserId(dataObj.optString("specifiedUserId"));
				}
				
				if (!dataObj.isNull("specifiedUserName")) {
					reportModel.setSpecifiedUserName(dataObj.optString("specifiedUserName"));
				}
				
				if (dataObj.isNull("isFault")) {
					reportModel.setIsFault("");
				} else {
					reportModel.setIsFault(dataObj.optString("isFault"));
				}
				
				if (dataObj.isNull("faultId")) {
					reportModel.setFaultId("");
				} else {
					reportModel.setFaultId(dataObj.optString("faultId"));
				}

				if (dataObj.isNull("complianEmployIds")) {
					reportModel.setComplianEmployIds("");
				} else {
					reportModel.setComplianEmployIds(dataObj.optString("complianEmployIds"));
				}

				if (dataObj.isNull("complianEmployNames")) {
					reportModel.setComplianEmployNames("");
				} else {
					reportModel.setComplianEmployNames(dataObj.optString("complianEmployNames"));
				}

				if (dataObj.isNull("punishResult")) {
					reportModel.setPunishResult("");
				} else {
					reportModel.setPunishResult(dataObj.optString("punishResult"));
				}

			    //处理意见列表，只取第一条
				if (!dataObj.isNull("frocusList")) {
					JSONArray frocusJSONArray = dataObj.optJSONArray("frocusList");
					// An empty array leaves the handling map unset. Otherwise only the first entry
					// is copied, and its missing fields become "" through optString.
					if (frocusJSONArray.length() > 0) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("userName", frocusJSONArray.optJSONObject(0).optString("userName"));
						hm.put("createdTime", frocusJSONArray.optJSONObject(0).optString("createdTime"));
						hm.put("remark", frocusJSONArray.optJSONObject(0).optString("remark"));
						reportModel.setFrocusMap(hm);
					}
				}

				//反馈记录
				if (!dataObj.isNull("communicateList")) {
					// The list stays null unless the value is a non-empty array, so
					// setCommunicateMap can receive null even when the key is present. Elements
					// that are not JSON objects are skipped.
					ArrayList<HashMap<String, Object>> communicateList = null;
					JSONArray frocusJSONArray = dataObj.optJSONArray("communicateList");
					if(frocusJSONArray != null && frocusJSONArray.length() > 0) {
						communicateList = new ArrayList<HashMap<String,Object>>();
						for(int i=0; i<frocusJSONArray.length(); i++){
							JSONObject obj = frocusJSONArray.optJSONObject(i);
							if(obj != null) {
								HashMap<String, Object> communicate = new HashMap<String, Object>();
								communicate.put("userName", obj.optString("userName"));
								communicate.put("createdTime", obj.optString("createdTime"));
								communicate.put("content", obj.optString("content"));
								
								//图片列表
								if (!obj.isNull("communicatePicList")) {
									// A present picture array always produces a list under
									// "communicatePicList", empty when the array is empty. An
									// absent or JSON-null one leaves that key out of the record.
									ArrayList<HashMap<String, Object>> communicatePicList = new ArrayList<HashMap<String,Object>>();
									JSONArray array = obj.optJSONArray("communicatePicList");
									if(array != null && array.length() > 0) {
										for(int j=0; j<array.length(); j++){
											JSONObject obj2 = array.optJSONObject(j);
											HashMap<String, Object> communicatePic = new HashMap<String, Object>();
											communicatePic.put("smallPicUrl", obj2.optString("smallPicUrl"));
											communicatePic.put("bigPicUrl", obj2.optString("bigPicUrl"));
											communicatePicList.add(communicatePic);
										}
									}
									communicate.put("communicatePicList", communicatePicList);
								}
								communicateList.add(communicate);
							}
						}
					}
					reportModel.setCommunicateMap(communicateList);
				}
				
				// The login name comes from the shared WarmhomeContants.USERINFO rather than from
				// the reply, so that user info has to be set before this parser runs.
				reportModel.setLoginName(WarmhomeContants.USERINFO.getLoginname());
				
				//报事平台图片列表
				if (!dataObj.isNull("picList")) {
					//平台图片地址
					JSONArray picJSONArray = dataObj
							.optJSONArray("picList");
					int picsize = picJSONArray.length();

					// The array is sized from the JSON array; for example, three entries give
					// PicModel[3], filled in order. An empty array gives a zero-length array, not
					// null.
					PicModel[] picModels = new PicModel[picsize];

					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						// These URLs are read with getString, so an entry lacking either URL
						// throws JSONException and the whole parse returns null. The completion
						// list below uses optString and stores "" instead.
						picModel.setBigPicUrl(picJSONArray.optJSONObject(i)
								.getString("bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray
								.optJSONObject(i).getString("smallPicUrl"));
						picModels[i] = picModel;
					}
					reportModel.setPicModels(picModels);
				}
				
				//报事平台完结图片列表
				if (!dataObj.isNull("picCompleteList")) {
					//平台图片地址
					JSONArray picJSONArray = dataObj
							.optJSONArray("picCompleteList");
					int picsize = picJSONArray.length();

					PicModel[] picModels = new PicModel[picsize];

					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						picModel.setBigPicUrl(picJSONArray.optJSONObject(i).optString(
								"bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray
								.optJSONObject(i).optString("smallPicUrl"));
						picModels[i] = picModel;
					}
					reportModel.setPicModels2(picModels);
				}
				
				map.put("data", reportModel);
			} else {
				// Only the code is logged here; the map still goes back to the caller carrying
				// just "error".
				LogUtil.d("ReportDetail", "请求报事详情返回error:" + error);
			}
			
			// "error" is added on both branches; on success it sits beside "data".
			map.put("error", error);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning null rather than the map lets callers tell a malformed reply apart from a
			// reply with a nonzero code.
			map = null;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}

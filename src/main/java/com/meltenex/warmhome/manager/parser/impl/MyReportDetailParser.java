/*
 * Turns a report-detail response into a map of plain strings and nested lists of maps. The parser
 * method first reads the required error code and message. Only when the code is 0 does it walk the
 * data object: it copies ten scalar fields and converts the createPicList, communicateList,
 * picList and flowNodeList arrays, and each flow node may carry its own handlePicList. Any
 * JSONException, from a missing required value or a wrong type, discards everything and returns
 * null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import android.util.Log;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportDetailParser implements MyParser {

	/**
	 * Returns a map with error and errorMessage, plus data when error is 0, or null when any
	 * required read fails. Callers must check for null before reading keys, and must check error
	 * before expecting data.
	 */
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> datas = null;
		JSONArray createPicListJSONArray = null;
		JSONArray communicateListJSONArray = null;
		JSONArray flowNodeListJSONArray = null;
		JSONArray handlePicListJSONArray = null;
		JSONArray picListJSONArray = null;
		ArrayList<HashMap<String, Object>> communicateList = null;
		ArrayList<HashMap<String, Object>> flowNodeList = null;
		try {
			// Both reads are required: a response without error or errorMessage throws
			// JSONException, so the method returns null rather than a partial map.
			int error = jsonObject.getInt("error");
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) {
				// Only a successful response is read for data, and then data must be present and
				// be an object, or the whole parse fails.
				JSONObject dataJSONObject = jsonObject.getJSONObject("data");
				if (dataJSONObject != null) {
					datas = new HashMap<String, Object>();

					// flowInstanceId
					if (dataJSONObject.isNull("flowInstanceId")) {
						// isNull is true both for a missing key and for an explicit JSON null. So
						// each scalar field below is always present in datas, as an empty string
						// in those cases and as the getString text otherwise.
						datas.put("flowInstanceId", "");
					} else {
						datas.put("flowInstanceId",
								dataJSONObject.getString("flowInstanceId"));
					}

					// billsNo
					if (dataJSONObject.isNull("billsNo")) {
						datas.put("billsNo", "");
					} else {
						datas.put("billsNo",
								dataJSONObject.getString("billsNo"));
					}

					// matterTypeName
					if (dataJSONObject.isNull("matterTypeName")) {
						datas.put("matterTypeName", "");
					} else {
						datas.put("matterTypeName",
								dataJSONObject.getString("matterTypeName"));
					}

					// expireTime
					if (dataJSONObject.isNull("expireTime")) {
						datas.put("expireTime", "");
					} else {
						datas.put("expireTime",
								dataJSONObject.getString("expireTime"));
					}

					// eventDetail
					if (dataJSONObject.isNull("eventDetail")) {
						datas.put("eventDetail", "");
					} else {
						datas.put("eventDetail",
								dataJSONObject.getString("eventDetail"));
					}

					// applyAddr
					if (dataJSONObject.isNull("applyAddr")) {
						datas.put("applyAddr", "");
					} else {
						datas.put("applyAddr",
								dataJSONObject.getString("applyAddr"));
					}

					// address
					if (dataJSONObject.isNull("address")) {
						datas.put("address", "");
					} else {
						datas.put("address",
								dataJSONObject.getString("address"));
					}

					// createTime
					if (dataJSONObject.isNull("createTime")) {
						datas.put("createTime", "");
					} else {
						datas.put("createTime",
								dataJSONObject.getString("createTime"));
					}

					// statusCode
					if (dataJSONObject.isNull("statusCode")) {
						datas.put("statusCode", "");
					} else {
						datas.put("statusCode",
								dataJSONObject.getString("statusCode"));
					}

					// statusName
					if (dataJSONObject.isNull("statusName")) {
						datas.put("statusName", "");
					} else {
						datas.put("statusName",
								dataJSONObject.getString("statusName"));
					}
					
					//createPicList
					if (dataJSONObject.isNull("createPicList")) {
						// List fields take one of three shapes, and readers must handle all of
						// them: an empty string when the key is missing or null, null when the
						// array is empty, and a list of maps otherwise. For example,
						// createPicList: [] stores null, while two entries store a two-element
						// list.
						datas.put("createPicList", "");
					} else {
						createPicListJSONArray = dataJSONObject
								.getJSONArray("createPicList");
						int size = createPicListJSONArray.length();
						ArrayList<HashMap<String, Object>> createPicList = null;
						if (createPicListJSONArray != null && size > 0) {
							createPicList = new ArrayList<HashMap<String, Object>>();
							for (int position = 0; position < size; position++) {
								// Every element must be an object with both bigPicUrl and
								// smallPicUrl. One missing URL throws JSONException, and the
								// method returns null for the whole response, not just for this
								// list.
								JSONObject jsonObject2 = createPicListJSONArray
										.getJSONObject(position);
								HashMap<String, Object> createPicListMap = new HashMap<String, Object>();
								createPicListMap.put("bigPicUrl",
										jsonObject2.getString("bigPicUrl"));
								createPicListMap.put("smallPicUrl",
										jsonObject2.getString("smallPicUrl"));
								
								createPicList.add(createPicListMap);
							}
						}
						datas.put("createPicList", createPicList);
					}

					// communicateList
					if (dataJSONObject.isNull("communicateList")) {
						datas.put("communicateList", "");
					} else {
						communicateListJSONArray = dataJSONObject
								.getJSONArray("communicateList");
						if (communicateListJSONArray != null
								&& communicateListJSONArray.length() > 0) {
							communicateList = new ArrayList<HashMap<String, Object>>();
							for (int position = 0; position < communicateListJSONArray
									.length(); position++) {
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								// userId, userName, createdTime and content are read without
								// isNull checks, so every communication entry must have all four
								// or the parse returns null.
								JSONObject jsonObject2 = (JSONObject) communicateListJSONArray.get(position);
								// userId
								hashMap.put("userId",
										jsonObject2.getString("userId"));

								// userName
								hashMap.put("userName",
										jsonObject2.getString("userName"));

								// createdTime
								hashMap.put("createdTime",
										jsonObject2.getString("createdTime"));

								// content
								hashMap.put("content",
										jsonObject2.getString("content"));

								communicateList.add(hashMap);
							}
						}
						datas.put("communicateList", communicateList);
					}

					//picList
					if (dataJSONObject.isNull("picList")) {
						datas.put("picList", "");
					} else {
						picListJSONArray = dataJSONObject
								.getJSONArray("picList");
						int picsize = picListJSONArray.length();
						ArrayList<HashMap<String, Object>> picList = null;
						if (picListJSONArray != null && picsize > 0) {
							picList = new ArrayList<HashMap<String, Object>>();
							for (int position = 0; position < picsize; position++) {
								JSONObject jsonObject2 = picListJSONArray
										.getJSONObject(position);
								HashMap<String, Object> picListMap = new HashMap<String, Object>();
								picListMap.put("bigPicUrl",
										jsonObject2.getString("bigPicUrl"));
								picListMap.put("smallPicUrl",
										jsonObject2.getString("smallPicUrl"));
								picList.add(picListMap);
							}
						}
						// Logs how many pictures were parsed, under the tag mj. The count is 0
						// when the array was empty and picList was therefore left null.
						Log.i("mj",
								"\u56fe\u50cf\u6570\u7ec41\uff1a" + (picList == null ? 0 : picList.size()));
						datas.put("picList", picList);
					}

					// flowNodeList
					if (dataJSONObject.isNull("flowNodeList")) {
						datas.put("flowNodeList", "");
					} else {
						flowNodeListJSONArray = dataJSONObject
								.getJSONArray("flowNodeList");
						if (flowNodeListJSONArray != null
								&& flowNodeListJSONArray.length() > 0) {
							flowNodeList = new ArrayList<HashMap<String, Object>>();
							for (int position = 0; position < flowNodeListJSONArray
									.length(); position++) {
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								// complainPerson, updateTime and handleDesc use getString with no
								// isNull check, so each node must have all three.
								JSONObject jsonObject2 = (JSONObject) flowNodeListJSONArray.get(position);
								// complainPerson
								hashMap.put("complainPerson",
										jsonObject2.getString("complainPerson"));

								// updateTime
								hashMap.put("updateTime",
										jsonObject2.getString("updateTime"));

								// handleDesc
								hashMap.put("handleDesc",
										jsonObject2.getString("handleDesc"));
								//handlePicList
								if (jsonObject2.isNull("handlePicList")) {
									hashMap.put("handlePicList", "");
								} else {
									// The variable is reassigned for each node, but each node
									// receives a freshly built list, so nodes never share picture
									// lists.
									handlePicListJSONArray = jsonObject2
											.getJSONArray("handlePicList");
									int size = handlePicListJSONArray.length();
									ArrayList<HashMap<String, Object>> createPicList = null;
									if (handlePicListJSONArray != null && size > 0) {
										createPicList = new ArrayList<HashMap<String, Object>>();
										for (int position1 = 0; position1 < size; position1++) {
											JSONObject jsonObject3 = handlePicListJSONArray
													.getJSONObject(position1);
											HashMap<String, Object> handlePicListMap = new HashMap<String, Object>();
											handlePicListMap.put("bigPicUrl",
													jsonObject3.getString("bigPicUrl"));
											handlePicListMap.put("smallPicUrl",
													jsonObject3.getString("smallPicUrl"));
											createPicList.add(handlePicListMap);
										}
									}
									// As with the top-level lists, an empty handlePicList array
									// stores null here, while a missing one stored an empty string
									// above.
									hashMap.put("handlePicList", createPicList);
								}
								flowNodeList.add(hashMap);
							}
						}
						datas.put("flowNodeList", flowNodeList);
					}
					// datas is attached only after it is fully built. When error is nonzero, the
					// result has no data key at all.
					map.put("data", datas);
				}
			}
			// Both keys are set for any response that parsed, including nonzero error codes, so
			// callers can show errorMessage when error is not 0.
			map.put("error", error);
			map.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers see null for every JSON failure, with no sign of which field caused it; the
			// stack trace is only printed.
			map = null;
		}

		return map;
	}
}

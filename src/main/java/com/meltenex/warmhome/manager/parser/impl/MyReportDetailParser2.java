/*
 * Turns a report-detail response into a map of strings and nested lists of maps. In this payload
 * each communication entry carries its own picList, and there is no top-level picList. The parser
 * reads the required error code and message, and only for code 0 walks the data object: ten scalar
 * fields, createPicList, communicateList and flowNodeList, with a handlePicList inside each flow
 * node. Missing or null keys become empty strings, empty arrays become null, and any JSONException
 * makes the whole result null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportDetailParser2 implements MyParser {

	/**
	 * Returns error and errorMessage, plus data when error is 0. Returns null when any required
	 * read fails, so callers must test for null first.
	 */
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> datas = null;
		JSONArray createPicListJSONArray = null;
		JSONArray communicateListJSONArray = null;
		JSONArray flowNodeListJSONArray = null;
		JSONArray handlePicListJSONArray = null;
		ArrayList<HashMap<String, Object>> communicateList = null;
		ArrayList<HashMap<String, Object>> flowNodeList = null;
		try {
			// error and errorMessage are mandatory; if either is absent, the method returns only
			// null.
			int error = jsonObject.getInt("error");
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) {
				JSONObject dataJSONObject = jsonObject.getJSONObject("data");
				if (dataJSONObject != null) {
					datas = new HashMap<String, Object>();

					// flowInstanceId
					if (dataJSONObject.isNull("flowInstanceId")) {
						// isNull covers both an absent key and a JSON null, so every scalar below
						// is present in datas, as an empty string in those cases.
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
						// An empty string marks a missing or null list, and null marks an empty
						// array; callers must tell both apart from a real list. For example, an
						// array with one picture gives a one-element list holding a map with
						// bigPicUrl and smallPicUrl.
						datas.put("createPicList", "");
					} else {
						createPicListJSONArray = dataJSONObject
								.getJSONArray("createPicList");
						int size = createPicListJSONArray.length();
						ArrayList<HashMap<String, Object>> createPicList = null;
						if (createPicListJSONArray != null && size > 0) {
							createPicList = new ArrayList<HashMap<String, Object>>();
							for (int position = 0; position < size; position++) {
								// Both URLs are required for each picture; one absent URL fails
								// the whole response.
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
								// All four communication fields are read without isNull checks, so
								// each entry must have them all.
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
								
								// picList
								if (jsonObject2.isNull("picList")) {
									// Each communication entry gets its own picList key, following
									// the same rule as the top-level lists: an empty string when
									// missing, null when empty, and a list of URL maps otherwise.
									hashMap.put("picList", "");
								} else {
									JSONArray picListJSONArray = jsonObject2
											.getJSONArray("picList");
									// The array and the list built from it are local to this
									// entry, so pictures never carry over from one communication
									// entry to the next.
									int size = picListJSONArray.length();
									ArrayList<HashMap<String, Object>> picList = null;
									if (picListJSONArray != null
											&& size > 0) {
										picList = new ArrayList<HashMap<String, Object>>();
										for (int position1 = 0; position1 < size; position1++) {
											JSONObject jsonObject3 = picListJSONArray
													.getJSONObject(position1);
											HashMap<String, Object> picListMap = new HashMap<String, Object>();
											picListMap.put("bigPicUrl",
													jsonObject3.getString("bigPicUrl"));
											picListMap.put("smallPicUrl",
													jsonObject3.getString("smallPicUrl"));
											picList.add(picListMap);
										}
									}
									hashMap.put("picList", picList);
								}
								communicateList.add(hashMap);
							}
						}
						datas.put("communicateList", communicateList);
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
								// Here complainPerson and updateTime fall back to an empty string
								// when missing or null. handleDesc is still required, and the
								// parse fails when it is absent.
								JSONObject jsonObject2 = (JSONObject) flowNodeListJSONArray.get(position);
								// complainPerson
								hashMap.put("complainPerson",
										jsonObject2.isNull("complainPerson") ? "" : jsonObject2.getString("complainPerson"));

								// updateTime
								hashMap.put("updateTime",
										jsonObject2.isNull("updateTime") ? "" : jsonObject2.getString("updateTime"));

								// handleDesc
								hashMap.put("handleDesc",
										jsonObject2.getString("handleDesc"));
								//handlePicList
								if (jsonObject2.isNull("handlePicList")) {
									hashMap.put("handlePicList", "");
								} else {
									// The variable is reassigned for every node, and each node
									// receives a freshly built list, so nodes share no picture
									// data.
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
									hashMap.put("handlePicList", createPicList);
								}
								flowNodeList.add(hashMap);
							}
						}
						datas.put("flowNodeList", flowNodeList);
					}
					// data is attached only when error is 0; other codes return just error and
					// errorMessage.
					map.put("data", datas);
				}
			}
			map.put("error", error);
			map.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException, however deep in a nested list, reduces the whole result to null
			// after the stack trace is printed.
			map = null;
		}

		return map;
	}
}

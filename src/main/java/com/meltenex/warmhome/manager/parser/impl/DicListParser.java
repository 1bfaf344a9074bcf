/*
 * Flattens a dictionary tree from the response into a list of DicModel code/value pairs, recording
 * each node's parent code, with top-level nodes given parent "0". Only the first four levels are
 * read. The list is built only when "isNew" is 1, and it is returned with "isNew" and the integer
 * "versionNo".
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DicListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jo) {
		try {
			// Stays null unless the error is 0, so unlike the other parsers a failed request gives
			// no error code or message.
			Map<String, Object> respMap = null;
			int status = jo.getInt("error");
			if (status == 0) {
				// success
				JSONObject data = jo.getJSONObject("data");
				// Both values must be integers; a missing one throws, and the method returns null.
				int isNew = data.getInt("isNew");
				int versionNo = data.getInt("versionNo");
				JSONArray dataArray;
				ArrayList<DicModel> dicList = null;
				respMap = new HashMap<String, Object>();
				// When isNew is not 1, no list is built and "dicList" is stored as null next to
				// the flags, meaning no newer dictionary was sent.
				if (isNew == 1) {
					dataArray = data.getJSONArray("newDataList");
					JSONArray dataArray1, dataArray2, dataArray3;
					JSONObject data1, data2, data3, data4;
					DicModel vo;
					String parentCode1, parentCode2, parentCode3;

					dicList = new ArrayList<DicModel>();
					vo = new DicModel();
					for (int i = 0; i < dataArray.length(); i++) {
						data1 = dataArray.getJSONObject(i);
						vo = new DicModel();
						vo.setCode(data1.getString("code"));
						// Top-level nodes get "0" as their parent code, e.g. {code "A", childList
						// [{code "B"}]} gives (A, parent "0") followed by (B, parent "A").
						vo.setParentCode("0");
						vo.setValue(data1.getString("value"));

						dicList.add(vo);
						// isNull skips a missing or JSON-null childList, but a childList that is
						// not an array makes getJSONArray throw.
						if (!data1.isNull("childList")) {
							dataArray1 = data1.getJSONArray("childList");
							parentCode1 = data1.getString("code");
							for (int n = 0; n < dataArray1.length(); n++) {

								data2 = dataArray1.getJSONObject(n);
								vo = new DicModel();
								vo.setCode(data2.getString("code"));
								vo.setParentCode(parentCode1);
								vo.setValue(data2.getString("value"));

								// Each node is added before its children, so the flat list is in
								// depth-first pre-order and a parent always comes before its
								// descendants.
								dicList.add(vo);

								if (!data2.isNull("childList")) {
									dataArray2 = data2.getJSONArray("childList");
									parentCode2 = data2.getString("code");
									for (int i1 = 0; i1 < dataArray2.length(); i1++) {

										data3 = dataArray2.getJSONObject(i1);
										vo = new DicModel();
										vo.setCode(data3.getString("code"));
										vo.setParentCode(parentCode2);
										vo.setValue(data3.getString("value"));

										dicList.add(vo);

										if (!data3.isNull("childList")) {
											dataArray3 = data3.getJSONArray("childList");
											parentCode3 = data3.getString("code");
											for (int i2 = 0; i2 < dataArray3.length(); i2++) {

												data4 = dataArray3.getJSONObject(i2);
												vo = new DicModel();
												vo.setCode(data4.getString("code"));
												vo.setParentCode(parentCode3);
												vo.setValue(data4.getString("value"));

												// A childList on a fourth-level node is never read,
												// so deeper entries are dropped.
												dicList.add(vo);
											}
										}
									}
								}
							}
						}
					}
				}
				respMap.put("dicList", dicList);
				respMap.put("isNew", isNew);
				respMap.put("versionNo", versionNo);
			}
			return respMap;
		} catch (JSONException e) {
			e.printStackTrace();
			// Null here means malformed JSON; callers cannot tell it apart from a non-zero error,
			// which also returns null.
			return null;
		}
	}

}

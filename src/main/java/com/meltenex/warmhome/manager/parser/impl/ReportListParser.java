/*
 * Turns a report-list response into a map for the caller: a nonzero or missing "error", or any
 * JSONException, yields null; otherwise the map holds matchTotal, refreshTime, moreTime,
 * moreTimeType and, under "data", a list of ReportListModel built one per matchList entry.
 * Required entry fields are read with throwing getters, so one malformed entry discards the whole
 * result, while optional ones fall back to an empty string. Each model also takes its login name
 * from the shared WarmhomeContants.USERINFO rather than from the response, so the result depends
 * on who is logged in when parsing runs.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ReportListModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        // Stays null unless error is 0, so callers get null both for a server-side error code and
        // for a parse failure.
        HashMap<String, Object> map1 = null;
        try {
            int error = json.getInt("error");
            if (error == 0) {
                JSONObject data = json.getJSONObject("data");
                // getInt throws if matchTotal is absent, which sends the whole parse to the catch
                // and returns null.
                int matchTotal = data.getInt("matchTotal");

                map1 = new HashMap<String, Object>();

                // Left null when matchTotal is 0 or negative, so "data" in the result is null
                // rather than an empty list and callers must check for it.
                ArrayList<ReportListModel> temp1 = null;
                if (matchTotal > 0) {
                    JSONArray matchList = data.getJSONArray("matchList");
                    temp1 = new ArrayList<ReportListModel>();
                    // The loop follows the array length, not matchTotal: with matchTotal 25 and
                    // ten entries in matchList, ten models are built while 25 is still reported as
                    // matchTotal.
                    for (int i = 0; i < matchList.length(); i++) {
                        ReportListModel tempMap = new ReportListModel();
                        // flowInstanceId, both times, statusCode, statusDesc and dealStatus are
                        // read with throwing getters, so any entry missing one of them aborts the
                        // whole list.
                        tempMap.setFlowInstanceId(matchList.getJSONObject(i).getInt("flowInstanceId"));
                        // Both timestamps are handed to WarmhomeUtils.date2long as the raw
                        // response strings before being set on the model.
                        tempMap.setCreateTime(WarmhomeUtils.date2long(matchList
                                .getJSONObject(i).getString("createTime")));
                        tempMap.setUpdateTime(WarmhomeUtils.date2long(matchList
                                .getJSONObject(i).getString("updateTime")));
                        tempMap.setStatusCode(matchList.getJSONObject(i)
                                .getString("statusCode"));
                        // Not taken from the entry: every model in the list gets the same login
                        // name, read from the shared user info at parse time.
                        tempMap.setLoginName(WarmhomeContants.USERINFO
                                .getLoginname());

                        tempMap.setStatusDesc(matchList.getJSONObject(i)
                                .getString("statusDesc"));
                        tempMap.setDealStatus(matchList.getJSONObject(i)
                                .getString("dealStatus"));

                        // Complaints carry their text in "complainDetail" instead of "eventDetail"
                        if (matchList.getJSONObject(i).isNull("eventDetail")) {
                            // When eventDetail is missing or JSON null, complainDetail must exist,
                            // since getString throws otherwise and the whole result becomes null.
                            tempMap.setEventDetail(matchList.getJSONObject(i)
                                    .getString("complainDetail"));
                        } else {
                            tempMap.setEventDetail(matchList.getJSONObject(i)
                                    .getString("eventDetail"));

                        }
                        // From here on each optional field follows one pattern: isNull is true for
                        // both a missing key and JSON null, and either case stores an empty string
                        // so these setters never receive null.
                        if (matchList.getJSONObject(i).isNull(
                                "specifiedUserName")) {
                            tempMap.setSpecifiedUserName("");
                        } else {
                            tempMap.setSpecifiedUserName(matchList
                                    .getJSONObject(i).getString(
                                            "specifiedUserName"));
                        }
                        if (matchList.getJSONObject(i).isNull(
                                "specifiedUserPhone")) {
                            tempMap.setSpecifiedUserPhone("");
                        } else {
                            tempMap.setSpecifiedUserPhone(matchList
                                    .getJSONObject(i).getString(
                                            "specifiedUserPhone"));

                        }
                        if (matchList.getJSONObject(i).isNull("sponsorType")) {
                            tempMap.setSponsorType("");
                        } else {
                            tempMap.setSponsorType(matchList.getJSONObject(i)
                                    .getString("sponsorType"));

                        }
                        if (matchList.getJSONObject(i).isNull("focusCount")) {
                            tempMap.setFocusCount("");
                        } else {
                            tempMap.setFocusCount(matchList.getJSONObject(i)
                                    .getString("focusCount"));

                        }

                        if (matchList.getJSONObject(i).isNull("matterType")) {
                            tempMap.setMatterType("");
                        } else {
                            tempMap.setMatterType(matchList.getJSONObject(i)
                                    .getString("matterType"));

                        }
                        if (matchList.getJSONObject(i).isNull("matterTypeDesc")) {
                            tempMap.setMatterTypeDesc("");
                        } else {
                            tempMap.setMatterTypeDesc(matchList
                                    .getJSONObject(i).getString("matterTypeDesc"));
                        }
                        if (matchList.getJSONObject(i).isNull("locationTypeCode")) {
                            tempMap.setLocationTypeCode("");
                        } else {
                            tempMap.setLocationTypeCode(matchList
                                    .getJSONObject(i).getString(
                                            "locationTypeCode"));
                        }

                        if (matchList.getJSONObject(i).isNull("isCompleted")) {
                            tempMap.setIsCompleted("");
                        } else {
                            tempMap.setIsCompleted(matchList.getJSONObject(i)
                                    .getString("isCompleted"));
                        }

                        // Models are added in response order, so list position matches the entry's
                        // index in matchList.
                        temp1.add(tempMap);
                    }


                }

                // matchTotal goes in as an Integer, whatever number of models was actually built.
                map1.put("matchTotal", matchTotal);
                // refreshTime is required; its absence discards the entire result, list included.
                map1.put("refreshTime", data.getString("refreshTime"));
                // moreTime and moreTimeType are optional and default to an empty string, so both
                // keys are always present in a successful result.
                if (!data.isNull("moreTime")) {
                    map1.put("moreTime", data.getString("moreTime"));
                } else {
                    map1.put("moreTime", "");
                }
                if (!data.isNull("moreTimeType")) {
                    map1.put("moreTimeType", data.getString("moreTimeType"));
                } else {
                    map1.put("moreTimeType", "");
                }
                map1.put("data", temp1);


            }
        } catch (JSONException e) {
            // Any JSONException, including one thrown after map1 was partly filled, resets map1 to
            // null so a half-built map is never returned.
            e.printStackTrace();
            map1 = null;
        }
        return map1;
    }

}

/*
 * Builds a single RoomDetailModel from a room-detail response and returns it under the key "data".
 * Every scalar field is optional: a missing key or JSON null becomes an empty string, so these
 * setters never receive null. The picture list is optional too, but each picture must carry
 * bigPicUrl, smallPicUrl and id, since a JSONException from any of them, like a nonzero or missing
 * error, makes the whole result null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.model.RoomDetailModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> map = null;
        try {
            int error = json.getInt("error");
            if (error == 0) {
                // data itself is required: getJSONObject throws when it is missing, so the method
                // returns null instead of an empty model.
                JSONObject data = json.getJSONObject("data");
                map = new HashMap<String, Object>();

                RoomDetailModel roomDetailModel = new RoomDetailModel();

                // The isNull guard must come before getString, which throws on a missing key; with
                // it, a missing key and an explicit JSON null both end up as an empty string.
                if (data.isNull("communityName")) {
                    roomDetailModel.setCommunityName("");
                } else {
                    roomDetailModel.setCommunityName(data.getString("communityName"));
                }
                if (data.isNull("houseId")) {
                    roomDetailModel.setHouseId("");
                } else {
                    roomDetailModel.setHouseId(data.getString("houseId"));
                }
                // The layout counts are read as strings like every other field; no number is
                // parsed here, so a non-numeric value passes through unchanged.
                if (data.isNull("layoutRooms")) {
                    roomDetailModel.setLayoutRooms("");
                } else {
                    roomDetailModel.setLayoutRooms(data.getString("layoutRooms"));
                }
                if (data.isNull("layoutHalls")) {
                    roomDetailModel.setLayoutHalls("");
                } else {
                    roomDetailModel.setLayoutHalls(data.getString("layoutHalls"));
                }
                if (data.isNull("layoutToilets")) {
                    roomDetailModel.setLayoutToilets("");
                } else {
                    roomDetailModel.setLayoutToilets(data.getString("layoutToilets"));
                }

                if (data.isNull("area")) {
                    roomDetailModel.setArea("");
                } else {
                    roomDetailModel.setArea(data.getString("area"));
                }

                if (data.isNull("rentFee")) {
                    roomDetailModel.setRentFee("");
                } else {
                    roomDetailModel.setRentFee(data.getString("rentFee"));
                }


                if (data.isNull("guarantyType")) {
                    roomDetailModel.setGuarantyType("");
                } else {
                    roomDetailModel.setGuarantyType(data.getString("guarantyType"));
                }

                // Type and value fields are copied independently; a response with only
                // guarantyType gives a model whose guarantyValue is an empty string, and the same
                // holds for the faceDirection, decoration, house and electric pairs below.
                if (data.isNull("guarantyValue")) {
                    roomDetailModel.setGuarantyValue("");
                } else {
                    roomDetailModel.setGuarantyValue(data.getString("guarantyValue"));
                }


                if (data.isNull("rentType")) {
                    roomDetailModel.setRentType("");
                } else {
                    roomDetailModel.setRentType(data.getString("rentType"));
                }

                // createTime stays the raw response string here, unlike ReportListParser, which
                // passes its times through WarmhomeUtils.date2long.
                if (data.isNull("createTime")) {
                    roomDetailModel.setCreateTime("");
                } else {
                    roomDetailModel.setCreateTime(data.getString("createTime"));
                }

                if (data.isNull("contactPerson")) {
                    roomDetailModel.setContactPerson("");
                } else {
                    roomDetailModel.setContactPerson(data.getString("contactPerson"));
                }

                if (data.isNull("contactPhone")) {
                    roomDetailModel.setContactPhone("");
                } else {
                    roomDetailModel.setContactPhone(data.getString("contactPhone"));
                }

                if (data.isNull("floor")) {
                    roomDetailModel.setFloor("");
                } else {
                    roomDetailModel.setFloor(data.getString("floor"));
                }

                if (data.isNull("totalFloor")) {
                    roomDetailModel.setTotalFloor("");
                } else {
                    roomDetailModel.setTotalFloor(data.getString("totalFloor"));
                }

                if (data.isNull("faceDirection")) {
                    roomDetailModel.setFaceDirection("");
                } else {
                    roomDetailModel.setFaceDirection(data.getString("faceDirection"));
                }

                if (data.isNull("faceDirectionValue")) {
                    roomDetailModel.setFaceDirectionValue("");
                } else {
                    roomDetailModel.setFaceDirectionValue(data.getString("faceDirectionValue"));
                }

                if (data.isNull("decorationType")) {
                    roomDetailModel.setDecorationType("");
                } else {
                    roomDetailModel.setDecorationType(data.getString("decorationType"));
                }

                if (data.isNull("decorationValue")) {
                    roomDetailModel.setDecorationValue("");
                } else {
                    roomDetailModel.setDecorationValue(data.getString("decorationValue"));
                }

                if (data.isNull("houseType")) {
                    roomDetailModel.setHouseType("");
                } else {
                    roomDetailModel.setHouseType(data.getString("houseType"));
                }

                if (data.isNull("houseValue")) {
                    roomDetailModel.setHouseValue("");
                } else {
                    roomDetailModel.setHouseValue(data.getString("houseValue"));
                }

                if (data.isNull("electricIds")) {
                    roomDetailModel.setElectricIds("");
                } else {
                    roomDetailModel.setElectricIds(data.getString("electricIds"));
                }

                if (data.isNull("electricIdNames")) {
                    roomDetailModel.setElectricIdNames("");
                } else {
                    roomDetailModel.setElectricIdNames(data.getString("electricIdNames"));
                }

                if (data.isNull("remark")) {
                    roomDetailModel.setRemark("");
                } else {
                    roomDetailModel.setRemark(data.getString("remark"));
                }

                if (data.isNull("coRentDesc")) {
                    roomDetailModel.setCoRentDesc("");
                } else {
                    roomDetailModel.setCoRentDesc(data.getString("coRentDesc"));
                }

                if (data.isNull("coRentSex")) {
                    roomDetailModel.setCoRentSex("");
                } else {
                    roomDetailModel.setCoRentSex(data.getString("coRentSex"));
                }

                if (data.isNull("traceUserPhone")) {
                    roomDetailModel.setTraceUserPhone("");
                } else {
                    roomDetailModel.setTraceUserPhone(data.getString("traceUserPhone"));
                }

                if (data.isNull("traceUserName")) {
                    roomDetailModel.setTraceUserName("");
                } else {
                    roomDetailModel.setTraceUserName(data.getString("traceUserName"));
                }

                if (data.isNull("statusCode")) {
                    roomDetailModel.setStatusCode("");
                } else {
                    roomDetailModel.setStatusCode(data.getString("statusCode"));
                }

                if (data.isNull("statusDesc")) {
                    roomDetailModel.setStatusDesc("");
                } else {
                    roomDetailModel.setStatusDesc(data.getString("statusDesc"));
                }

                // When picList is missing or JSON null, setPicModels is never called, so the model
                // keeps whatever picture array it was constructed with.
                if (!data.isNull("picList")) {
                    JSONArray picJSONArray = data.getJSONArray("picList");
                    // The array is sized from the JSON array: three pictures give picsize 3 and
                    // indices 0 to 2, and an empty picList still calls setPicModels with an empty
                    // array.
                    PicModel[] picModels = new PicModel[picJSONArray.length()];
                    int picsize = picModels.length;
                    for (int i = 0; i < picsize; i++) {
                        PicModel picModel = new PicModel();
                        // Each picture's fields use throwing getters, so one picture lacking id
                        // drops the whole room detail, not just that picture.
                        picModel.setBigPicUrl(picJSONArray.getJSONObject(i).getString("bigPicUrl"));
                        picModel.setSmallPicUrl(picJSONArray.getJSONObject(i).getString("smallPicUrl"));
                        picModel.setId(picJSONArray.getJSONObject(i).getString("id"));
                        picModels[i] = picModel;
                    }
                    roomDetailModel.setPicModels(picModels);
                }

                // The model is stored only after every field and picture has been read, so a
                // successful result always holds a fully filled model.
                map.put("data", roomDetailModel);

            }
        } catch (JSONException e) {
            // map is reset because it was allocated before the failing read and would otherwise be
            // returned empty.
            e.printStackTrace();
            map = null;
        }

        return map;
    }


}

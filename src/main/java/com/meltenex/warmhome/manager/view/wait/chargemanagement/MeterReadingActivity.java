/*
 * Screen for entering meter readings room by room for one meter standard, given by the Intent
 * extras. On creation it fetches the rooms for that standard, selects the first one and fetches
 * that room's meters into the list adapter; the arrow icons, the room picker result and the next
 * step all change selectRoomPosition and roomId and fetch the meters again. Submit and next check
 * every meter in codeData, send the unchecked ones as one JSON recordList, then either finish or
 * move on to the following room. Each request gets a fresh Handler that reads the parsed BaseModel
 * from msg.obj under the key "data", and the loading dialog opened before a request is closed by a
 * later handler.
 */
package com.meltenex.warmhome.manager.view.wait.chargemanagement;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MeterParamsAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.JSONHelper;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.BaseModel;
import com.meltenex.warmhome.manager.model.MeterParamsListModel;
import com.meltenex.warmhome.manager.model.MeterRoomListModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.BaseParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 读表界面
 */
public class MeterReadingActivity extends BaseActivity {
    /**
     * Used as the log tag and passed to the toast helpers that report request failures.
     */
    public final String TAG = getClass().getSimpleName();
    public Intent intent;
    public Context context;

    @Bind(R.id.iv_readingMeter_roomNoLeftIcon)
    ImageView iv_readingMeter_roomNoLeftIcon;
    @Bind(R.id.bt_readingMeter_submit)
    Button bt_readingMeter_submit;
    @Bind(R.id.tv_readingMeter_roomNoContent)
    TextView tv_readingMeter_roomNoContent;
    @Bind(R.id.iv_readingMeter_roomNoRightIcon)
    ImageView iv_readingMeter_roomNoRightIcon;
    @Bind(R.id.bt_readingMeter_next)
    Button bt_readingMeter_next;
    @Bind(R.id.tv_readingMeter_meterTypeContent)
    TextView tv_readingMeter_meterTypeContent;
    @Bind(R.id.ll_readingMeter_layoutBotton)
    LinearLayout ll_readingMeter_layoutBotton;
    @Bind(R.id.lv_readingMeter)
    WarmhomeListView lv_readingMeter;
    @Bind(R.id.sl_readingMeter_layoutMiddle)
    ScrollView sl_readingMeter_layoutMiddle;
    @Bind(R.id.rl_readingMeter_notData)
    RelativeLayout rl_readingMeter_notData;

    /**
     * Three parallel sets of parser, type, handler and url: set 1 loads the room list, set 2 loads
     * one room's meter list, set 3 submits the readings.
     */
    private MyParser parser1, parser2, parser3;
    private Type type1, type2, type3;
    private BaseModel<MeterRoomListModel> modelRoom;
    private BaseModel<MeterParamsListModel> modelParams;
    private BaseModel<Object> modelResult;
    private Handler handler1, handler2, handler3;
    private String url1, url2, url3;
    private MeterParamsAdapter paramsAdapter;
    /**
     * Filled by the room request; selectRoomPosition indexes it and roomId always holds the id of
     * the entry at that index after a room change.
     */
    private ArrayList<MeterRoomListModel.DataList> roomData;
    /**
     * The meter rows of the current room, handed to the adapter and later read by submitParamsData
     * for deviceId, deviceNo, the entered values and checkStatus.
     */
    private ArrayList<MeterParamsListModel.MeterParamsList> codeData;
    private int selectRoomPosition = 0;
    /**
     * Decides whether a non-cancelable loading dialog is shown before each of the three requests.
     */
    private boolean isShowLoading = true;

    private String standardId = ""; //表的标准ID
    private String roomId = ""; //楼盘ID
    private String meterType = ""; //表类型，01提交读数，02提交月用量
    private String standardName = ""; //抄表标题名称

    /**
     * Identifies the room picker's result in onActivityResult.
     */
    public final static int requestCode_room = 1;

    private boolean isHasNullReadNum = false; //这次读数或用量是否为空
    private boolean isLessLastReadNum = false; //这次读数是否小于上次读数

    private int isHasNullOtherParams = 0; //0代表存在其他参数不为空，1代表存在空的参数deviceId, 2代表存在空的参数deviceNo

    private int submitType = 0; //1代表提交后关闭当前界面，2代表提交后显示下一个房间的数据


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, which looks the ten views up in it; binding
        // before setContentView would not find them.
        setContentView(R.layout.activity_meterreading);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;

        // initView calls equals on meterType, so the caller must pass the "meterType" extra;
        // standardId and standardName are checked with isEmpty before use.
        standardId = getIntent().getStringExtra("standardId");
        standardName = getIntent().getStringExtra("standardName");
        meterType = getIntent().getStringExtra("meterType");
        initView();
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        //设置标题
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_meter_readingMeter));

        //初始化请求房间数据的参数
        url1 = WarmhomeContants.getPropertyList;//数据地址
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build a
        // BaseModel whose data is a MeterRoomListModel.
        type1 = new TypeToken<BaseModel<MeterRoomListModel>>() {
        }.getType();
        parser1 = new BaseParserImpl(type1);

        //初始化请求抄表数据的参数
        url2 = WarmhomeContants.goCreateMeterRecord;//数据地址
        type2 = new TypeToken<BaseModel<MeterParamsListModel>>() {
        }.getType();
        parser2 = new BaseParserImpl(type2);

        //初始化提交抄表数据的参数
        if (meterType.equals("01")) { //提交读数
            // For any meterType other than "01" or "02" url3 is left unset.
            url3 = WarmhomeContants.createReadCount;//数据地址
        } else if (meterType.equals("02")) { //提交月用量
            url3 = WarmhomeContants.createMonthUse;//数据地址
        }
        type3 = new TypeToken<BaseModel<Object>>() {
        }.getType();
        parser3 = new BaseParserImpl(type3);

        //设置抄表标题名称
        if (!WarmhomeUtils.isEmpty(standardName)) {
            tv_readingMeter_meterTypeContent.setText(standardName);
        }

        //初始化是否显示底部提交按钮和下一步按钮
        isData(false);

        //初始化表数据的Adapter
        paramsAdapter = new MeterParamsAdapter(context);
        lv_readingMeter.setAdapter(paramsAdapter);

        // Without a standardId nothing is requested and the list and bottom bar stay hidden by the
        // isData(false) call above.
        if (!WarmhomeUtils.isEmpty(standardId)) {
            requestRoomData();
        }
    }

    /**
     * 请求房屋数据
     */
    private void requestRoomData() {
        // A Handler created here uses the main thread's Looper, so handleMessage runs on the UI
        // thread and may touch views. Error "0" means success; when rooms arrive the first room is
        // shown and its meters are requested, and the dialog stays open for handler2 to close,
        // while the other branches close it here.
        handler1 = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    modelRoom = (BaseModel<MeterRoomListModel>) rMap.get("data");
                    if (modelRoom != null) {
                        String error = modelRoom.getError();
                        String errorMessage = modelRoom.getErrorMessage();
                        if ("0".equals(error)) {
                            MeterRoomListModel roomList = (MeterRoomListModel) modelRoom.getData();
                            if (roomList != null) {
                                roomData = roomList.getDataLists();
                                if (roomData != null && roomData.size() > 0) {
                                    isHasData(true);
                                    selectRoomPosition = 0; //默认选中第一个房间集合
                                    roomId = roomData.get(selectRoomPosition).id;
                                    tv_readingMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);

                                    if (!WarmhomeUtils.isEmpty(standardId) && !WarmhomeUtils.isEmpty(roomId)) {
                                        requestParamsData();
                                    }

                                } else {
                                    // No rooms: isHasData(false) also clears the room label and
                                    // shows the no-data layout.
                                    isHasData(false);
                                    WarmhomeUtils.cancelDialog();
                                }

                            } else {
                                isHasData(false);
                                WarmhomeUtils.cancelDialog();
                                LogUtil.w(TAG, WarmhomeUtils.getResourcesString(context, R.string.string_meter_notRoomInfos));
                            }

                        } else {
                            // A non-"0" error keeps the current views and only reports the
                            // server's message.
                            WarmhomeUtils.cancelDialog();
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }

                    } else {
                        WarmhomeUtils.cancelDialog();
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }

                } else {
                    WarmhomeUtils.cancelDialog();
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
            }
        };

        //先判断是否有网络
        if (!WarmhomeUtils.ifConnectNet(context)) {
            // Without a network nothing is sent and handler1 never runs; no dialog has been opened
            // at this point.
            WarmhomeUtils.toastNotConnectNet(context, TAG);

        } else { //请求数据
            // The room list is selected by standardId alone.
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("standardId", standardId);

            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }

            // postRequest receives handler1, whose handleMessage expects msg.obj to be a map
            // holding the parsed model under "data".
            HttpRequestUtils.postRequest(url1, pMap, parser1, handler1, context);
        }
    }


    /**
     * 根据是否有房间的数据，显示数据界面或没有数据的提示界面
     */
    private void isHasData(boolean isHasData) {
        // true shows the scroll area and bottom bar and hides the no-data layout; false does the
        // reverse and also empties the room label.
        if (isHasData) {
            sl_readingMeter_layoutMiddle.setVisibility(View.VISIBLE);
            ll_readingMeter_layoutBotton.setVisibility(View.VISIBLE);
            rl_readingMeter_notData.setVisibility(View.GONE);

        } else {
            tv_readingMeter_roomNoContent.setText("");
            sl_readingMeter_layoutMiddle.setVisibility(View.GONE);
            ll_readingMeter_layoutBotton.setVisibility(View.GONE);
            rl_readingMeter_notData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 请求抄表数据
     */
    private void requestParamsData() {
        // Unlike handler1, this handler closes the dialog once at the end, whichever branch ran.
        handler2 = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    modelParams = (BaseModel<MeterParamsListModel>) rMap.get("data");
                    if (modelParams != null) {
                        String error = modelParams.getError();
                        String errorMessage = modelParams.getErrorMessage();
                        if ("0".equals(error)) {
                            MeterParamsListModel paramsList = (MeterParamsListModel) modelParams.getData();
                            if (paramsList != null) {
                                codeData = paramsList.getDataList();
                                if (codeData != null && codeData.size() > 0) {
                                    paramsAdapter.setDatas(codeData, meterType);
                                    paramsAdapter.notifyDataSetChanged();

                                    isData(true);

                                } else {
                                    // An empty or missing meter list leaves codeData empty or
                                    // null, so a later submit sends nothing for this room.
                                    isData(false);
                                    WarmhomeUtils.toast(context, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation), standardName));
                                    LogUtil.w(TAG, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation), standardName));
                                }

                            } else {
                                isData(false);
                                WarmhomeUtils.toast(context, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation), standardName));
                                LogUtil.w(TAG, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation), standardName));
                            }

                        } else {
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }

                    } else {
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }

                } else {
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }

                WarmhomeUtils.cancelDialog();
            }
        };

        //先判断是否有网络
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);

        } else { //请求数据
            HashMap<String, String> pMap = new HashMap<String, String>();
            // The server receives the selected room's id under the key "propertyId".
            pMap.put("propertyId", roomId);
            pMap.put("standardId", standardId);
            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            HttpRequestUtils.postRequest(url2, pMap, parser2, handler2, context);
        }
    }

    /**
     * 根据是否有抄表的数据，显示或隐藏抄表数据相关View
     */
    private void isData(boolean isHasData) {
        // Toggles only the meter list and the bottom bar; the scroll area and no-data layout are
        // left to isHasData.
        if (isHasData) {
            lv_readingMeter.setVisibility(View.VISIBLE);
            ll_readingMeter_layoutBotton.setVisibility(View.VISIBLE);

        } else {
            lv_readingMeter.setVisibility(View.GONE);
            ll_readingMeter_layoutBotton.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.iv_readingMeter_roomNoLeftIcon, R.id.bt_readingMeter_submit,
            R.id.tv_readingMeter_roomNoContent, R.id.iv_readingMeter_roomNoRightIcon,
            R.id.bt_readingMeter_next})
    public void onClick(View view) {
        // Each room change sets selectRoomPosition, roomId and the label before requestParamsData,
        // which reads roomId for the request.
        switch (view.getId()) {

            case R.id.iv_readingMeter_roomNoLeftIcon: //切换房间编号图标(左箭头)
                // The arrows act only with at least two rooms. Left from index 0 wraps to the
                // last: with 4 rooms the order is 0, 3, 2, 1, 0.
                if (roomData != null && roomData.size() > 0 && roomData.size() != 1) {
                    if (selectRoomPosition == 0) {
                        selectRoomPosition = roomData.size() - 1;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_readingMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);

                        requestParamsData();

                    } else {
                        selectRoomPosition = selectRoomPosition - 1;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_readingMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);

                        requestParamsData();
                    }
                }

                break;

            case R.id.tv_readingMeter_roomNoContent: //房间编号
                if (roomData != null && roomData.size() > 0) {
                    // The picked room comes back in onActivityResult under requestCode_room as the
                    // extras "unitId" and "value".
                    intent = new Intent(context, MeterRoomSelectActivity.class);
                    intent.putExtra("standardId", standardId);
                    startActivityForResult(intent, requestCode_room);

                } else {
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_notRoomInfos));
                }
                break;

            case R.id.iv_readingMeter_roomNoRightIcon: //切换房间编号图标(右箭头)
                if (roomData != null && roomData.size() > 0 && roomData.size() != 1) {
                    // Right wraps at the end: with 3 rooms the order is 0, 1, 2, 0.
                    if (roomData.size() > (selectRoomPosition + 1)) {
                        selectRoomPosition = selectRoomPosition + 1;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_readingMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);

                        requestParamsData();

                    } else {
                        selectRoomPosition = 0;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_readingMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);

                        requestParamsData();
                    }
                }
                break;

            case R.id.bt_readingMeter_submit: //提交
                // submitType is read after the request by handler3 and by the nothing-to-send
                // branch: 1 finishes the screen, 2 moves to the next room.
                submitType = 1;
                submitParamsData();

                break;

            case R.id.bt_readingMeter_next: //下一步
                submitType = 2;
                submitParamsData();

                break;
        }
    }


    /**
     * 提交抄表数据
     */
    private void submitParamsData() {
        // The three flags are only ever raised inside the loop, so they are reset here to keep a
        // previous submit's result from blocking this one.
        isHasNullReadNum = false;
        isLessLastReadNum = false;
        isHasNullOtherParams = 0;

        // Both "0" and "10002" count as done and lead to finish or the next room; "10002" shows
        // the server's message instead of the success text, and any other error keeps the user on
        // this room.
        handler3 = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    modelResult = (BaseModel<Object>) rMap.get("data");
                    if (modelResult != null) {
                        String error = modelResult.getError();
                        String errorMessage = modelResult.getErrorMessage();
                        if ("0".equals(error)) {
                            WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_submitSucceed));
                            if (submitType == 1) {
                                finish();
                            } else if (submitType == 2) {
                                toNextRoomMeterData();
                            }

                        } else if ("10002".equals(error)) {
                            if (submitType == 1) {
                                WarmhomeUtils.toast(context, errorMessage);
                                finish();
                            } else if (submitType == 2) {
                                WarmhomeUtils.toast(context, errorMessage);
                                toNextRoomMeterData();
                            }

                        } else {
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }

                    } else {
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }

                } else {
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }

                WarmhomeUtils.cancelDialog();
            }
        };

        //先判断是否有网络
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);

        } else if (codeData != null && codeData.size() > 0) {
            // Every row is checked, but only rows whose checkStatus is "N" are added to params and
            // sent.
            HashMap<String, String> param = new HashMap<String, String>();
            ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < codeData.size(); i++) {
                HashMap<String, String> pMap = new HashMap<String, String>();
                pMap.put("deviceId", codeData.get(i).deviceId);
                // meterType picks the value that is sent: readCount for "01", thisMonthUse for
                // "02".
                if (meterType.equals("01")) {
                    pMap.put("readCount", codeData.get(i).readCount);

                } else if (meterType.equals("02")) {
                    pMap.put("thisMonthUse", codeData.get(i).thisMonthUse);
                }
                pMap.put("deviceNo", codeData.get(i).deviceNo);

                if ("N".equals(codeData.get(i).checkStatus)) {
                    params.add(pMap);
                }

                // This check covers all rows, sent or not, and flags a row only when both
                // readCount and thisMonthUse are empty.
                if (WarmhomeUtils.isEmpty(codeData.get(i).readCount) && WarmhomeUtils.isEmpty(codeData.get(i).thisMonthUse)) { //这次读数或用量为空
                    isHasNullReadNum = true;
                }

                // Both readings are parsed as double: lastReadCount "120.5" with readCount "118"
                // raises the flag because 118 < 120.5. A value that is not a number makes
                // parseDouble throw NumberFormatException.
                if (meterType.equals("01") && !WarmhomeUtils.isEmpty(codeData.get(i).lastReadCount) && !WarmhomeUtils.isEmpty(codeData.get(i).readCount)) {
                    double oldNum = Double.parseDouble(codeData.get(i).lastReadCount);
                    double newNum = Double.parseDouble(codeData.get(i).readCount);
                    if (newNum < oldNum) { //这次读数小于上次读数(只针对01类型)
                        isLessLastReadNum = true;
                    }

                } else if (meterType.equals("02")) {
                    isLessLastReadNum = false; //对于02类型始终为false
                }

                // A row missing deviceId sets 1, one missing only deviceNo sets 2, and complete
                // rows leave the value as it is, so the last incomplete row decides between 1 and
                // 2.
                if (WarmhomeUtils.isEmpty(codeData.get(i).deviceId)) { //deviceId参数为空
                    isHasNullOtherParams = 1;

                } else if (WarmhomeUtils.isEmpty(codeData.get(i).deviceNo)) { //deviceNo参数为空
                    isHasNullOtherParams = 2;
                }
            }

            // Stays "" when no row has checkStatus "N".
            String recordList = "";
            if (params.size() > 0) {
                recordList = JSONHelper.toJSON(params);
            }

            // The checks run in this order: nothing unchecked to send counts as done and still
            // finishes or advances; then an empty value, a lower reading and a missing device
            // field each stop with a toast before any request is sent.
            if (WarmhomeUtils.isEmpty(recordList)) {
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_checked));

                if (submitType == 1) {
                    finish();
                } else if (submitType == 2) {
                    toNextRoomMeterData();
                }

                return;

            } else if (isHasNullReadNum) {
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_writeThisReadNum));
                return;

            } else if (isLessLastReadNum) {
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_readNumError));
                return;

            } else if (isHasNullOtherParams != 0) {
                LogUtil.w("print", "Params:" + isHasNullOtherParams);
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_meterCodeIsNull));
                LogUtil.w(TAG, WarmhomeUtils.getResourcesString(context, R.string.string_meter_meterCodeIsNull));
                return;
            }

            // All rows travel as one JSON string in the single "recordList" field.
            param.put("recordList", recordList);

            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }

            // url3 was picked in initView from meterType, so "01" and "02" go to different
            // endpoints.
            HttpRequestUtils.postRequest(url3, param, parser3, handler3, context);
        }
    }


    /**
     * 切换到下一个房间并请求其抄表数据
     */
    private void toNextRoomMeterData() {
        // Clearing codeData means a submit made before the next room's meters arrive sends
        // nothing.
        codeData = null;

        if (roomData != null && roomData.size() > 0) {
            // Wraps to the first room after the last: with 5 rooms, index 4 goes to 0.
            if (roomData.size() == (selectRoomPosition + 1)) { //如果已经是最后一个房间的数据
                selectRoomPosition = 0;

            } else {
                selectRoomPosition = selectRoomPosition + 1; //切换到下一个房间的数据
            }

            roomId = roomData.get(selectRoomPosition).id;
            tv_readingMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);

            requestParamsData();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the room unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_room:
                    //获取所选房间的名称和Id
                    roomId = data.getStringExtra("unitId");
                    // The loop keeps the last matching index; if no id matches, selectRoomPosition
                    // keeps its old value while roomId already holds the picked id.
                    for (int i = 0; i < roomData.size(); i++) { //箭头和下一户从所选房间继续
                        if (roomData.get(i).id.equals(roomId)) {
                            selectRoomPosition = i;
                        }
                    }
                    String roomValue = data.getStringExtra("value");
                    // The meters are refetched only when the picker also returned a non-empty
                    // "value" label; roomId has been updated either way.
                    if (!WarmhomeUtils.isEmpty(roomValue)) {
                        tv_readingMeter_roomNoContent.setText(roomValue);

                        requestParamsData();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

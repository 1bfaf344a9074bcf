/*
 * Records a meter replacement for the meter standard given in the intent: it loads that standard's
 * rooms, then the meters in the chosen room, then posts the old and new meter numbers. For
 * meterType "01" it also posts the old and new readings. Control runs onCreate → initView →
 * requestRoomData, whose handler selects the first room and calls requestParamsData; the arrows
 * and the room picker result call requestParamsData again. roomId, selectRoomPosition, deviceId
 * and meterCode are shared by the response handlers, the click handler and onActivityResult. The
 * confirm button submits only after a meter has been chosen, and a success reply ("0") closes the
 * screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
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
 * 仪表（总）业主仪表更换
 */
public class MeterChangeActivity extends BaseActivity {
    /**
     * Used as the log tag and passed to the request-failure toasts.
     */
    public final String TAG = this.getClass().getSimpleName();// log tag
    public Context context;//使用其上下文
    public Intent intent;// 通用意图

    @Bind(R.id.iv_changeMeter_roomNoLeftIcon)
    ImageView iv_changeMeter_roomNoLeftIcon;//仪表房间号左边切换箭头图标
    @Bind(R.id.rl_changeMeter_meterCode)
    RelativeLayout rl_changeMeter_meterCode;//仪表编号条目视图
    @Bind(R.id.line_transversal_divider5)
    View line_transversal_divider5;//横线：分割线
    @Bind(R.id.ll_changeMeter_layoutMiddle)
    LinearLayout ll_changeMeter_layoutMiddle;//仪表房间号布局视图
    @Bind(R.id.tv_changeMeter_roomNoContent)
    TextView tv_changeMeter_roomNoContent;//仪表房间号内容视图
    @Bind(R.id.ll_changeMeter_layoutBotton)
    LinearLayout ll_changeMeter_layoutBotton;//确定按钮之上的布局视图
    @Bind(R.id.tv_changeMeter_meterCodeContent)
    TextView tv_changeMeter_meterCodeContent;//仪表编号内容视图
    @Bind(R.id.et_changeMeter_meterCodeNewContent)
    EditText et_changeMeter_meterCodeNewContent;//仪表编号（新表）内容视图
    @Bind(R.id.iv_changeMeter_meterCodeEnterIcon)
    ImageView iv_changeMeter_meterCodeEnterIcon;//仪表编号进入箭头（右图标）视图
    @Bind(R.id.ll_changeMeter_layoutParams)
    LinearLayout ll_changeMeter_layoutParams;//确定按钮之上参数布局视图
    @Bind(R.id.line_changeMeter_interval1)
    View line_changeMeter_interval1;//横线：两个条目之间的间隔
    @Bind(R.id.et_changeMeter_meterReadNumOldContent)
    EditText et_changeMeter_meterReadNumOldContent;//仪表读数（旧表）内容视图
    @Bind(R.id.tv_changeMeter_meterTypeContent)
    TextView tv_changeMeter_meterTypeContent;//仪表类型内容视图
    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;//没有数据视图
    @Bind(R.id.bt_changeMeter_sure)
    Button bt_changeMeter_sure;//确定按钮视图
    @Bind(R.id.iv_changeMeter_roomNoRightIcon)
    ImageView iv_changeMeter_roomNoRightIcon;//仪表房间号右边切换箭头图标
    @Bind(R.id.et_changeMeter_meterReadNumNewContent)
    EditText et_changeMeter_meterReadNumNewContent;//仪表读数（新表）内容视图
    @Bind(R.id.rl_changeMeter_meterReadNumNew)
    RelativeLayout rl_changeMeter_meterReadNumNew;//仪表读数（新表）条目布局
    @Bind(R.id.rl_changeMeter_meterReadNumOld)
    RelativeLayout rl_changeMeter_meterReadNumOld;//仪表读数（旧表）条目布局

    /**
     * Request codes that onActivityResult uses to tell the room picker's result from the meter
     * picker's.
     */
    public static final int requestCode_room = 1;//仪表房间请求码
    public static final int requestCode_meterCode = 2;//仪表编号请求码

    /**
     * Index into roomData of the shown room. The arrows wrap it so it stays between 0 and size-1.
     */
    private int selectRoomPosition = 0;//选择到仪表房间号的位置
    /**
     * Filled from the intent in onCreate; getStringExtra gives null when an extra is absent, so
     * the "" defaults are replaced either way.
     */
    private String standardId = "", standardName = "", roomId = "";//标准id、仪表类型名称、房间id
    /**
     * Never changed in this class, so every request shows the non-cancelable loading dialog.
     */
    private boolean isShowLoading = true;//判断是否显示加载框
    /**
     * One handler per request type. Each is rebuilt on every call, on the thread that makes the
     * call.
     */
    private Handler handler1;//消息传递对象1
    private Handler handler2;//消息传递对象2
    private Handler handler3;//消息传递对象3
    /**
     * url1 lists rooms, url2 lists meters in a room, and url3 is the submit endpoint chosen by
     * meterType.
     */
    private String url1, url2, url3;//接口提交网址1、2、3
    private Type type1, type2, type3;// json转换对象
    /**
     * Each parser is built from its matching Type, so a response is parsed into the BaseModel
     * shape that its handler casts to.
     */
    private MyParser parser1, parser2, parser3;// json转换对象
    private String meterType = "";//存放仪表类型
    private BaseModel<MeterRoomListModel> modelRoom;//仪表列表业务对象
    private BaseModel<MeterParamsListModel> modelParams;//仪表参数列表业务对象
    private BaseModel<Object> modelResult;//仪表换表结果业务对象
    /**
     * Rooms from the last room reply; the arrows, the room text click and the picker result all
     * read it.
     */
    private ArrayList<MeterRoomListModel.DataList> roomData;//仪表房间列表数据信息
    /**
     * Meters of the current room; null while a meter request is pending or after it fails, which
     * makes the meter row click do nothing.
     */
    private ArrayList<MeterParamsListModel.MeterParamsList> codeData;//仪表编号列表数据信息

    /**
     * The three readings and numbers are read from the edit texts only when confirm is pressed.
     */
    private String count = "";//仪表读数（旧表）
    private String newCount = "", meterCode = "",newDeviceNo = "";//仪表读数（新表）、仪表编号、仪表编号（新表）
    /**
     * Server id of the selected meter; submission needs it as well as meterCode.
     */
    private String deviceId = "";//仪表编号id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which needs the views to exist.
        setContentView(R.layout.activity_meterchange);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        this.context = this;
        //获取到传递过来的数据（仪表类型标准id、仪表类型名称、仪表类型）
        standardId = getIntent().getStringExtra("standardId");
        standardName = getIntent().getStringExtra("standardName");
        meterType = getIntent().getStringExtra("meterType");
        // Runs after the extras are read, because initView branches on meterType and requests by
        // standardId.
        initView();//界面视图相关初始化
    }

    /**
     * 界面视图相关初始化
     */
    private void initView() {
        //顶部->标题内容
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_meter_changeMeterRegister));
        // The first two endpoints and parsers do not depend on meterType.
        url1 = WarmhomeContants.getPropertyList;
        type1 = new TypeToken<BaseModel<MeterRoomListModel>>() {
        }.getType();
        parser1 = new BaseParserImpl(type1);
        url2 = WarmhomeContants.goCreateMeterRecord;
        type2 = new TypeToken<BaseModel<MeterParamsListModel>>() {
        }.getType();
        parser2 = new BaseParserImpl(type2);
        // Type "01" shows both reading rows and their dividers and submits to the read-count
        // endpoint. Type "02" hides them and uses the use-count endpoint. The same "01" check
        // drives validation in onClick and the payload in submitParamsData.
        if(meterType.equals("01")){
            rl_changeMeter_meterReadNumOld.setVisibility(View.VISIBLE);
            rl_changeMeter_meterReadNumNew.setVisibility(View.VISIBLE);
            line_transversal_divider5.setVisibility(View.VISIBLE);
            line_changeMeter_interval1.setVisibility(View.VISIBLE);
            url3 = WarmhomeContants.changeReadCount;
        }else if(meterType.equals("02")) {
            rl_changeMeter_meterReadNumOld.setVisibility(View.GONE);
            rl_changeMeter_meterReadNumNew.setVisibility(View.GONE);
            line_transversal_divider5.setVisibility(View.GONE);
            line_changeMeter_interval1.setVisibility(View.GONE);
            url3 = WarmhomeContants.changeUseCount;
        }
        type3 = new TypeToken<BaseModel<Object>>() {
        }.getType();
        parser3 = new BaseParserImpl(type3);
        if (!WarmhomeUtils.isEmpty(standardName))//仪表类型
            tv_changeMeter_meterTypeContent.setText(standardName);
        // Without a standard id no rooms are loaded, so roomData stays null and the room and arrow
        // clicks do nothing or only toast.
        if (!WarmhomeUtils.isEmpty(standardId)) {//如果仪表类型标准id不为空才请求数据
            requestRoomData();//根据仪表类型标准id查询默认获取仪表房间号列表数据
        }
    }


    /**
     * 根据仪表类型标准id查询默认获取仪表房间号列表数据
     */
    private void requestRoomData() {
        // Reads msg.obj as a map whose "data" entry holds the parsed BaseModel; a missing map or
        // model counts as a failed request.
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg2) {
                Map<String, Object> rMap = (Map<String, Object>) msg2.obj;
                if (rMap != null) {
                    modelRoom = (BaseModel<MeterRoomListModel>) rMap.get("data");
                    if (modelRoom != null) {
                        String error = modelRoom.getError();
                        String errorMessage = modelRoom.getErrorMessage();
                        //返回错误代码error=0，表示没有错误
                        if ("0".equals(error)) {
                            MeterRoomListModel roomList = modelRoom.getData();
                            if (roomList != null) {
                                roomData = roomList.getDataLists();
                                if (roomData != null && roomData.size() > 0) {//判断数据是否为空
                                    isDataRoom(true);//表示有数据
                                    // A fresh room list always starts at its first room, replacing
                                    // any earlier selection.
                                    selectRoomPosition = 0;
                                    //每次进来先显示第一个房间
                                    roomId = roomData.get(selectRoomPosition).id;
                                    tv_changeMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);
                                    //根据仪表类型标准id、仪表房间id查询默认获取仪表编号列表数据
                                    if (!WarmhomeUtils.isEmpty(standardId)&&!WarmhomeUtils.isEmpty(roomId)) {
                                        // On this path the loading dialog is left open;
                                        // requestParamsData shows it again and its handler closes
                                        // it.
                                        requestParamsData();
                                    }
                                } else {//否则，没有数据
                                    // An empty list clears the room text and shows the empty-state
                                    // view. Every branch that ends here closes the dialog itself.
                                    tv_changeMeter_roomNoContent.setText("");
                                    isDataRoom(false);//表示没有数据
                                    WarmhomeUtils.cancelDialog();
                                }
                            } else {//没有数据，则显示没有数据视图并记录日志
                                isDataRoom(false);//表示没有数据
                                WarmhomeUtils.cancelDialog();
                                LogUtil.w(TAG, WarmhomeUtils.getResourcesString(context, R.string.string_meter_notRoomInfos));
                            }
                        } else {//返回错误代码error=!0，有错误什么都不显示-》弹出吐司提示框
                            WarmhomeUtils.cancelDialog();
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }
                    } else {//返回的结果为空，则表示没有数据-》弹出吐司提示框
                        WarmhomeUtils.cancelDialog();
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }
                } else {//返回的结果为空，则表示没有数据-》弹出吐司提示框
                    WarmhomeUtils.cancelDialog();
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
            }

        };
        // Offline, only a toast appears; no dialog is shown and no request is sent.
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("standardId", standardId);//标准id
            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            // The reply reaches handler1 through HttpRequestUtils, which receives the handler with
            // the parser.
            HttpRequestUtils.postRequest(url1, pMap, parser1, handler1, context);
        }
    }

    /**
     * 根据是否有数据对视图进行相应显示
     *
     * @param isHasData 是否有数据=>true表示有数据；false表示没有数据
     */
    private void isDataRoom(boolean isHasData) {
        // Showing data leaves ll_changeMeter_layoutBotton untouched; isDataParams reveals it once
        // meters arrive.
        if (isHasData) {//表示有数据
            ll_changeMeter_layoutMiddle.setVisibility(View.VISIBLE);//仪表房间号布局视图显示
            rl_notData.setVisibility(View.GONE);//没有数据视图隐藏
        } else {//表示没有数据
            ll_changeMeter_layoutMiddle.setVisibility(View.GONE);//仪表房间号布局视图隐藏
            ll_changeMeter_layoutBotton.setVisibility(View.GONE);//仪表参数所有布局视图隐藏
            rl_notData.setVisibility(View.VISIBLE);//没有数据视图显示
        }
    }

    /**
     * 根据仪表类型标准id、仪表房间id查询默认获取仪表编号列表数据
     */
    private void requestParamsData() {
        //切换房间时先清除之前房间选中的仪表
        deviceId = "";
        meterCode = "";
        codeData = null;
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg2) {
                Map<String, Object> rMap = (Map<String, Object>) msg2.obj;
                if (rMap != null) {
                    modelParams = (BaseModel<MeterParamsListModel>) rMap.get("data");
                    if (modelParams != null) {
                        String error = modelParams.getError();
                        String errorMessage = modelParams.getErrorMessage();
                        //返回错误代码error=0，表示没有错误
                        if ("0".equals(error)) {
                            MeterParamsListModel paramsList = modelParams.getData();
                            if (paramsList != null) {
                                codeData = paramsList.getDataList();
                                if (codeData != null && codeData.size() > 0) {//判断数据是否为空
                                    // With exactly one meter it is selected at once. The
                                    // new-number field is filled with the old number and the row
                                    // is made unclickable, since there is nothing to pick.
                                    if (codeData.size() == 1) {
                                        iv_changeMeter_meterCodeEnterIcon.setVisibility(View.GONE);//仪表编号进入箭头（右图标）视图隐藏
                                        deviceId = codeData.get(0).deviceId;
                                        meterCode = codeData.get(0).deviceNo;
                                        tv_changeMeter_meterCodeContent.setText(codeData.get(0).deviceNo);
                                        et_changeMeter_meterCodeNewContent.setText(codeData.get(0).deviceNo);
                                        tv_changeMeter_meterCodeContent.setHint("");
                                        rl_changeMeter_meterCode.setClickable(false);//设置该控件不可点击事件
                                        rl_changeMeter_meterCode.setFocusable(false);//设置该控件不获取焦点
                                    } else {
                                        iv_changeMeter_meterCodeEnterIcon.setVisibility(View.VISIBLE);//仪表编号进入箭头（右图标）视图显示
                                        //多个仪表时需重新选择，清除之前选中的仪表
                                        deviceId = "";
                                        meterCode = "";
                                        tv_changeMeter_meterCodeContent.setText("");
                                        tv_changeMeter_meterCodeContent.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_text_selectHint));
                                        et_changeMeter_meterCodeNewContent.setText("");
                                        rl_changeMeter_meterCode.setClickable(true);//设置该控件可点击事件
                                        rl_changeMeter_meterCode.setFocusable(true);//设置该控件获取焦点
                                    }
                                    isDataParams(true);//表示有数据
                                } else{//否则，没有数据=>弹出吐司提示
                                    isDataParams(false);//表示没有数据
                                    // The message is the notOperation string formatted with
                                    // standardName, so the standard's name appears in both the
                                    // toast and the log.
                                    WarmhomeUtils.toast(context, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation),standardName));
                                    LogUtil.w(TAG, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation),standardName));
                                }
                            } else{//否则，没有数据=>弹出吐司提示
                                isDataParams(false);//表示没有数据
                                WarmhomeUtils.toast(context, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation),standardName));
                                LogUtil.w(TAG, String.format(WarmhomeUtils.getResourcesString(context, R.string.string_meter_notOperation),standardName));
                            }
                        } else{//返回错误代码error=!0，有错误什么都不显示-》弹出吐司提示框
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }
                    } else{//返回的结果为空，则表示没有数据-》弹出吐司提示框
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }
                } else{//返回的结果为空，则表示没有数据-》弹出吐司提示框
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
                // Closes the dialog on every branch, including the one left open by the room
                // handler.
                WarmhomeUtils.cancelDialog();
            }
        };
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            HashMap<String, String> pMap = new HashMap<String, String>();
            // Meters are queried by both the room id and the standard id.
            pMap.put("propertyId", roomId);//仪表房间id
            pMap.put("standardId", standardId);//标准id
            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            HttpRequestUtils.postRequest(url2, pMap, parser2, handler2, context);
        }
    }

    /**
     * 根据是否有数据对视图进行相应显示
     *
     * @param isHasData 是否有数据=>true表示有数据；false表示没有数据
     */
    private void isDataParams(boolean isHasData) {
        if (isHasData) {//表示有数据
            ll_changeMeter_layoutParams.setVisibility(View.VISIBLE);//仪表参数布局视图显示
            ll_changeMeter_layoutBotton.setVisibility(View.VISIBLE);//仪表参数所有布局视图显示
        } else {//表示没有数据
            ll_changeMeter_layoutParams.setVisibility(View.GONE);//仪表参数布局视图隐藏
            ll_changeMeter_layoutBotton.setVisibility(View.GONE);//仪表参数所有布局视图隐藏
        }
    }

    /**
     * ButterKnife routes all five clickable views here, and view.getId() selects the case.
     */
    @OnClick({R.id.iv_changeMeter_roomNoLeftIcon, R.id.tv_changeMeter_roomNoContent, R.id.iv_changeMeter_roomNoRightIcon, R.id.rl_changeMeter_meterCode, R.id.bt_changeMeter_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_changeMeter_roomNoLeftIcon://左箭头=》左切换
                // The arrows act only with two or more rooms. A single room has nowhere to move
                // to.
                if (roomData != null && roomData.size() > 0 && roomData.size() != 1) {
                    // Moving left from the first room wraps to the last: with 3 rooms, 0 → 2, and
                    // otherwise 2 → 1.
                    if (selectRoomPosition == 0) {
                        selectRoomPosition = roomData.size() - 1;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_changeMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);
                        requestParamsData();
                    } else {
                        selectRoomPosition--;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_changeMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);
                        requestParamsData();
                    }
                }
                break;
            // The room picker gets only the standard id, and its choice comes back through
            // onActivityResult with requestCode_room.
            case R.id.tv_changeMeter_roomNoContent://仪表房间
                if (roomData != null && roomData.size() > 0) {
                    intent = new Intent(context, MeterRoomSelectActivity.class);
                    intent.putExtra("standardId", standardId);
                    startActivityForResult(intent, requestCode_room);
                } else {
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_notRoomInfos));
                }
                break;
            case R.id.iv_changeMeter_roomNoRightIcon://右箭头=》右切换
                if (roomData != null && roomData.size() > 0 && roomData.size() != 1) {
                    // Moving right from the last room wraps to the first: with 3 rooms, 0 → 1 → 2
                    // → 0.
                    if (roomData.size() > selectRoomPosition + 1) {
                        selectRoomPosition++;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_changeMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);
                        requestParamsData();
                    } else {
                        selectRoomPosition = 0;
                        roomId = roomData.get(selectRoomPosition).id;
                        tv_changeMeter_roomNoContent.setText(roomData.get(selectRoomPosition).propertyName);
                        requestParamsData();
                    }
                }
                break;
            case R.id.rl_changeMeter_meterCode://仪表编号
                // The meter list passed to the picker is the current room's, so the picker only
                // offers meters of the shown room.
                if (codeData != null && codeData.size() > 0) {
                        intent = new Intent(context, MeterCodeSelectListActivity.class);
                        intent.putExtra("codes", codeData);
                        startActivityForResult(intent, requestCode_meterCode);
                }
                break;
            // Checks run in a fixed order: selected meter, new meter number, then for type "01"
            // the old and new readings. The first failure shows its toast and stops.
            case R.id.bt_changeMeter_sure://换表提交
                count = et_changeMeter_meterReadNumOldContent.getText().toString();
                newCount = et_changeMeter_meterReadNumNewContent.getText().toString();
                newDeviceNo = et_changeMeter_meterCodeNewContent.getText().toString();
                if(WarmhomeUtils.isEmpty(meterCode)){
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_selectMeterCode));
                }else if(WarmhomeUtils.isEmpty(newDeviceNo)){
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_writeNewMeterCode));
                }else if(meterType.equals("01") && WarmhomeUtils.isEmpty(count)){
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_writeOldMeterReadNum));
                }else if(meterType.equals("01") && WarmhomeUtils.isEmpty(newCount)){
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_meter_writeNewMeterReadNum));
                }else{
                    // A meterCode without a deviceId, as a picker result can give, only logs and
                    // sends nothing.
                    if (!WarmhomeUtils.isEmpty(deviceId))
                        submitParamsData();
                    else
                        LogUtil.i(TAG, "standardId/recordId/roomId/meterMonth:null");
                }
                break;
        }
    }

    /**
     * 换表提交动作，成功后关闭界面
     */
    private void submitParamsData() {
        // Only a "0" reply closes the screen; any other reply keeps the entered values so the user
        // can retry.
        handler3 = new Handler() {
            @Override
            public void handleMessage(Message msg2) {
                Map<String, Object> rMap = (Map<String, Object>) msg2.obj;
                if (rMap != null) {
                    modelResult = (BaseModel<Object>) rMap.get("data");
                    if (modelResult != null) {
                        String error = modelResult.getError();
                        String errorMessage = modelResult.getErrorMessage();
                        //返回错误代码error=0，表示没有错误
                        if ("0".equals(error)) {
                            WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_submitSucceed));
                            finish();
                        } else {
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }
                    } else {//返回的结果为空，则表示没有数据-》弹出吐司提示框
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }
                } else {//返回的结果为空，则表示没有数据-》弹出吐司提示框
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
                WarmhomeUtils.cancelDialog();
            }
        };
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            // param holds the request body; its only key is recordList, which carries the
            // replacement records.
            HashMap<String, String> param = new HashMap<String, String>();
            ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
            // One record is built from the current selection and inputs. The reading fields are
            // added only for type "01".
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("deviceId", deviceId);//仪表编号id
            if(meterType.equals("01")){
                pMap.put("readCount", count);//本次读数
                pMap.put("newReadCount", newCount);//本次读数（ 新表）
            }
            pMap.put("deviceNo", meterCode);//仪表编号
            pMap.put("newDeviceNo", newDeviceNo);//仪表编号（新表）
            // The list holds exactly this one record, so the size check below always passes and
            // JSONHelper.toJSON converts a one-element list.
            params.add(pMap);
            String recordList = "";
            if (params.size() > 0) {
                recordList = JSONHelper.toJSON(params);
            }
            if (!WarmhomeUtils.isEmpty(recordList))
                param.put("recordList", recordList);//换表信息集合
            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            // The reply goes to handler3, and url3 is the endpoint initView chose by meterType.
            HttpRequestUtils.postRequest(url3, param, parser3, handler3, context);
        }
    }

    /**
     * Activity跳转后返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another code, so the current room and meter stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MeterChangeActivity.requestCode_room://选择仪表房间返回
                    // roomId is replaced even when the returned value is empty, but meters are
                    // reloaded only for a non-empty value. selectRoomPosition moves to the picked
                    // room, so the arrows step on from it.
                    roomId = data.getStringExtra("unitId");//仪表房间id
                    // When no room id matches, selectRoomPosition keeps its old value.
                    for (int i = 0; i < roomData.size(); i++) {
                        if (roomData.get(i).id.equals(roomId)) {
                            selectRoomPosition = i;
                        }
                    }
                    // Only a non-empty display value updates the room text and reloads the meters.
                    // With an empty value, roomId may already have changed while the shown meters
                    // belong to the old room.
                    String roomValue = data.getStringExtra("value");//仪表房间值
                    if (!WarmhomeUtils.isEmpty(roomValue)) {
                        tv_changeMeter_roomNoContent.setText(roomValue);
                        //根据仪表类型标准id、仪表房间id查询默认获取仪表编号列表数据
                        requestParamsData();//仪表参数内容
                    }
                    break;
                case MeterChangeActivity.requestCode_meterCode://选择仪表编号返回
                    // Both values are replaced even when empty, but the text fields change only
                    // for a non-empty code. This overwrites any new number typed before picking.
                    meterCode = data.getStringExtra("code");//仪表编号内容
                    deviceId = data.getStringExtra("deviceId");//仪表编号id
                    if (!WarmhomeUtils.isEmpty(meterCode)) {
                        tv_changeMeter_meterCodeContent.setText(meterCode);//仪表编号
                        et_changeMeter_meterCodeNewContent.setText(meterCode);//仪表编号（新表）
                    }
                    break;
            }
        }
    }

    /**
     * Only delegates to BaseActivity; no handlers or views are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

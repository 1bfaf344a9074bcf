/*
 * Records one maintenance entry for the device scanned in ScanDetail4DeviceActivity. On start it
 * posts that device's serial number to getMaintainParam, and the handler keeps the returned
 * dataList, shows up to three level choices, and flattens the first level's maintainParamList into
 * DeviceMaintainParamModel rows for the list adapter. Clicks on type, level, item rows and picture
 * slots change the shared fields maintainType, maintainLevel, models and bigPicPaths.
 * onActivityResult adds gallery or camera pictures to three slots and removes one when the
 * enlarged-picture screen returns its position. On submit, getMapData gathers these fields into a
 * string map for DeviceMaintainUtil, and on success the activity sets result 0 and finishes.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceMaintainCreateListAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.DeviceMaintainUtil;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceMaintainParamModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceMaintainCreateParamsParser;
import com.meltenex.warmhome.manager.view.common.BigPicActivity3;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备保养提交界面
 */

@SuppressWarnings("all")
public class DeviceMaintainCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the tag to toastRequestFailure when the parameter request returns no map.
     */
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Sent as the maintainType value; maintainType starts as this value.
     */
    public static final String MAINTAINTYPE_TIME = "01";// 计时保养
    /**
     * Sent as the maintainType value once the temporary type is picked.
     */
    public static final String MAINTAINTYPE_TEMP = "02";// 临时保养

    private MyParser mParser;
    private Handler mHandler;

    private Context mContext;
    private Intent intent;
    /**
     * Pixel size computed in initView from 60 dp; Picasso resizes each chosen picture to width by
     * width before showing it in a slot.
     */
    private int width;// 添加的三张图片的宽和高

    private Dialog dialog;// 确认提交dialog

    private Button bt_submit;// 提交
    private ScrollView sl_maintain_mainLayout;// ScrollView
    private TextView tv_maintainType_temp;// 保养类型——临时保养
    private TextView tv_maintainType_time;// 保养类型——计时保养
    private TextView tv_maintainLevel_00;// 保养级别——00
    private TextView tv_maintainLevel_01;// 保养级别——01
    private TextView tv_maintainLevel_02;// 保养级别——02
    private TextView tv_new_desc;// 保养描述label
    private LinearLayout ll_maintainCreate_params;// 保养参数节点
    private EditText et_new_desc;// 保养 描述 填写
    private EditText et_stopTime;// 停机时间 填写
    private View line_maintainProjects;// 分割线（保养项目之上）
    private ImageView iv_new_pic1;// 添加图片1，下同
    private ImageView iv_new_pic2;
    private ImageView iv_new_pic3;
    private Button btn_new_addPicture;// 添加图片按钮

    private Drawable drawable_yes;// 被选中项
    private Drawable drawable_no;// 未选中项

    private WarmhomeListView lv_maintainCreate_listView;
    private DeviceMaintainCreateListAdapter paramsAdapter;
    /**
     * Flattened rows built by setData for the chosen level; getMaintainProjectsOperationInfos
     * reads them at submit time.
     */
    private ArrayList<DeviceMaintainParamModel> models;

    /**
     * One map per level from the server; entry i drives level label i for i from 0 to 2, and its
     * maintainLevel string becomes maintainLevel when that label is clicked.
     */
    private ArrayList<HashMap<String, Object>> dataList;// 保养级别及参数信息
    /**
     * Created on the first picture result; its order matches slots 1 to 3, and its current size
     * decides which slot the next picture goes into.
     */
    private ArrayList<String> bigPicPaths; // 已选图片的本地路径

    /**
     * Item list of the level currently shown, taken from dataList; setData walks it.
     */
    private ArrayList<HashMap<String, Object>> maintainParamList;// 保养项目信息

    private String maintainType = MAINTAINTYPE_TIME;// 保养类型
    /**
     * A level click is ignored while this already equals that level's string, so the rows are
     * rebuilt only on a real change.
     */
    private String maintainLevel = "00";// 保养级别,默认00

    /**
     * Comma-joined ids built at submit; stays empty when models is null or empty.
     */
    private String paramIds = "";// 新建设备保养项目检查项主键id
    /**
     * Comma-joined checked states in the same order as paramIds.
     */
    private String isFixs = "";// 设备保养项目检查项选择项状态

    /**
     * Scratch value: first the resolved source path of a picked picture, then the path returned by
     * savPic2Local, which is the one stored.
     */
    private String bigPicPath;// 保存返回的本地图片地址

    /**
     * initView runs only after super.onCreate, because it uses the inherited title field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated instance, one with a saved bundle, is closed at once rather than rebuilt, so
        // chosen pictures and selections are never restored.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            this.finish();

        } else {
            setContentView(R.layout.activity_device_maintain_create);
            super.onCreate(savedInstanceState);
            mContext = DeviceMaintainCreateActivity.this;

            initView();
        }
    }

    /**
     * Binds the views and listeners, and hides the form and all three level labels until the
     * server answer decides what to show. It then starts the parameter request.
     */
    private void initView() {
        title.setText("保养");

        // setCompoundDrawables draws nothing for a drawable without bounds, so both selection
        // icons get their natural size here once and are reused by every type and level click.
        drawable_yes = getResources().getDrawable(R.drawable.fu_zhong);
        drawable_yes.setBounds(0, 0, drawable_yes.getMinimumWidth(), drawable_yes.getMinimumHeight());
        drawable_no = getResources().getDrawable(R.drawable.fu_zhong02);
        drawable_no.setBounds(0, 0, drawable_no.getMinimumWidth(), drawable_no.getMinimumHeight());

        width = WarmhomeUtils.dip2px(mContext, 60);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);

        sl_maintain_mainLayout = (ScrollView) findViewById(R.id.sl_maintain_mainLayout);
        tv_maintainType_temp = (TextView) findViewById(R.id.tv_maintainType_temp);
        tv_maintainType_time = (TextView) findViewById(R.id.tv_maintainType_time);

        tv_maintainLevel_00 = (TextView) findViewById(R.id.tv_maintainLevel_00);
        tv_maintainLevel_01 = (TextView) findViewById(R.id.tv_maintainLevel_01);
        tv_maintainLevel_02 = (TextView) findViewById(R.id.tv_maintainLevel_02);
        tv_new_desc = (TextView) findViewById(R.id.tv_new_desc);
        et_new_desc = (EditText) findViewById(R.id.et_new_desc);
        et_stopTime = (EditText) findViewById(R.id.et_stopTime);

        ll_maintainCreate_params = (LinearLayout) findViewById(R.id.ll_maintainCreate_params);
        lv_maintainCreate_listView = (WarmhomeListView) findViewById(R.id.lv_maintainCreate_listView);

        line_maintainProjects = findViewById(R.id.line_maintainProjects);
        iv_new_pic1 = (ImageView) findViewById(R.id.iv_new_pic1);
        iv_new_pic2 = (ImageView) findViewById(R.id.iv_new_pic2);
        iv_new_pic3 = (ImageView) findViewById(R.id.iv_new_pic3);
        btn_new_addPicture = (Button) findViewById(R.id.btn_new_addPicture);

        // Stays hidden until setData produces at least one row.
        sl_maintain_mainLayout.setVisibility(View.GONE);
        tv_maintainLevel_00.setVisibility(View.GONE);
        tv_maintainLevel_01.setVisibility(View.GONE);
        tv_maintainLevel_02.setVisibility(View.GONE);

        tv_maintainType_temp.setOnClickListener(this);
        tv_maintainType_time.setOnClickListener(this);
        tv_maintainLevel_00.setOnClickListener(this);
        tv_maintainLevel_01.setOnClickListener(this);
        tv_maintainLevel_02.setOnClickListener(this);
        iv_new_pic1.setOnClickListener(this);
        iv_new_pic2.setOnClickListener(this);
        iv_new_pic3.setOnClickListener(this);
        btn_new_addPicture.setOnClickListener(this);

        // Shows the typed length on the description label, so 37 characters give the hint
        // "37/200字".
        et_new_desc.addTextChangedListener(new TextWatcher() {// 显示字数
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_new_desc.setHint(String.valueOf(s.length()) + "/200字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts empty; setData supplies rows each time a level is loaded.
        paramsAdapter = new DeviceMaintainCreateListAdapter(mContext);
        lv_maintainCreate_listView.setAdapter(paramsAdapter);

        // postRequest uses this parser, and the handler receives its result as a Map in msg.obj.
        mParser = new DeviceMaintainCreateParamsParser();

        loadFromNet();

        et_stopTime.requestFocus();// 获取焦点
    }

    /**
     * get data from server
     */
    @SuppressWarnings("unchecked")
    private void loadFromNet() {
        // The Handler is created on the UI thread, so the response is handled there. It closes the
        // loading dialog first. A null map means the request failed, a nonzero error shows
        // errorMessage, and an empty dataList shows the no-items message; each of these cases
        // leaves the form hidden.
        mHandler = new Handler() {
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                WarmhomeUtils.cancelDialog();
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    // The error value is parsed as an integer, and only 0 counts as success.
                    if (Integer.parseInt(rMap.get("error").toString()) == 0) {
                        // 查询到的参数信息

                        dataList = (ArrayList<HashMap<String, Object>>) rMap.get("dataList");
                        if (dataList != null && dataList.size() > 0) {
                            // 前3个Map数据对应可选择的保养级别

                            for (int i = 0; i < dataList.size(); i++) {
                                if (!WarmhomeUtils.isEmpty(dataList.get(i).get("maintainLevel").toString())) {
                                    if (i == 0) {
                                        tv_maintainLevel_00.setVisibility(View.VISIBLE);
                                    }
                                    if (i == 1) {
                                        tv_maintainLevel_01.setVisibility(View.VISIBLE);
                                    }
                                    if (i == 2) {
                                        tv_maintainLevel_02.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            // The first level's items are loaded by default, matching the initial
                            // maintainLevel of "00".
                            maintainParamList = (ArrayList<HashMap<String, Object>>) dataList.get(0).get(
                                    "maintainParamList");

                            if (maintainParamList != null && maintainParamList.size() >= 1) {// 默认选中第1个级别的数据

                                setData();// 加载保养项目并显示

                            } else {
                                sl_maintain_mainLayout.setVisibility(View.GONE);
                                // 没有保养项目数据
                                WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(
                                        mContext,R.string.string_deviceMaintain_maintainProjectNot));
                            }

                        } else {
                            sl_maintain_mainLayout.setVisibility(View.GONE);
                            // 没有保养项目数据
                            WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(
                                    mContext,R.string.string_deviceMaintain_maintainProjectNot));
                        }

                    } else {
                        // 错误
                        sl_maintain_mainLayout.setVisibility(View.GONE);
                        WarmhomeUtils.toast(mContext, rMap.get("errorMessage").toString());
                    }
                } else {
                    sl_maintain_mainLayout.setVisibility(View.GONE);
                    WarmhomeUtils.toastRequestFailure(mContext, TAG);
                }

            }
        };

        // Without a network the request is not sent and the form stays hidden.
        if (!WarmhomeUtils.ifConnectNet(mContext)) {
            sl_maintain_mainLayout.setVisibility(View.GONE);
            WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_notNetConnect));
        } else {

            HashMap<String, String> map = new HashMap<String, String>();
            // The serial number comes from the static device of ScanDetail4DeviceActivity, so that
            // screen must have set it.
            map.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());// 扫码返回的设备序列号
            HttpRequestUtils.postRequest(WarmhomeContants.getMaintainParam, map, mParser,
                    mHandler, mContext);
            // The dialog cannot be cancelled by the user; the handler dismisses it when the
            // response arrives.
            WarmhomeUtils.showDialog("加载中...", mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    /**
     * Rebuilds models from maintainParamList, so earlier check states are dropped. A parent with
     * children gives one row per child, and only the first of those rows carries the parent's id,
     * name and sort order. A parent without children gives one row of its own. For example, parent
     * A with children a1 and a2, plus parent B with none, gives rows [A+a1, a2, B].
     */
    @SuppressWarnings("unchecked")
    private void setData() {

        models = new ArrayList<DeviceMaintainParamModel>();
        //主要思路是遍历主级，里面有子集就遍历做,没有就直接添加主级
        for (int i = 0; i < maintainParamList.size(); i++) {
            String parentId = (String) maintainParamList.get(i).get("paramId");//有主键保存
            String parentName = (String) maintainParamList.get(i).get("paramName");//有名称保存
            String parentSortOrder = (String) maintainParamList.get(i).get("sortOrder");//有排序保存

            DeviceMaintainParamModel modelTemp = new DeviceMaintainParamModel();
            if (!WarmhomeUtils.isEmpty(parentId)) {
                modelTemp.setParentParamId(parentId);
            }
            if (!WarmhomeUtils.isEmpty(parentName)) {
                modelTemp.setParentParamName(parentName);
            }
            if (!WarmhomeUtils.isEmpty(parentSortOrder)) {
                modelTemp.setParentSortOrder(parentSortOrder);
            }


            // Children are read as maps of string to string, with keys paramId, paramName and
            // sortOrder.
            ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) maintainParamList.get(i).get(
                    "childrenParamList");

            if (data != null && data.size() > 0) {
                //当前主级存在下级数据
                for (int j = 0; j < data.size(); j++) {
                    DeviceMaintainParamModel model = new DeviceMaintainParamModel();
                    //主级存在且只需要添加一次
                    if(j == 0){
                        if (!WarmhomeUtils.isEmpty(parentId)) {
                            model.setParentParamId(parentId);
                        }
                        if (!WarmhomeUtils.isEmpty(parentName)) {
                            model.setParentParamName(parentName);
                        }
                        if (!WarmhomeUtils.isEmpty(parentSortOrder)) {
                            model.setParentSortOrder(parentSortOrder);
                        }
                    }

                    model.setChildrenParamId(data.get(j).get("paramId"));
                    model.setChildrenParamName(data.get(j).get("paramName"));
                    model.setChildrenSortOrder(data.get(j).get("sortOrder"));

                    models.add(model);
                }
            } else {
                // 无下级，直接添加
                models.add(modelTemp);


            }
        }
        // The scroll area, item panel and divider are shown together only when at least one row
        // exists.
        if (models.size() > 0) {
            sl_maintain_mainLayout.setVisibility(View.VISIBLE);
            ll_maintainCreate_params.setVisibility(View.VISIBLE);
            line_maintainProjects.setVisibility(View.VISIBLE);
        } else {
            sl_maintain_mainLayout.setVisibility(View.GONE);
            // 没有保养项目数据
            WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext,R.string.string_deviceMaintain_maintainProjectNot));
        }

        // The adapter gets the new list even when it is empty, so the previous level's rows
        // disappear.
        paramsAdapter.setDatas(models);

        paramsAdapter.notifyDataSetChanged();
    }

    /**
     * Handles every click registered in initView, plus the item-row clicks whose views carry their
     * row position as a tag.
     */
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:// 提交
                saveData();
                break;

            case R.id.iv_new_pic1:// 图片1
                // Opens the enlarged view of picture 1 with its slot number and local path.
                // Request code 10002 brings back a position to delete in onActivityResult; slots 2
                // and 3 work the same way.
                intent = new Intent(DeviceMaintainCreateActivity.this, BigPicActivity3.class);// 放大
                intent.putExtra("position", 1);
                intent.putExtra("localpath", bigPicPaths.get(0));
                startActivityForResult(intent, 10002);
                break;
            case R.id.iv_new_pic2:// 图片2
                intent = new Intent(DeviceMaintainCreateActivity.this, BigPicActivity3.class);// 放大
                intent.putExtra("position", 2);
                intent.putExtra("localpath", bigPicPaths.get(1));
                startActivityForResult(intent, 10002);
                break;
            case R.id.iv_new_pic3:// 图片3
                intent = new Intent(DeviceMaintainCreateActivity.this, BigPicActivity3.class);// 放大
                intent.putExtra("position", 3);
                intent.putExtra("localpath", bigPicPaths.get(2));
                startActivityForResult(intent, 10002);
                break;
            case R.id.btn_new_addPicture:// 添加图片
                // The picture dialog's results arrive in onActivityResult, with code 10000 for the
                // gallery and 10001 for the camera.
                UploadPictureDialogUtil.uploadPictureDialog(DeviceMaintainCreateActivity.this, null);
                break;
            case R.id.tv_maintainType_time:// 计时保养
                // The icons are swapped only when the type really changes.
                if (!maintainType.equals(MAINTAINTYPE_TIME)) {
                    maintainType = MAINTAINTYPE_TIME;
                    tv_maintainType_temp.setCompoundDrawables(drawable_no, null, null, null);
                    tv_maintainType_time.setCompoundDrawables(drawable_yes, null, null, null);
                }
                break;
            case R.id.tv_maintainType_temp:// 临时保养
                if (!maintainType.equals(MAINTAINTYPE_TEMP)) {
                    maintainType = MAINTAINTYPE_TEMP;
                    tv_maintainType_temp.setCompoundDrawables(drawable_yes, null, null, null);
                    tv_maintainType_time.setCompoundDrawables(drawable_no, null, null, null);
                }
                break;
            case R.id.tv_maintainLevel_00:// 级别00
                // Compares with entry 0's level string. On a change it stores that string, marks
                // label 00 as chosen, and reloads the rows for level 0. The 01 and 02 branches do
                // the same for entries 1 and 2.
                if (!maintainLevel.equals(dataList.get(0).get("maintainLevel").toString())) {
                    maintainLevel = dataList.get(0).get("maintainLevel").toString();

                    tv_maintainLevel_00.setCompoundDrawables(drawable_yes, null, null, null);
                    tv_maintainLevel_01.setCompoundDrawables(drawable_no, null, null, null);
                    tv_maintainLevel_02.setCompoundDrawables(drawable_no, null, null, null);

                    showMaintainParamsList(0);
                }

                break;
            case R.id.tv_maintainLevel_01:// 级别01
                if (!maintainLevel.equals(dataList.get(1).get("maintainLevel").toString())) {
                    maintainLevel = dataList.get(1).get("maintainLevel").toString();

                    tv_maintainLevel_00.setCompoundDrawables(drawable_no, null, null, null);
                    tv_maintainLevel_01.setCompoundDrawables(drawable_yes, null, null, null);
                    tv_maintainLevel_02.setCompoundDrawables(drawable_no, null, null, null);
                    showMaintainParamsList(1);
                }

                break;
            case R.id.tv_maintainLevel_02:// 级别02
                if (!maintainLevel.equals(dataList.get(2).get("maintainLevel").toString())) {
                    maintainLevel = dataList.get(2).get("maintainLevel").toString();

                    tv_maintainLevel_00.setCompoundDrawables(drawable_no, null, null, null);
                    tv_maintainLevel_01.setCompoundDrawables(drawable_no, null, null, null);
                    tv_maintainLevel_02.setCompoundDrawables(drawable_yes, null, null, null);
                    showMaintainParamsList(2);
                }

                break;
            // The tag holds the clicked row's position. The adapter records it as the selected
            // parent and redraws.
            case R.id.rl_maintainDetails_project:// 项目选择事件,TAG记录当前点击的项目位置
                int pos1 = (Integer) v.getTag();
                if (paramsAdapter != null) {
                    paramsAdapter.setParentSelectedPosition(pos1);
                    paramsAdapter.notifyDataSetChanged();
                }
                break;
            // The tag holds the clicked child row's position. The adapter records it as the
            // selected child and redraws.
            case R.id.rl_maintainDetails_item:// 项目子项目选择事件,TAG记录当前点击的子项目位置
                int pos2 = (Integer) v.getTag();
                if (paramsAdapter != null) {
                    paramsAdapter.setChildrenSelectedPosition(pos2);
                    paramsAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void showMaintainParamsList(int position) {
        if (dataList != null && dataList.size() > 0) {
            maintainParamList = (ArrayList<HashMap<String, Object>>) dataList.get(position)
                    .get("maintainParamList");
            if (maintainParamList != null && maintainParamList.size() >= 1) {
                ll_maintainCreate_params.setVisibility(View.VISIBLE);
                line_maintainProjects.setVisibility(View.VISIBLE);
                setData();
            } else {
                ll_maintainCreate_params.setVisibility(View.GONE);
                line_maintainProjects.setVisibility(View.GONE);
            }
        } else {
            ll_maintainCreate_params.setVisibility(View.GONE);
            line_maintainProjects.setVisibility(View.GONE);
        }
    }

    /**
     * 提交
     */
    private void saveData() {
        save2Server();
    }

    /**
     * Builds a confirmation dialog from the time-picker layout, showing only its exit part with
     * the text "确定提交？". Confirming dismisses the dialog and submits; cancelling only dismisses it.
     */
    protected void exitDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(R.layout.layout_dialog_choosetime);

        LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
        LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
        ll_exit.setVisibility(View.VISIBLE);
        ll_time.setVisibility(View.GONE);

        Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);

        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("确定提交？");

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveData();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Needs a network. It shows a non-cancellable dialog, and DeviceMaintainUtil reports the
     * outcome through back(b), which closes the dialog either way.
     */
    private void save2Server() {
        if (!WarmhomeUtils.ifConnectNet(mContext)) {
            WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext,R.string.string_text_notNetConnect));
        } else {
            WarmhomeUtils.showDialog("提交中...", mContext);
            WarmhomeUtils.setCancelable(false);
            DeviceMaintainUtil.getInstance(mContext, new AutoLoginReturnListener() {

                @Override
                public void back(boolean b) {
                    WarmhomeUtils.cancelDialog();

                    if (b) {// 提交成功

                        WarmhomeUtils.toast(mContext, "提交成功");

                        // Result code 0 with an empty Intent tells the caller that a record was
                        // submitted before this screen closes.
                        setResult(0, new Intent());
                        finish();
                    } else {// 提交失败

                        WarmhomeUtils.toast(mContext, "提交失败");
                    }

                }
            }).sendDeviceMaintainData2Server(getMapData());
        }
    }

    /**
     * Stores the same map through addData2Local instead of sending it, then reports success.
     */
    private void save2Local() {
        DeviceMaintainUtil.getInstance(mContext, null).addData2Local(getMapData());

        WarmhomeUtils.toast(mContext, "提交成功");
    }

    /**
     * get the map data to be commit
     */
    @SuppressLint("SimpleDateFormat")
    private HashMap<String, String> getMapData() {
        getMaintainProjectsOperationInfos();

        HashMap<String, String> hm = new HashMap<String, String>();

        hm.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());

        hm.put("maintainLevel", maintainLevel);

        hm.put("maintainType", maintainType);

        hm.put("stopTime", et_stopTime.getText().toString());

        hm.put("remark", et_new_desc.getText().toString());

        // Longitude and latitude come from the static location holder on
        // ScanDetail4DeviceActivity.
        hm.put("lng", ScanDetail4DeviceActivity.baiduLocationUtils.lng);

        hm.put("lat", ScanDetail4DeviceActivity.baiduLocationUtils.lat);

        LogUtil.i("baiduLocation", "lng" + ScanDetail4DeviceActivity.baiduLocationUtils.lng);
        LogUtil.i("baiduLocation", "lat" + ScanDetail4DeviceActivity.baiduLocationUtils.lat);

        // The files key is sent only when at least one picture exists. Paths are joined with ";"
        // and the last one is cut, so [a.jpg, b.jpg] becomes "a.jpg;b.jpg".
        if (bigPicPaths != null && bigPicPaths.size() != 0) {
            StringBuffer files = new StringBuffer();
            for (String path : bigPicPaths) {
                files.append(path + ";");
            }
            // 去掉最后一个;
            hm.put("files", files.substring(0, files.length() - 1));
        }

        // communityId and userAccount come from the logged-in user in WarmhomeContants.USERINFO.
        hm.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
        // 日期
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        hm.put("recordTime", sdf3.format(new Date()));

        hm.put("userAccount", WarmhomeContants.USERINFO.getLoginname());

        // 保养检查项参数集合，以逗号隔开
        hm.put("paramIds", paramIds);

        // 保养检查项的勾选状态，以逗号隔开
        hm.put("isFixs", isFixs);

        return hm;
    }

    /**
     * For each row it appends the parent id and parent checked state when the parent id is
     * non-empty, then the child id and child checked state when the child id is non-empty, each
     * followed by a comma. The final comma is then cut off. Rows [A+a1, a2, B] give paramIds
     * "A,a1,a2,B", with isFixs holding the four checked states in the same order.
     */
    private void getMaintainProjectsOperationInfos() {
        if (models != null && models.size() > 0) {
            StringBuilder sbParamIds = new StringBuilder();
            StringBuilder sbIsFixs = new StringBuilder();

            // 拼接的字符串去除最后一个逗号
            for (int i = 0; i < models.size(); i++) {
                if (!WarmhomeUtils.isEmpty(models.get(i).getParentParamId())) {

                    sbParamIds.append(models.get(i).getParentParamId());
                    sbIsFixs.append(models.get(i).getParentIsChecked());

                    sbParamIds.append(",");
                    sbIsFixs.append(",");
                }
                if (!WarmhomeUtils.isEmpty(models.get(i).getChildrenParamId())) {

                    sbParamIds.append(models.get(i).getChildrenParamId());
                    sbIsFixs.append(models.get(i).getChildrenIsChecked());

                    sbParamIds.append(",");
                    sbIsFixs.append(",");
                }
            }
            paramIds = sbParamIds.toString().substring(0, sbParamIds.toString().length() - 1);
            isFixs = sbIsFixs.toString().substring(0, sbIsFixs.toString().length() - 1);
        }

    }

    /**
     * 删除图片串
     */
    private void deletePic(int index) {
        int size = bigPicPaths.size();
        bigPicPaths.remove(index - 1);

        switch (index) {
            case 1:
                if (index < size) {// 2,3位迁移

                    iv_new_pic1.setImageBitmap(((BitmapDrawable) iv_new_pic2.getDrawable()).getBitmap());
                    if (index < size - 1) {
                        iv_new_pic2.setImageBitmap(((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap());
                        iv_new_pic3.setImageBitmap(null);
                        iv_new_pic3.setVisibility(View.GONE);
                    } else {
                        iv_new_pic2.setImageBitmap(null);
                        iv_new_pic2.setVisibility(View.GONE);
                    }
                } else {
                    iv_new_pic1.setImageBitmap(null);
                    iv_new_pic1.setVisibility(View.GONE);
                }
                break;
            case 2:
                // With three pictures, slot 2 takes slot 3's bitmap. With exactly two, slot 2 is
                // simply cleared.
                if (index < size) {
                    iv_new_pic2.setImageBitmap(((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap());
                    iv_new_pic3.setImageBitmap(null);
                    iv_new_pic3.setVisibility(View.GONE);
                } else {
                    iv_new_pic2.setImageBitmap(null);
                    iv_new_pic2.setVisibility(View.GONE);
                }
                break;
            case 3:
                iv_new_pic3.setImageBitmap(null);
                iv_new_pic3.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // At most two pictures remain after a removal, so the add button comes back.
        btn_new_addPicture.setVisibility(View.VISIBLE);
    }

    /**
     * Handles three request codes: 10000 for a gallery pick, 10001 for a camera capture, and 10002
     * for the enlarged-picture screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000) {// 相册选图
            if (data != null) {
                // get picpath

                if (bigPicPaths == null) {
                    bigPicPaths = new ArrayList<String>();
                }

                Uri uri = data.getData();
                try {
                    // The encoded path is URL-decoded as UTF-8. A decoded path containing ":" is
                    // treated as a document id, so "/document/image:42" yields id "42", which is
                    // looked up by _ID in the external images table.
                    String a = uri.getEncodedPath();
                    String b = URLDecoder.decode(a, "utf-8");

                    if (b.contains(":")) {

                        String wholeID = b.split(":")[1];

                        String id = wholeID.split(":")[0];

                        String sel = MediaStore.Images.Media._ID + "=?";
                        bigPicPath = WarmhomeUtils.getDataColumn(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel,
                                new String[]{id});

                    } else {
                        // Otherwise the DATA column is queried through managedQuery. Only this
                        // branch and the cursor-less one below check for a jpg or png ending and
                        // the 10 MB limit of 10 × 1024 × 1024 = 10485760 bytes; the document-id
                        // branch skips both checks.
                        String[] pojo = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(uri, pojo, null, null, null);
                        if (cursor != null) {

                            int colunm_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            bigPicPath = cursor.getString(colunm_index);
                            if (!(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png"))) {
                                // 文件格式错误，提示

                                Toast.makeText(mContext, "文件格式错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            File pic = new File(bigPicPath);
                            // 判断图片大小，最大为10M
                            if (pic.length() > 10L * 1024 * 1024) {
                                Toast.makeText(mContext, "图片不能超过10M！", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                        } else {
                            // Without a cursor, the URI path itself is used as the file path and
                            // gets the same checks.
                            bigPicPath = uri.getPath();
                            if (!(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png"))) {
                                // 文件格式错误，提示

                                WarmhomeUtils.toast(mContext, "文件格式错误！");
                                return;
                            }
                            File pic = new File(bigPicPath);
                            // 判断图片大小，最大为10M
                            if (pic.length() > 10L * 1024 * 1024) {
                                WarmhomeUtils.toast(mContext, "图片不能超过10M！");
                                return;
                            }
                        }
                    }

                    // The resolved path goes to FileUploadUtils.savPic2Local with 100 and
                    // "Upload". Its returned path is what gets shown and stored.
                    bigPicPath = FileUploadUtils
                            .savPic2Local(bigPicPath, null, 100, "Upload", null);
                    // 根据已选图片数量决定显示位置
                    switch (bigPicPaths.size()) {
                        case 0:
                            Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width)
                                    .into(iv_new_pic1);

                            iv_new_pic1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width)
                                    .into(iv_new_pic2);

                            iv_new_pic2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width)
                                    .into(iv_new_pic3);

                            iv_new_pic3.setVisibility(View.VISIBLE);
                            btn_new_addPicture.setVisibility(View.INVISIBLE);
                            break;

                        default:
                            break;
                    }
                    // The path is added after the switch, so the switch sees the count before this
                    // picture.
                    bigPicPaths.add(bigPicPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    WarmhomeUtils.toast(mContext, "图片添加失败！");
                }
            }
        } else if (requestCode == 10001) {// 相机拍照
            if (bigPicPaths == null) {
                bigPicPaths = new ArrayList<String>();
            }

            try {
                // myCaptureFile is static state set by the picture dialog, and the finally block
                // clears it on every outcome so a later result cannot reuse it. If it is already
                // null or saving fails, a message appears only when the result is RESULT_OK, so a
                // cancelled capture stays silent. The camera save passes 200 instead of 100.
                String fpstr = UploadPictureDialogUtil.myCaptureFile.getPath();
                bigPicPath = FileUploadUtils.savPic2Local(fpstr, null, 200,
                        "Upload", null);
            } catch (Exception e) {
                if (resultCode == RESULT_OK) {
                    WarmhomeUtils.toast(mContext, "图片保存失败！");
                }
                return;
            } finally {
                UploadPictureDialogUtil.myCaptureFile = null;
            }
            // 根据已选图片数量决定显示位置
            switch (bigPicPaths.size()) {
                case 0:
                    Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width)
                            .into(iv_new_pic1);
                    iv_new_pic1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width)
                            .into(iv_new_pic2);
                    iv_new_pic2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Picasso.with(mContext).load(new File(bigPicPath)).resize(width, width)
                            .into(iv_new_pic3);
                    iv_new_pic3.setVisibility(View.VISIBLE);
                    btn_new_addPicture.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
            bigPicPaths.add(bigPicPath);

        } else if (requestCode == 10002) { // 放大图片返回
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                if (position != 0) {// 返回position
                    if (position == 1) {// 删除
                        deletePic(1);

                    } else if (position == 2) {
                        deletePic(2);

                    } else if (position == 3) {
                        deletePic(3);
                    }
                }
            }
        }
    }
}

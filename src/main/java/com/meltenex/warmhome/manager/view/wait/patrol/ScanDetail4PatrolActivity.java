/*
 * Handles a scanned patrol-point QR code. The scanned text is split into serialNo, communityId and
 * shortName, optionally replaced by a stored offline record with the same serial number, and then
 * shown. On finish or back, a patrol record with the current time and location is saved locally.
 * If the device is online, PatrolUtil then sends all local records and the activity finishes on
 * success. The scanned model and the location helper sit in static fields shared with other code.
 * ownModel and ownLocationUtils remember what this instance installed, so onDestroy clears only
 * its own values.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.FragmentBaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.BaiduLocationUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.PatrolUtil;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolPointDetailModel;
import com.meltenex.warmhome.manager.parser.impl.DeviceOfflineDataParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 二维码扫描结束后的处理界面（小区巡查相关）
 *
 */
public class ScanDetail4PatrolActivity extends FragmentBaseActivity {
    @Bind(R.id.tv_descript)
    TextView tv_descript;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.bt_finish)
    Button bt_finish;
    @Bind(R.id.bt_problem)
    Button bt_problem;

    private Context mContext; // 上下文
    private SharedPreferences dataInfo;
    private DeviceOfflineDataParser localParser;
    private String TAG = getClass().getSimpleName(); // 利用反射动态获取当前Activity类名
    public static final int TIMEOUT = 10 * 1000;
    /**
     * Static, so other code can read the location. getMapData reads lng and lat from it when a
     * record is built.
     */
    public static BaiduLocationUtils baiduLocationUtils; // 定位工具类
    /**
     * Holds the point for the activity currently showing. parserContent replaces it, and
     * loadDataFromLocal may replace it again.
     */
    public static PatrolPointDetailModel patrolPointDetailModel; // 当前的二维码扫描数据
    private BaiduLocationUtils ownLocationUtils;
    private PatrolPointDetailModel ownModel;
    /**
     * Passed to startActivityForResult for the problem screen and checked again in
     * onActivityResult.
     */
    public static final int REQUESTCODE4PROBLEM = 10001; // 跳转建立隐患界面时的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance logs and finishes without inflating, binding or parsing. Its own
        // fields stay null, so onDestroy leaves another instance's statics untouched.
        if(savedInstanceState != null){
            LogUtil.w(TAG, "内存被回收");
            finish();
        }else{
            setContentView(R.layout.activity_patrol_point_detail_scan);
            ButterKnife.bind(this);
            initData();
            loadDataFromLocal();
            // Captured after loadDataFromLocal may have swapped the model, so the identity check
            // in onDestroy matches the object actually installed.
            ownModel = patrolPointDetailModel;
            ownLocationUtils = new BaiduLocationUtils(mContext);
            baiduLocationUtils = ownLocationUtils;
            // Location is requested at once, so lng and lat have as long as possible to arrive
            // before getMapData reads them.
            baiduLocationUtils.getLocation();   //获取定位
        }
    }

    private void initData(){
        mContext = this;
        dataInfo = mContext.getSharedPreferences("DeviceOfflineData", Context.MODE_PRIVATE);
        localParser = new DeviceOfflineDataParser();
        parserContent(getIntent().getStringExtra("content"));
    }

    /**
     * Expects comma-separated key:value pairs. For example,
     * "serialNo:A1,communityId:7,shortName:Gate" sets all three fields. A piece like "a:b:c"
     * splits into three parts and is skipped. "serialNo:" splits into one part, because split
     * drops trailing empty strings, and is also skipped. Unknown keys are ignored.
     */
    private void parserContent(String content){
        patrolPointDetailModel = new PatrolPointDetailModel();
        String[] contents = content.split(",");
        for(String _content : contents){
            String[] contents2 = _content.split(":");
            if(null != contents2 && contents2.length == 2){
                String code = contents2[0];
                String value = contents2[1];
                if(code.equals("serialNo")) {
                    patrolPointDetailModel.setSerialNo(value);

                }else if(code.equals("communityId")) {
                    patrolPointDetailModel.setCommunityId(value);

                }else if(code.equals("shortName")) {
                    patrolPointDetailModel.setShortName(value);
                }
            }
        }
    }

    private void loadDataFromLocal(){
        // Reads the offline data string from the "DeviceOfflineData" preferences. An empty result
        // leaves the scanned model in place.
        String data = dataInfo.getString(SharePreferencesContants.NAME_DATA_C, "");
        if(!WarmhomeUtils.isEmpty(data)){
            PatrolPointDetailModel model = localParser.findPatrolPointById(data, patrolPointDetailModel.getSerialNo());
            if(null != model) {
                // The stored record replaces the scanned model entirely. Its shortName and
                // description, not the ones from the QR text, are what the screen shows.
                patrolPointDetailModel = model; //数值刷新
            }
        }
        loadData2UI();
    }

    private void loadData2UI(){
        title.setText(patrolPointDetailModel.getShortName());
        tv_descript.setText(patrolPointDetailModel.getDescript());
    }

    @OnClick(R.id.back)
    void save2Local(){
        // bt_finish stays unclickable from the finish tap until a failed upload re-enables it.
        // Back presses during that time are ignored, so no second record is queued. Otherwise,
        // leaving via back also records the patrol.
        if (!bt_finish.isClickable()) { //巡查数据正在上传，等待上传结果
            return;
        }
        uploadData();
    }

    @OnClick({R.id.bt_finish, R.id.bt_problem})
    void button(View v){
        if(v.getId() == R.id.bt_finish){
            // Disabling and greying the button marks an upload in progress. save2Local and
            // onKeyDown both check this state.
            bt_finish.setClickable(false);
            bt_finish.setBackgroundResource(R.drawable.drawable_rectangle_button_gray);
            uploadData();
        }else{  //创建隐患
            Intent it = new Intent(mContext, PatrolProblemCreateActivity.class);
            it.putExtra("PatrolPlaceName", patrolPointDetailModel.getShortName());
            // The problem screen's result is handled in onActivityResult under
            // REQUESTCODE4PROBLEM.
            startActivityForResult(it, REQUESTCODE4PROBLEM);
        }
    }

    private void uploadData() {
        // The record is stored locally first, whether or not the send below happens. A failed or
        // offline send therefore leaves it saved.
        PatrolUtil.getInstance(mContext, null).addData2Local(getMapData()); //将巡查数据存入本地
        if(WarmhomeUtils.ifConnectNet(mContext)) {  //上传本地巡查数据
            // sendPatrolLocalData2Server reports through the listener. Success returns RESULT_OK
            // and closes the screen. Failure restores the button's clickability and normal
            // background so the user can retry.
            PatrolUtil.getInstance(mContext, new AutoLoginReturnListener() {
                @Override
                public void back(boolean success) {
                    if (success) {  //如果上传成功
                        setResult(Activity.RESULT_OK);
                        finish();
                        LogUtil.d(TAG, "上传小区巡查数据成功");
                        WarmhomeUtils.toast(mContext, "巡查数据上传成功！");
                    } else {
                        bt_finish.setClickable(true);
                        bt_finish.setBackgroundResource(R.drawable.activity_common_button);
                        LogUtil.d(TAG, "上传小区巡查数据失败");
                        WarmhomeUtils.toast(mContext, "巡查数据上传失败！");
                    }
                }
            }).sendPatrolLocalData2Server();
        }else{  //无网络时数据仅保存在本地
            // Offline, the record stays only in local storage. The caller still receives
            // RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
            WarmhomeUtils.toast(mContext, "巡查数据已保存！");
        }
	}

    @SuppressLint("SimpleDateFormat")
    private HashMap<String, String> getMapData(){
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("serialNo", patrolPointDetailModel.getSerialNo());
        hm.put("isFault", "N");
        hm.put("remark", "");
        hm.put("patrolTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        hm.put("communityId", WarmhomeContants.USERINFO.getCommunityId());
        hm.put("userAccount", WarmhomeContants.USERINFO.getLoginname());
        hm.put("lng", baiduLocationUtils.lng);
        hm.put("lat", baiduLocationUtils.lat);
        return hm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result Intent from the problem screen closes this screen with RESULT_OK,
        // without uploading a normal patrol record. The result code is not checked.
        if(requestCode == REQUESTCODE4PROBLEM && null != data) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while an upload is pending. Otherwise save2Local runs first, and
            // then the key is passed on to the superclass.
            if (!bt_finish.isClickable()) { //巡查数据正在上传，等待上传结果
                return true;
            }
            save2Local();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only if they still hold what this instance installed. If another
        // instance has replaced them since, its values are kept.
        if (patrolPointDetailModel == ownModel) {
            patrolPointDetailModel = null;
        }
        if (ownLocationUtils != null) {
            ownLocationUtils.onDestroy();
        }
        if (baiduLocationUtils == ownLocationUtils) {
            baiduLocationUtils = null;
        }
        ownLocationUtils = null;
    }
}

/*
 * Shows the details of one device fault record. onCreate sets the layout. initView reads the
 * "faultId" extra, binds the views and converts the thumbnail size to pixels. getListData then
 * posts that id to the viewFault endpoint with DeviceFaultDetailParser and shows a loading dialog
 * the user cannot cancel. The Handler built there receives the parsed result map on the main
 * thread, closes the dialog, fills the text fields from the "data" map, and sizes and fills the
 * two picture grids. If the activity is recreated from saved state, it finishes at once instead of
 * loading again.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PicAdapter1;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceFaultDetailParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备故障详情页面
 */
public class DeviceFaultDetailActivity extends BaseActivity {

    public final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private MyParser netParser;

    /**
     * Replaced in initView by the "faultId" intent extra, which is null when the caller did not
     * supply it; whatever it holds is sent as the only request parameter.
     */
    private String faultId = "";

    private PicAdapter1 picAdapter,handlerPicAdapter;
    //设备名称、故障级别、问题描述、发生时间
    private TextView tv_deviceName,tv_faultLevel,tv_problemRemark,tv_foundTime;
    //维修开始时间、维修结束时间、原因分析、处理说明
    private TextView tv_repairStartTime,tv_repairEndTime,tv_causeAnalysis,tv_processRemark;
    private TextView tv_effectAfter,tv_deviceStopTime;

    private GridView gd_pic,gd_handlerpic;
    private HashMap<String,Object> data;

    /**
     * Start as dp values and become pixels in initView; both PicAdapter1 instances receive these
     * as their cell size.
     */
    private int mWidth = 70,mHeight = 70;//大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On restore from saved state, only super.onCreate runs and the activity closes, so no
        // views are bound and no request is sent.
        if(savedInstanceState != null){
            super.onCreate(savedInstanceState);
            finish();
        }else{
            // The layout is set before super.onCreate, and initView runs after both, because it
            // uses the inherited title view and looks up views in this layout.
            setContentView(R.layout.activity_device_fault_detail);
            super.onCreate(savedInstanceState);
            mContext = this;
            initView();
            getListData();
        }
    }

    private void initView(){
        faultId = getIntent().getStringExtra("faultId");

        title.setText("故障详情");

        tv_deviceName = (TextView)findViewById(R.id.tv_deviceName);
        tv_faultLevel = (TextView)findViewById(R.id.tv_faultLevel);
        tv_problemRemark = (TextView)findViewById(R.id.tv_problemRemark);
        tv_foundTime = (TextView)findViewById(R.id.tv_foundTime);
        tv_repairStartTime = (TextView)findViewById(R.id.tv_repairStartTime);
        tv_repairEndTime = (TextView)findViewById(R.id.tv_repairEndTime);
        tv_causeAnalysis = (TextView)findViewById(R.id.tv_causeAnalysis);
        tv_processRemark = (TextView)findViewById(R.id.tv_processRemark);
        tv_effectAfter = (TextView)findViewById(R.id.tv_effectAfter);
        tv_deviceStopTime = (TextView)findViewById(R.id.tv_deviceStopTime);

        gd_pic = (GridView)findViewById(R.id.gd_pic);
        gd_handlerpic = (GridView)findViewById(R.id.gd_handlerpic);

        // Converts the current field values, so running initView a second time would convert
        // values that are already in pixels.
        mWidth = WarmhomeUtils.dip2px(mContext, mWidth);
        mHeight = WarmhomeUtils.dip2px(mContext, mHeight);
    }

    /**
     * 获取数据
     */
    private void getListData(){
        netParser = new DeviceFaultDetailParser();
        // Created without a Looper argument from onCreate, so it is bound to the main thread and
        // handleMessage may touch views directly.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closed before any branch so the dialog goes away on success and failure alike.
                WarmhomeUtils.cancelDialog();
                Map<String, Object> rMap = (Map<String,Object>) msg.obj;
                // Success needs an Integer "error" equal to 0 in the map; a null map or a nonzero
                // code falls to the failure toast.
                if (rMap != null && (Integer)rMap.get("error") == 0) {
                    data = (HashMap<String,Object>)rMap.get("data");
                    // A null or empty data map only logs "errorMessage" and leaves every view with
                    // its layout text.
                    if (data != null && data.size() > 0) {

                        // stopTime is written without the emptiness check used below; each key
                        // read here must be present, since toString is called on the value.
                        tv_deviceStopTime.setText(data.get("stopTime").toString());

                        if(!WarmhomeUtils.isEmpty(data.get("deviceName").toString())){
                            tv_deviceName.setText(data.get("deviceName").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("faultLevel").toString())){
                            tv_faultLevel.setText(data.get("faultLevel").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("problemRemark").toString())){
                            tv_problemRemark.setText(data.get("problemRemark").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("foundTime").toString())){
                            tv_foundTime.setText(data.get("foundTime").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("repairStartTime").toString())){
                            tv_repairStartTime.setText(data.get("repairStartTime").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("repairEndTime").toString())){
                            tv_repairEndTime.setText(data.get("repairEndTime").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("causeAnalysis").toString())){
                            tv_causeAnalysis.setText(data.get("causeAnalysis").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("processRemark").toString())){
                            tv_processRemark.setText(data.get("processRemark").toString());
                        }
                        if(!WarmhomeUtils.isEmpty(data.get("effectAfter").toString())){
                            tv_effectAfter.setText(data.get("effectAfter").toString());
                        }

                        // Optional key. The grid height is set from the picture count because the
                        // grid sits in a RelativeLayout and is sized explicitly rather than
                        // scrolling.
                        if(data.containsKey("picList")){
                            ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>)data.get("picList");

                            // Rows are the count divided by 3, rounded up. Example: 7 pictures
                            // give 7/3 = 2 with remainder 1, so 3 rows and a height of 3×70dp +
                            // 10dp. With 0 pictures the height is just 10dp.
                            int line =  list.size() / 3;
                            if(list.size() % 3 != 0){
                                line += 1;
                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)gd_pic.getLayoutParams();
                            lp.height = WarmhomeUtils.dip2px(mContext, 70) * line + WarmhomeUtils.dip2px(mContext, 10);
                            gd_pic.setLayoutParams(lp);

                            // A new adapter is built for each response, using the pixel cell size
                            // from initView.
                            picAdapter = new PicAdapter1(mContext, mWidth, mHeight);
                            gd_pic.setAdapter(picAdapter);
                            picAdapter.setDatas(list);
                            picAdapter.notifyDataSetChanged();
                        }

                        // Same three-per-row sizing, applied to the handling pictures from
                        // "handlePicList" in the second grid.
                        if(data.containsKey("handlePicList")){
                            ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>)data.get("handlePicList");

                            int line =  list.size() / 3;
                            if(list.size() % 3 != 0){
                                line += 1;
                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)gd_handlerpic.getLayoutParams();
                            lp.height = WarmhomeUtils.dip2px(mContext, 70) * line + WarmhomeUtils.dip2px(mContext, 10);
                            gd_handlerpic.setLayoutParams(lp);

                            handlerPicAdapter = new PicAdapter1(mContext, mWidth, mHeight);
                            gd_handlerpic.setAdapter(handlerPicAdapter);
                            handlerPicAdapter.setDatas(list);
                            handlerPicAdapter.notifyDataSetChanged();
                        }

                    }else{
                        LogUtil.d(TAG, rMap.get("errorMessage").toString());
                    }
                }else{
                    WarmhomeUtils.toast(mContext,"加载失败！");
                }
            }
        };
        // faultId is the only parameter of the request.
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("faultId", faultId);
        HttpRequestUtils.postRequest(WarmhomeContants.viewFault, pMap,
                netParser, mHandler, mContext);
        // The dialog opens after the request is dispatched and closes in handleMessage;
        // setCancelable(false) stops the back key from dismissing it meanwhile.
        WarmhomeUtils.showDialog("加载中...", mContext);
        WarmhomeUtils.setCancelable(false);
    }

}

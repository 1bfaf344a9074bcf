/*
 * Shows a paged list of device maintenance records with pull-to-refresh. getListData posts
 * pageIndex to getMaintainList. The shared mHandler then either replaces the list (isRefresh true)
 * or appends the new page to it (false), and switches between the list and the empty-state view
 * through isData. A header pull reloads page 1 without a dialog and a footer pull asks for more.
 * Coming back with RESULT_OK from the QR scan screen reloads page 1 with the dialog. Pull-up stays
 * disabled until a response reports matchTotal above 0.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceMaintainListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.DeviceUtil;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.DeviceMaintainListParser;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备保养页面
 */
public class DeviceMaintainListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    public final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Intent intent;

    private LinearLayout ll_common_titleBar;
    private PullToRefreshView prv_common_refreshView;
    private RelativeLayout rl_notData;
    private ListView lv_common_listView;
    private ImageView iv_titleBar_right1; //扫描二维码

    private DeviceMaintainListAdapter adapter;
    private ArrayList<HashMap<String, Object>> data;

    private boolean isShowingLoading = true;

    /**
     * Sent as the page parameter. A refresh resets it to "1"; otherwise it holds whatever
     * "pageIndex" the last successful response carried, and that value is sent on a footer pull.
     */
    private String pageIndex = "1";
    /**
     * Decides both which page getListData requests and whether the response replaces data or is
     * appended to it.
     */
    private boolean isRefresh = true;
    /**
     * Built during construction on the main thread, so responses reach the UI thread; all three
     * load paths share it.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> rMap = (Map<String,Object>) msg.obj;
            if (rMap != null && (Integer)rMap.get("error") == 0) {
                // Stored before the mode branch, so both refresh and append responses move the
                // page pointer.
                pageIndex = rMap.get("pageIndex").toString();
                ArrayList<HashMap<String, Object>> tempData = (ArrayList<HashMap<String, Object>>)rMap.get("data");
                String matchTotal = rMap.get("matchTotal").toString();
                if (isRefresh) {
                    // matchTotal must be empty or an integer string. An empty value or 0 shows the
                    // empty-state view, and pull-up stays as it was.
                    if(!WarmhomeUtils.isEmpty(matchTotal) && Integer.parseInt(matchTotal) > 0){
                        prv_common_refreshView.setPULLUPABLE(true);

                        // With matches but no list, the empty-state view is shown even though
                        // pull-up was just enabled.
                        if (tempData != null) {
                            data = tempData;
                            isData(true);

                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            isData(false);
                        }
                    }else{
                        isData(false);
                    }
                }else{
                    // Append mode adds the new page to the list set by an earlier refresh and
                    // hands the whole list to the adapter again.
                    if(!WarmhomeUtils.isEmpty(matchTotal) && Integer.parseInt(matchTotal) > 0){
                        prv_common_refreshView.setPULLUPABLE(true);

                        if (tempData != null) {
                            data.addAll(tempData);
                            isData(true);

                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // Any append response whose matchTotal is not above 0 is treated as the
                        // end of the list.
                        WarmhomeUtils.toast(mContext, "没有更多了！");
                    }
                }
            }else{
                // On failure, rows already loaded stay visible; the empty-state view appears only
                // when nothing was loaded before.
                if (data == null || data.isEmpty()) isData(false);
                WarmhomeUtils.toast(mContext,"加载失败！");
            }
            // Both pull indicators and the dialog are closed after every response, whichever
            // gesture started it and whatever the outcome.
            prv_common_refreshView.onHeaderRefreshComplete();
            prv_common_refreshView.onFooterRefreshComplete();
            WarmhomeUtils.cancelDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            super.onCreate(savedInstanceState);
            finish();
        }else{
            setContentView(R.layout.activity_common_refreshlist);
            super.onCreate(savedInstanceState);
            mContext = this;
            initView();
            getListData();
        }
    }

    private void initView(){
        ll_common_titleBar = (LinearLayout)findViewById(R.id.ll_common_titleBar);
        ll_common_titleBar.setVisibility(View.VISIBLE);

        title.setText("设备保养");
        iv_titleBar_right1 = (ImageView)findViewById(R.id.iv_titleBar_right1);
        iv_titleBar_right1.setVisibility(View.VISIBLE);
        iv_titleBar_right1.setImageResource(R.drawable.icon_scanning);
        iv_titleBar_right1.setOnClickListener(this);

        prv_common_refreshView = (PullToRefreshView)findViewById(R.id.prv_common_refreshView);
        //设置上边距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)prv_common_refreshView.getLayoutParams();
        // Adds a 10dp top gap; the cast requires the refresh view's parent to be a LinearLayout.
        int topMargin = WarmhomeUtils.dip2px(mContext, 10);
        params.setMargins(0,topMargin,0,0);
        prv_common_refreshView.setLayoutParams(params);

        prv_common_refreshView.setOnHeaderRefreshListener(this);
        prv_common_refreshView.setOnFooterRefreshListener(this);
        // Pull-up loading is off until the first response reports matches.
        prv_common_refreshView.setPULLUPABLE(false);
        prv_common_refreshView.setShowTimeGone(false);
        lv_common_listView = (ListView)findViewById(R.id.lv_common_listView);
        rl_notData =  (RelativeLayout)findViewById(R.id.rl_notData);

        adapter = new DeviceMaintainListAdapter(mContext);
        lv_common_listView.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    private void getListData(){
        HashMap<String, String> pMap = new HashMap<String, String>();
        // A refresh always asks for page 1, whatever pageIndex holds.
        if (isRefresh)
            pageIndex = "1";
        pMap.put("pageIndex", pageIndex);
        HttpRequestUtils.postRequest(WarmhomeContants.getMaintainList, pMap,
                new DeviceMaintainListParser(), mHandler, mContext);
        if(isShowingLoading) {
            WarmhomeUtils.showDialog("加载中...", mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    /**
     * 是否有数据
     */
    private void isData(boolean isData){
        if(isData){
            prv_common_refreshView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        }else{
            prv_common_refreshView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull appends without a dialog; the pull indicator alone shows progress.
        isRefresh = false;
        isShowingLoading = false;
        getListData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isRefresh = true;
        isShowingLoading = false;
        getListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_titleBar_right1:
                // The scanner opens only when DeviceUtil.cameraPermission returns true; otherwise
                // the tap does nothing here.
                if(DeviceUtil.cameraPermission(mContext)) {
                    intent = new Intent(this, CaptureActivity.class);
                    // Request code 1 is the case matched in onActivityResult.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK leads anywhere; a cancelled scan leaves the list as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                //扫描二维码回来
                case 1:
                    // Reloads from page 1 with the dialog shown again, which the earlier pulls had
                    // turned off.
                    isRefresh = true;
                    isShowingLoading = true;
                    getListData();
                    break;
            }
        }
    }
}

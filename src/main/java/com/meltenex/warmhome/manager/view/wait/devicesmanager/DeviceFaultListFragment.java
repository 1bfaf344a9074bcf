/*
 * Lists the fault records of the device held in ScanDetail4DeviceActivity.device, inside a
 * fragment. onCreateView inflates a shared list layout, binds the ListView with a
 * DeviceFaultListAdapter, and posts the device serial number to getFaultRecord. The Handler shows
 * either the list or the empty-state view, depending on the result. Tapping a row opens
 * DeviceFaultDetailActivity with that row's faultId. When the fragment is shown again and no list
 * has arrived yet, it loads again without a dialog.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceFaultListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceFaultListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备详情-故障
 */
public class DeviceFaultListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private MyParser netParser;
    private View view;
    private Intent intent;

    private RelativeLayout rl_notData;
    private ListView lv_common_listView;

    private DeviceFaultListAdapter adapter;
    /**
     * Stays null until a successful response holds a list; onItemClick indexes into it and
     * onHiddenChanged uses null to decide whether to load again.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * True only for the first load from onCreateView; a reload after the fragment is shown again
     * sets it false and skips the dialog.
     */
    private boolean isShowingLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_common_list, container, false);
        mContext = getActivity();
        initView();
        getListData();
        return view;
    }

    private void initView(){
        lv_common_listView = (ListView)view.findViewById(R.id.lv_common_listView);
        lv_common_listView.setOnItemClickListener(this);

        rl_notData =  (RelativeLayout)view.findViewById(R.id.rl_notData);

        adapter = new DeviceFaultListAdapter(mContext);
        lv_common_listView.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    private void getListData(){
        netParser = new DeviceFaultListParser();
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WarmhomeUtils.cancelDialog();
                Map<String, Object> rMap = (Map<String,Object>) msg.obj;
                if (rMap != null && (Integer)rMap.get("error") == 0) {
                    data = (ArrayList<HashMap<String, Object>>)rMap.get("data");
                    // Only null counts as no data, so an empty list still shows the ListView, with
                    // zero rows, rather than the empty-state view.
                    if (data != null) {
                        lv_common_listView.setVisibility(View.VISIBLE);
                        rl_notData.setVisibility(View.GONE);

                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        lv_common_listView.setVisibility(View.GONE);
                        rl_notData.setVisibility(View.VISIBLE);

                        // Reached on error 0 with a null list; the map must then carry
                        // "errorMessage", since toString is called on it.
                        LogUtil.d(TAG, rMap.get("errorMessage").toString());
                    }
                }else{
                    lv_common_listView.setVisibility(View.GONE);
                    rl_notData.setVisibility(View.VISIBLE);
                    WarmhomeUtils.toast(mContext,"加载失败！");
                }
            }
        };
        HashMap<String, String> pMap = new HashMap<String, String>();
        // Reads the static device field, so that device must be set before this fragment is
        // created or shown again.
        pMap.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
        HttpRequestUtils.postRequest(WarmhomeContants.getFaultRecord, pMap,
                netParser, mHandler, mContext);
        if(isShowingLoading) {
            WarmhomeUtils.showDialog("加载中...", mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(mContext,DeviceFaultDetailActivity.class);
        // position indexes the same list handed to the adapter, so row and record match; the row's
        // "faultId" value is cast to String.
        intent.putExtra("faultId",(String)data.get(position).get("faultId"));
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Loads again only while no list has arrived; once data is set, showing the fragment
            // again keeps the old rows.
            if(data == null) {
                isShowingLoading = false;
                getListData();
            }
        }
    }
}

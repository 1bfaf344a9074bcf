/*
 * Shows one device's maintenance records as a paged list with pull-to-refresh. getListData posts
 * the device serial number and a page index, and the parsed reply comes back to mHandler as a map.
 * A header refresh (isRefresh true) replaces the list and a footer load appends to it; after
 * either, both refresh animations and the loading dialog are ended. Each trigger sets isRefresh
 * and isShowingLoading before calling getListData, because that call reads them. Tapping a row
 * opens the detail screen with three fields of that row.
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
import com.meltenex.warmhome.manager.adapter.DeviceMaintainRecordListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.DeviceMaintainRecordListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>name：DeviceMaintainRecordListFragment.java</p>
 * <p>description：保养 - 保养记录列表</p>
 */
public class DeviceMaintainRecordListFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {


    public final String TAG = getClass().getSimpleName();
    private View view;
    private Context mContext;
    /**
     * True only for the first request from onCreateView; every pull or re-show sets it false, so
     * those requests run without the blocking dialog.
     */
    private boolean isShowingLoading = true;
    /*****
     * 1、提取出公共view
     *******/
    private PullToRefreshView prv_common_refreshView;
    private ListView lv_common_listView;
    private RelativeLayout rl_notData;
    /*****
     * 2、一般String变量
     *******/
    private String pageIndex = "1";
    /*****
     * 3、Boolean变量
     *******/
    private boolean isRefresh = true;
    /*****
     * 4、其它公共变量
     *******/
    private DeviceMaintainRecordListAdapter adapter;
    /**
     * Null until a refresh returns rows, and onHiddenChanged treats null as never loaded. It then
     * holds every loaded page in order, and onItemClick indexes it by list position.
     */
    private ArrayList<HashMap<String, Object>> data;
    private Intent intent;
    /**
     * 处理保养记录列表请求的结果
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The map is expected to carry error (0 on success), pageIndex, data, matchTotal and,
            // on failure, errorMessage.
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null && (Integer) rMap.get("error") == 0) {
                // The page index comes from the reply and is not incremented here, so the next
                // footer request sends back whatever the server returned.
                pageIndex = rMap.get("pageIndex").toString();
                ArrayList<HashMap<String, Object>> tempData = (ArrayList<HashMap<String, Object>>) rMap
                        .get("data");
                String matchTotal = rMap.get("matchTotal").toString();
                // On a refresh, a matchTotal that is empty or "0", or rows that are null, switch
                // to the no-data view instead of the list.
                if (isRefresh == true) {
                    if (!WarmhomeUtils.isEmpty(matchTotal)
                            && Integer.parseInt(matchTotal) > 0) {
                        // Pull-up stays disabled from initView until a reply reports at least one
                        // match.
                        prv_common_refreshView.setPULLUPABLE(true);
                        if (tempData != null) {
                            data = tempData;
                            isData(true);
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            isData(false);
                        }
                    } else {
                        isData(false);
                    }
                } else {
                    if (!WarmhomeUtils.isEmpty(matchTotal)
                            && Integer.parseInt(matchTotal) > 0) {
                        prv_common_refreshView.setPULLUPABLE(true);
                        if (tempData != null) {
                            // Appends to the pages already loaded; the adapter is given the same
                            // growing list.
                            data.addAll(tempData);
                            isData(true);
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A footer load that reports no matches keeps the current rows and only
                        // shows a toast.
                        WarmhomeUtils.toast(mContext, "没有更多了！");
                    }
                }
            } else {
                /***
                 * mContext不要用NULL
                 */
                if (rMap != null && rMap.get("errorMessage") != null) {
                    WarmhomeUtils.toast(mContext, rMap.get("errorMessage").toString());
                }
            }
            // Both completion calls run on every outcome, success or error, so whichever gesture
            // started the request stops spinning; the dialog is cancelled even when it was never
            // shown.
            prv_common_refreshView.onHeaderRefreshComplete();
            prv_common_refreshView.onFooterRefreshComplete();
            WarmhomeUtils.cancelDialog();
        };
    };


    /**
     * 最初始化的一些工作
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isRefresh starts true, so the load started here asks for page 1 and shows the dialog.
        view = inflater.inflate(R.layout.activity_common_refreshlist, container, false);
        mContext = getActivity();
        initView();
        getListData();
        return view;
    }


    /**
     * 初始化控件 一些变量数据
     */
    private void initView() {
        prv_common_refreshView = (PullToRefreshView) view.findViewById(R.id.prv_common_refreshView);
        prv_common_refreshView.setOnHeaderRefreshListener(this);
        prv_common_refreshView.setOnFooterRefreshListener(this);
        prv_common_refreshView.setPULLUPABLE(false);
        prv_common_refreshView.setShowTimeGone(false);
        lv_common_listView = (ListView) view.findViewById(R.id.lv_common_listView);
        lv_common_listView.setOnItemClickListener(this);
        rl_notData = (RelativeLayout) view.findViewById(R.id.rl_notData);

        adapter = new DeviceMaintainRecordListAdapter(mContext);
        lv_common_listView.setAdapter(adapter);
    }

    /**
     * 获取列表
     */
    private void getListData() {
        HashMap<String, String> pMap = new HashMap<String, String>();
        if (isRefresh == true) {
            pageIndex = "1";
        }
        // Reads the serial number from the activity's static device, which must be set before this
        // fragment loads.
        pMap.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
        pMap.put("pageIndex", pageIndex);
        HttpRequestUtils.postRequest(WarmhomeContants.getMaintainRecord, pMap,
                new DeviceMaintainRecordListParser(), mHandler, mContext);
        if (isShowingLoading == true) {
            WarmhomeUtils.showDialog("加载中...", mContext);
            // Non-cancelable, so the user cannot dismiss the dialog; only cancelDialog in mHandler
            // closes it.
            WarmhomeUtils.setCancelable(false);
        }
    }

    /**
     * 处理列表没有数据情况
     *
     * @param isData
     */
    private void isData(boolean isData) {
        // Exactly one of the list and the empty placeholder is visible at a time.
        if (isData == true) {
            prv_common_refreshView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        } else {
            prv_common_refreshView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        intent = new Intent(mContext, DeviceMaintainRecordDetailActivity.class);
        // The position maps straight to an index in data, because the adapter was given the same
        // list.
        intent.putExtra("maintainRecordId", (String) data.get(position).get("maintainRecordId"));
        intent.putExtra("maintainLevel", (String) data.get(position).get("maintainLevel"));
        intent.putExtra("maintainType", (String) data.get(position).get("maintainType"));
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again while nothing has loaded yet, it retries as a silent refresh from page 1.
        if (hidden == false && data == null) {
            isShowingLoading = false;
            isRefresh = true;
            getListData();
        }
    }

}

/*
 * Shows a paged list of patrol records for the serial number held in
 * PatrolLedgerActivity.serialNo, inside a pull-to-refresh container. Whenever a request is started
 * (on creation when a serial number is set, on pull down, on pull up, or on becoming visible with
 * no data), getListData posts pageIndex and serialNo through HttpRequestUtils. A per-request
 * Handler then receives the parsed map. isData switches between the list and the empty-state
 * layout and pushes the result into the adapter. The isRefresh and isShowingLoading flags are set
 * by each caller before getListData reads them.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PatrolRecordListAdapter2;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolRecordListModel2;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.PatrolRecordListParser2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 巡查记录
 *
 */
public class PatrolRecordListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    public final String TAG = getClass().getSimpleName();

    @Bind(R.id.lv_common_listView) ListView lv_common_listView;
    @Bind(R.id.ll_common_titleBar) LinearLayout ll_common_titleBar;
    @Bind(R.id.rl_notData) RelativeLayout rl_notData;
    @Bind(R.id.prv_common_refreshView) PullToRefreshView prv_common_refreshView;

    public Intent intent;
    private View view;
    private Context mContext;
    private BaseAdapter adapter;
    private Handler mHandler;
    private String url = null;
    private MyParser parser;
    private ArrayList<PatrolRecordListModel2> data;
    private boolean isShowingLoading = true;    //是否为第一次加载页面,（是：显示加载中，其他情况：隐藏加载中）
    /**
     * Sent to the server as a string. It is reset to "1" whenever isRefresh is true.
     */
    private String pageIndex = "1";
    /**
     * True for pull-down and hidden-change reloads and the first load, false for pull-up. It
     * decides whether getListData restarts at page "1".
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_common_refreshlist, container, false);
        // Binding must come before initView, which configures the bound views and would otherwise
        // hit null fields.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        // With no serial number the first load is skipped. The list then stays as inflated until
        // onHiddenChanged finds data still null.
        if(!WarmhomeUtils.isEmpty(PatrolLedgerActivity.serialNo)) {
            getListData();
        }
        return view;
    }

    private void initView() {
        ll_common_titleBar.setVisibility(View.GONE);
        prv_common_refreshView.setOnHeaderRefreshListener(this);
        prv_common_refreshView.setOnFooterRefreshListener(this);
        prv_common_refreshView.setPULLUPABLE(false);
        prv_common_refreshView.setShowTimeGone(false);

        url = WarmhomeContants.getPatrolRecord;
        parser = new PatrolRecordListParser2();
        adapter = new PatrolRecordListAdapter2(mContext);
        lv_common_listView.setAdapter(adapter);
    }

    private void getListData() {
        // A fresh Handler is built for every request, on the thread running getListData, so the
        // callback updates views on that thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                // Success needs a non-null map whose "error" entry is 0. A null map or any other
                // code shows the empty state and a load-failure toast.
                if(null != rMap && (int) rMap.get("error") == 0){
                    data = (ArrayList<PatrolRecordListModel2>) rMap.get("data");
                    // A non-null list counts as data even when it is empty. Only a null list falls
                    // back to the empty state and logs the server's errorMessage.
                    if (null != data) {
                        isData(true);
                    }else {
                        isData(false);
                        LogUtil.d(TAG, rMap.get("errorMessage").toString());
                    }
                }else {
                    isData(false);
                    WarmhomeUtils.toast(mContext, "加载失败！");
                }

                // Runs for every outcome, so both refresh indicators and any loading dialog are
                // always dismissed once the response arrives.
                prv_common_refreshView.onHeaderRefreshComplete();
                prv_common_refreshView.onFooterRefreshComplete();
                WarmhomeUtils.cancelDialog();
            }
        };

        HashMap<String, String> pMap = new HashMap<>();
        // Example: a pull-up sets isRefresh false, so whatever pageIndex holds is sent. A
        // pull-down sets it true, so "1" is sent.
        if(isRefresh){
            pageIndex = "1";
        }
        pMap.put("pageIndex", pageIndex);
        pMap.put("serialNo", PatrolLedgerActivity.serialNo);
        HttpRequestUtils.postRequest(url, pMap, parser, mHandler, mContext);
        // The blocking, non-cancelable dialog appears only while isShowingLoading is still true,
        // which holds only until the first refresh or visibility callback clears it.
        if(isShowingLoading) {
            WarmhomeUtils.showDialog("加载中...", mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    /**
     * Shows the refresh view or the empty-state layout. The adapter is handed data in both cases,
     * so a failed load also passes the current data, possibly null, to the list.
     */
    private void isData(boolean isData){
        if(isData) {
            prv_common_refreshView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        }else {
            prv_common_refreshView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }

        ((PatrolRecordListAdapter2) adapter).setDatas(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pull-up keeps the current pageIndex and loads without the dialog.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isRefresh = false;
        isShowingLoading = false;
        getListData();
    }

    /**
     * Pull-down reloads from page "1" without the dialog.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isRefresh = true;
        isShowingLoading = false;
        getListData();
    }

    /**
     * When the fragment becomes visible and nothing has loaded yet (for example because serialNo
     * was empty at creation), it reloads page "1" without the dialog.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && data == null) {
            isRefresh = true;
            isShowingLoading = false;
            getListData();
        }
    }
}

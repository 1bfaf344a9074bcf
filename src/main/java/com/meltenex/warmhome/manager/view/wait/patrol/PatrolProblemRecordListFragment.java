/*
 * Lists patrol problem records as a page inside another screen, using the serial number held in
 * the static PatrolLedgerActivity.serialNo rather than intent extras. onCreateView inflates and
 * binds the layout, and initView prepares the parser, adapter and refresh control. getListData
 * then posts a paged request whose reply reaches a fresh Handler. That handler replaces or extends
 * the shared list depending on isRefresh and then calls isData to show the list or the
 * placeholder. onHiddenChanged starts another load when the fragment becomes visible and no data
 * has arrived yet.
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

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PatrolProblemListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ListModel1;
import com.meltenex.warmhome.manager.model.ProblemListModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 问题记录表
 *
 */
public class PatrolProblemRecordListFragment extends BaseFragment
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener{

    public Intent intent;
    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;
    @Bind(R.id.lv_common_listView)
    ListView lv_common_listView;// 列表控件
    @Bind(R.id.ll_common_titleBar)
    LinearLayout ll_common_titleBar;
    @Bind(R.id.prv_common_refreshView)
    PullToRefreshView prv_common_refreshView;// 下拉刷新控件


    public final String TAG = this.getClass().getSimpleName();
    private MyParser parser;// json解析器对象
    private Type type; // Gson解析类型
    private String url = null;// 请求网络接口路径；
    private Handler mHandler; // 接收数据执行结果的Handler
    private Context mContext;
    /**
     * Root view from onCreateView; it is also the source ButterKnife binds against.
     */
    private View view;
    private BaseAdapter adapter;
    /**
     * Only the load started from onCreateView shows the blocking dialog. Pull-down, pull-up and
     * the onHiddenChanged reload all set this to false first.
     */
    private boolean isShowingLoading = true;

    /**
     * Set to the response list on a refresh and grown with addAll on a pull-up. Its current
     * contents are what the adapter receives.
     */
    private ArrayList<ProblemListModel> list; // 分页条目集合
    private ListModel1<ProblemListModel> data; // 请求结果集合

    /**
     * Reset to "1" on every refresh. Otherwise it holds the index the server returned last, which
     * the next pull-up posts unchanged.
     */
    private String pageIndex = "1"; // 当前请求访问的页码
    private boolean isRefresh = true; // 是否下拉刷新


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // returns it for the system to attach.
        view = inflater.inflate(R.layout.activity_common_refreshlist, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        // The serial number comes from a static field on PatrolLedgerActivity. If it is empty
        // here, no request is made until onHiddenChanged or a pull-down triggers one.
        if (!WarmhomeUtils.isEmpty(PatrolLedgerActivity.serialNo)){
            getListData();
        }
        return view;
    }

    private void initView() {
        // The shared layout's title bar is hidden here. Unlike the detail activity, no top margin
        // is added.
        ll_common_titleBar.setVisibility(View.GONE);
        prv_common_refreshView.setOnHeaderRefreshListener(this);
        prv_common_refreshView.setOnFooterRefreshListener(this);
        // Pull-up loading is disabled until a response reports matchTotal above zero.
        prv_common_refreshView.setPULLUPABLE(false);
        prv_common_refreshView.setShowTimeGone(false);
        url = WarmhomeContants.getPatrolProblemRecord;
        // The TypeToken keeps the full generic type, so the parser can produce a ListModel1 of
        // ProblemListModel.
        type = new TypeToken<ListModel1<ProblemListModel>>() {}.getType();
        parser = new MyParserImpl(type);
        adapter = new PatrolProblemListAdapter(mContext);
        lv_common_listView.setAdapter(adapter);
    }

    /**
     * 从服务器获取
     */
    private void getListData() {
        // Each call installs a new Handler, so the reply to this request is delivered to the
        // instance created here.
        mHandler = new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                // An error value of 0 marks success. A null map or any other value shows a failure
                // toast, and on a refresh also the placeholder.
                if (rMap != null && (Integer) rMap.get("error") == 0) {
                    data = (ListModel1<ProblemListModel>) rMap.get("data");
                    if (data != null) {
                        pageIndex = data.getPageIndex() + "";
                        ArrayList<ProblemListModel> listTemp = (ArrayList<ProblemListModel>) data
                                .getListModel();
                        // On a refresh, a positive matchTotal with a non-null list replaces the
                        // rows. Any other case shows the placeholder.
                        if (isRefresh) {
                            if (!WarmhomeUtils.isEmpty(data.getMatchTotal())
                                    && data.getMatchTotal() > 0) {
                                prv_common_refreshView.setPULLUPABLE(true);
                                if (listTemp != null) {
                                    list = listTemp;
                                    isData(true);
                                }else{
                                    isData(false);
                                }
                            }else{
                                isData(false);
                            }
                        } else {
                            // On a pull-up, rows are appended when matchTotal is positive.
                            // Otherwise the existing rows stay and a "no more" toast appears.
                            if (!WarmhomeUtils.isEmpty(data.getMatchTotal())
                                    && data.getMatchTotal() > 0) {
                                prv_common_refreshView.setPULLUPABLE(true);
                                if (listTemp != null) {
                                    list.addAll(listTemp);
                                    isData(true);
                                }
                            } else {
                                WarmhomeUtils.toast(mContext, "没有更多了！");
                            }
                        }
                    }else{
                        // Success without a data object shows the placeholder and logs the
                        // errorMessage entry.
                        isData(false);
                        LogUtil.d(TAG, rMap.get("errorMessage").toString());
                    }
                } else {
                    if (isRefresh) {
                        isData(false);
                    }
                    WarmhomeUtils.toast(mContext, "加载失败！");
                }
                // Both indicators are completed on every path, which covers a load started from
                // either end. Any dialog is closed as well.
                prv_common_refreshView.onHeaderRefreshComplete();
                prv_common_refreshView.onFooterRefreshComplete();
                WarmhomeUtils.cancelDialog();
            }
        };

        // 获取参数map集合
        HashMap<String, String> pMap = new HashMap<String, String>();
        if (isRefresh) {
            pageIndex = "1";
        }
        pMap.put("pageIndex", pageIndex);
        // Only pageIndex and serialNo are sent. This request has no faultId filter.
        pMap.put("serialNo", PatrolLedgerActivity.serialNo);

        HttpRequestUtils.postRequest(url, pMap, parser, mHandler, mContext);
        // When shown, the dialog cannot be dismissed by the user and stays up until the handler
        // cancels it.
        if (isShowingLoading){
            WarmhomeUtils.showDialog("加载中...", mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    /**
     * Shows either the refresh view or the placeholder, never both, and always passes the current
     * list to the adapter.
     */
    private void isData(boolean isData){
        // 判断是否有数据
        if (isData) {
            prv_common_refreshView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        } else {
            prv_common_refreshView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }

        ((PatrolProblemListAdapter)adapter).setDatas(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next reply is treated as an extra page to append, and no dialog is shown.
        isRefresh = false;
        isShowingLoading = false;
        getListData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The next reply replaces the list, with pageIndex reset to 1 in getListData.
        isRefresh = true;
        isShowingLoading = false;
        getListData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // data is only assigned after a response with error 0, so a fragment that has not received
        // one yet reloads page 1 each time it is shown.
        if (!hidden && data == null) { // 不隐藏 --- 显示状态
            isRefresh = true;
            isShowingLoading = false;
            getListData();
        }
    }
}

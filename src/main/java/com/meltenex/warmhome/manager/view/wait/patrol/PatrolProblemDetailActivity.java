/*
 * Shows a paged list of patrol problems for one serial number taken from the launching intent,
 * optionally narrowed by a fault id. onCreate binds the views, initView reads the extras and
 * prepares the parser, adapter and refresh control, and getListData posts the request with a fresh
 * Handler to receive the answer. The handler either replaces the list (first load or pull-down) or
 * appends to it (pull-up), then calls isData to show the list or the empty placeholder. isRefresh,
 * pageIndex and list carry state between the refresh callbacks, the request and the handler.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PatrolProblemListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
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
 * 问题详情表
 *
 */
public class PatrolProblemDetailActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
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

    /**
     * Both are read from intent extras in initView. serialNo is required before any request is
     * made, while faultId is only sent when it is non-empty.
     */
    public String serialNo;
    public String faultId;
    public final String TAG = this.getClass().getSimpleName();
    private MyParser parser;// json解析器对象
    private Type type; // Gson解析类型
    private String url = null;// 请求网络接口路径；
    private Handler mHandler; // 接收数据执行结果的Handler
    private Context mContext;
    private BaseAdapter adapter;
    /**
     * True only for the first load from onCreate, which shows a blocking dialog; both refresh
     * callbacks clear it, so later loads rely on the pull indicators instead.
     */
    private boolean isShowingLoading = true;

    /**
     * Replaced wholesale on a refresh response and extended with addAll on a pull-up response;
     * isData hands whatever it currently holds to the adapter.
     */
    private ArrayList<ProblemListModel> list; // 分页条目集合
    private ListModel1<ProblemListModel> data; // 请求结果集合

    /**
     * Kept as a string because it goes straight into the request parameters. After each response
     * it takes the server's page index, so a reply carrying pageIndex 3 makes the next pull-up
     * post "3".
     */
    private String pageIndex = "1"; // 当前请求访问的页码
    private boolean isRefresh = true; // 是否下拉刷新


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before ButterKnife.bind runs, which needs the views to exist.
        setContentView(R.layout.activity_common_refreshlist);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // With no serialNo, nothing is requested and the list stays empty.
        if (!WarmhomeUtils.isEmpty(serialNo)){
            getListData();
        }
    }

    private void initView() {
        ll_common_titleBar.setVisibility(View.VISIBLE);
        title.setText("问题详情");
        // The extras are read here, which is why initView must run before the serialNo check in
        // onCreate.
        serialNo = getIntent().getStringExtra("serialNo");
        faultId = getIntent().getStringExtra("faultId");
        // The cast assumes the refresh view's parent is a LinearLayout. The 10 dp top margin is
        // converted to pixels for the current screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)prv_common_refreshView.getLayoutParams();
        int dp = WarmhomeUtils.dip2px(mContext,10);
        params.setMargins(0,dp,0,0);
        prv_common_refreshView.setLayoutParams(params);
        prv_common_refreshView.setOnHeaderRefreshListener(this);
        prv_common_refreshView.setOnFooterRefreshListener(this);
        // Pull-up stays off until a response reports matchTotal greater than zero.
        prv_common_refreshView.setPULLUPABLE(false);
        prv_common_refreshView.setShowTimeGone(false);
        url = WarmhomeContants.getPatrolProblemRecord;
        // The anonymous TypeToken subclass keeps the generic ListModel1<ProblemListModel> type, so
        // the parser can rebuild the nested list.
        type = new TypeToken<ListModel1<ProblemListModel>>() {}.getType();
        parser = new MyParserImpl( type);
        adapter = new PatrolProblemListAdapter(mContext);
        lv_common_listView.setAdapter(adapter);
    }

    /**
     * 从服务器获取
     */
    private void getListData() {
        // A new Handler is created for every request and replaces the previous one in mHandler.
        mHandler = new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                // An error value of 0 marks a successful response. Anything else, or a null map,
                // shows a failure toast, and on a refresh also the empty placeholder.
                if (rMap != null && (Integer) rMap.get("error") == 0) {
                    data = (ListModel1<ProblemListModel>) rMap.get("data");
                    if (data != null) {
                        pageIndex = data.getPageIndex() + "";
                        ArrayList<ProblemListModel> listTemp = (ArrayList<ProblemListModel>) data
                                .getListModel();
                        // A refresh with matchTotal above zero and a non-null list replaces list
                        // and shows it. A zero or empty total, or a null list, shows the
                        // placeholder instead.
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
                            // On a pull-up, new rows are appended to the existing list. A zero or
                            // empty total keeps the current rows and only shows the "no more"
                            // toast.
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
                        // A successful status with no data payload shows the placeholder and logs
                        // the server's errorMessage.
                        isData(false);
                        LogUtil.d(TAG, rMap.get("errorMessage").toString());
                    }
                } else {
                    if (isRefresh) {
                        isData(false);
                    }
                    WarmhomeUtils.toast(mContext, "加载失败！");
                }
                // Both completion calls run on every path, so whichever indicator started the load
                // is reset, and any loading dialog is closed.
                prv_common_refreshView.onHeaderRefreshComplete();
                prv_common_refreshView.onFooterRefreshComplete();
                WarmhomeUtils.cancelDialog();
            }
        };

        // 获取参数map集合
        HashMap<String, String> pMap = new HashMap<String, String>();
        // A refresh always restarts from page 1. A pull-up keeps the index from the last response.
        if (isRefresh) {
            pageIndex = "1";
        }
        pMap.put("pageIndex", pageIndex);
        pMap.put("serialNo", serialNo);
        if (!WarmhomeUtils.isEmpty(faultId)){
            pMap.put("faultId", faultId);
        }
        HttpRequestUtils.postRequest(url, pMap, parser, mHandler, mContext);
        // The dialog is made non-cancelable, so the first load blocks the screen until the
        // handler's cancelDialog call.
        if (isShowingLoading){
            WarmhomeUtils.showDialog("加载中...", mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    /**
     * Toggles the refresh view and the placeholder as a pair, then always pushes list to the
     * adapter, even when hiding it.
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
        // Marks the next response as a page to append, then loads without the dialog.
        isRefresh = false;
        isShowingLoading = false;
        getListData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Marks the next response as a replacement starting from page 1, then loads without the
        // dialog.
        isRefresh = true;
        isShowingLoading = false;
        getListData();
    }
}

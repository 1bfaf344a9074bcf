/*
 * Shows a paged list of complaint work items for one list type (01, 04 or 03, taken from the
 * launching intent), backed by a local database and refreshed from the network. onCreate first
 * fills the list from the local store, then asks the server for fresh data. requestHandler writes
 * each server page into the database and then rereads the list from the database, so the adapter
 * is filled from the local store and not straight from the response. Pull-down resets paging and
 * refetches. Pull-up reads the next local page first and goes to the server when the store has no
 * more rows and a saved paging marker exists. Shared preferences keep a refresh time and a "more"
 * marker per list type, community id and login name.
 */
package com.meltenex.warmhome.manager.view.wait.suggest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ReportListViewAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.SuggestServices;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ReportListModel;

import java.util.ArrayList;
import java.util.Map;

public class SuggestListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    public static int temp = 0;
    String listType;// 01 待办 04 已办 03 综合查询
    private PullToRefreshView report_PullToRefreshView;
    private ListView reportlistview;
    private ReportListViewAdapter reportlistviewAdapter;
    private SuggestServices reportServices;
    /**
     * True means no further server page is pending, so pull-up reads local rows first; the handler
     * sets it false when a full page with a non-empty moreTime arrives, so the next pull-up goes
     * straight to the server.
     */
    boolean IFLOADFROMSERVEROVER = true;// 是否加载完当前请求的数据

    /**
     * Offset of the next local page, advanced by the row count of each load; with dlimit it forms
     * the "offset,count" limit string, e.g. "30,15" after two full pages.
     */
    int ulimit = 0;
    int dlimit = 15;// 上拉请求数量

    /**
     * Runs on the main thread with the parsed response map, or null when the request failed;
     * whether the list is replaced or extended depends on isRefresh at the time the response
     * arrives.
     */
    Handler requestHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            IFLOADFROMSERVEROVER = true;
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                // Rows in this response; they are stored before the list is reread so the view
                // reflects the database.
                int matchTotal = (Integer) rMap.get("matchTotal");
                if (((String) rMap.get("refreshTime")) != null && !"".equals(((String) rMap.get("refreshTime")))) {
                    saveRefreshTime(((String) rMap.get("refreshTime")));
                }
                if (matchTotal > 0) {
                    ArrayList<ReportListModel> reportList = (ArrayList<ReportListModel>) rMap.get("data");
                    // A refresh rereads the first page from offset 0; a load-more keeps the paging
                    // marker and appends the next local page at ulimit.
                    boolean isOk = reportServices.saveSuggestList(SuggestListActivity.this, "warmhome_01.db", null, 8,
                            reportList);

                    if (isOk) {
                        if (isRefresh) {
                            loadReportData();
                        } else {
                            saveMoreTime((String) rMap.get("moreTime"));
                            loadmoreReportData();
                        }
                        reportlistviewAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty refresh still rereads the first local page so the view and ulimit
                    // are reset; an empty load-more leaves the list unchanged.
                    if (isRefresh) {
                        loadReportData();
                    }
                }
                // 下拉服务器上是否有更多数据，如果没有的话就不再下拉了
                if (matchTotal >= dlimit && !"".equals((((String) rMap.get("moreTime"))))) {
                    IFLOADFROMSERVEROVER = false;
                    saveMoreTime((String) rMap.get("moreTime"));
                }

            } else {
                WarmhomeUtils.toast(SuggestListActivity.this, "请求网络失败！");
            }
            // Both spinners are stopped and the dialog closed after every response, success or
            // failure.
            report_PullToRefreshView.onHeaderRefreshComplete();
            report_PullToRefreshView.onFooterRefreshComplete();
            WarmhomeUtils.cancelDialog();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_list);
        super.onCreate(savedInstanceState);

        // 01 待办 04 已办 03 综合查询
        listType = getIntent().getStringExtra("listType");
        // initView must run first: loadReportData uses the pull-to-refresh view, adapter and
        // services it creates.
        initView();
        loadReportData();
        // 0 asks for a refresh, matching isRefresh's default of true.
        requestNetReportListData(0);

    }

    private void initView() {
        // 01 待办 04 已办 03 综合查询
        if ("01".equals(listType)) {
            title.setText("待办工作-投诉");
        } else if ("04".equals(listType)) {
            title.setText("已办工作-投诉");
        } else if ("03".equals(listType)) {
            title.setText("综合查询-投诉");
        }

        report_PullToRefreshView = (PullToRefreshView) findViewById(R.id.report_PullToRefreshView);// 上拉刷新列表
        report_PullToRefreshView.setOnHeaderRefreshListener(this);
        report_PullToRefreshView.setOnFooterRefreshListener(this);

        reportlistview = (ListView) findViewById(R.id.report_main_listView);// 列表
        reportlistviewAdapter = new ReportListViewAdapter(this);
        reportlistview.setAdapter(reportlistviewAdapter);
        // The id is read from a TextView inside the row; request code 2 makes onActivityResult
        // refetch the list when the detail screen returns data.
        reportlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent it = new Intent(SuggestListActivity.this, SuggestDetailActivity.class);

                it.putExtra("flowInstanceId", ((TextView) view.findViewById(R.id.flowInstanceId)).getText().toString());
                it.putExtra("listType", listType);
                startActivityForResult(it, 2);

            }
        });

        reportServices = new SuggestServices();

    }

    /**
     * Replaces the adapter contents with the first local page and sets ulimit to its size, e.g. 12
     * stored rows load with "0,15" and leave ulimit at 12.
     */
    private void loadReportData() {
        // 01 待办 04 已办 03 综合查询
        report_PullToRefreshView.setLastUpdated("suggestrefreshTime_" + listType+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname());
        ulimit = 0;
        ArrayList<ReportListModel> reportListModel = reportServices.loadSuggestList(WarmhomeContants.USERINFO.getLoginname(), this, "warmhome_01.db",
                null, 8, ulimit + "," + dlimit, listType);
        reportlistviewAdapter.setDatas(reportListModel);
        reportlistviewAdapter.notifyDataSetChanged();
        ulimit += reportListModel.size();
    }

    /**
     * Appends the next local page at ulimit; when the store has no more rows it asks the server
     * for the next page only if a "more" marker was saved, otherwise it just stops the footer
     * spinner. The server reply comes back through requestHandler, which calls this method again
     * after storing the rows.
     */
    private void loadmoreReportData() {
        // 01 待办 04 已办 03 综合查询
        ArrayList<ReportListModel> reportListModel = reportServices.loadSuggestList(WarmhomeContants.USERINFO.getLoginname(), this, "warmhome_01.db",
                null, 8, ulimit + "," + dlimit, listType);
        if (reportListModel.size() < 1) {
            SharedPreferences warmHome = getSharedPreferences("warmHome",
                    Activity.MODE_PRIVATE);
            String moreTime = warmHome.getString("suggestmoreTime_" + listType+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), null);
            if (moreTime == null || "".equals(moreTime)) {
                report_PullToRefreshView.onFooterRefreshComplete();
            } else {
                requestNetReportListData(1);
            }
        } else {
            reportlistviewAdapter.loadMoreDatas(reportListModel);
            reportlistviewAdapter.notifyDataSetChanged();
            report_PullToRefreshView.onFooterRefreshComplete();
        }
        // An empty page adds zero, so the next call reads the same offset once new rows are
        // stored.
        ulimit += reportListModel.size();
    }

    /**
     * @param isLoadMore
     *            0 刷新数据 1 加载更多
     */
    private void requestNetReportListData(int isLoadMore) {
        WarmhomeUtils.showDialog("加载中..", this);
        reportServices.requestNetSuggestList(this, requestHandler, isLoadMore,listType);
    }
    /**
     * 保存刷新时间到SharedPreferences
     * 
     * @param refreshTime
     */
    private void saveRefreshTime(String refreshTime) {
        SharedPreferences warmHome = getSharedPreferences("warmHome",
                Activity.MODE_PRIVATE);
        warmHome.edit().putString("suggestrefreshTime_" + listType+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), refreshTime)
                .commit();
    }

    /**
     * Stored under the same per-list, per-user key that loadmoreReportData reads to decide whether
     * to call the server.
     */
    private void saveMoreTime(String moreTime) {
        SharedPreferences warmHome = getSharedPreferences("warmHome",
                Activity.MODE_PRIVATE);
        warmHome.edit().putString("suggestmoreTime_" + listType+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), moreTime)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request codes 1 and 2 refetch from the top only when the child returned an Intent.
            if (requestCode == 2 || requestCode == 1) {
                isRefresh = true;
                requestNetReportListData(0);
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Makes the pending response append rather than replace.
        isRefresh = false;
        if (IFLOADFROMSERVEROVER) {// 如果从服务端的数据加载完成，则优先用本地已保存的数据
            loadmoreReportData();
        } else {
            requestNetReportListData(1);
        }
    }

    /**
     * Tells requestHandler whether the pending response replaces the list or extends it; true
     * covers the first request from onCreate.
     */
    private boolean isRefresh = true;// 下拉刷新

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        ulimit = 0;
        isRefresh = true;
        requestNetReportListData(0);
    }
}

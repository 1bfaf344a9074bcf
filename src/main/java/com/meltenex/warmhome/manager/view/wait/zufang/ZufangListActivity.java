/*
 * Shows a paged list of rental items for the task type named by the launching Intent's "listType"
 * extra, and opens a detail screen when a row is tapped. requestNetRoomListData posts the page
 * number and listType to the server. A Handler then receives the parsed map and either replaces or
 * appends adapter rows, depending on isRefresh. The first load, a pull-down and a reload after the
 * detail screen all ask for page 1; a pull-up asks for the next page while pageIndex is below
 * totalPage. pageIndex, totalPage and isRefresh are shared between the refresh callbacks and the
 * response handler, so each callback sets isRefresh before requesting.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZufangFBRoomListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.ZufangFBListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 租房待办工作类
 *
 */
public class ZufangListActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    public static String TAG = ZufangListActivity.class.getSimpleName();
    @Bind(R.id.ll_common_titleBar)
    LinearLayout ll_common_titleBar;//标题
    @Bind(R.id.prv_common_refreshView)
    PullToRefreshView prv_common_refreshView;// 下拉刷新
    @Bind(R.id.ll_common_layout)
    LinearLayout ll_common_layout;
    @Bind(R.id.rl_common_selectedCondition)
    RelativeLayout rl_common_selectedCondition;
    @Bind(R.id.lv_common_listView)
    ListView lv_common_listView;//列表显示内容
    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;//数据为空
    private ZufangFBRoomListAdapter zufangFBRoomListAdapter;
    public Intent intent;
    public Context context;
    /**
     * Last page requested or shown; starts at 1, is reset to 1 after each successful refresh and
     * is moved back by one when a load-more fails.
     */
    private int pageIndex = 1;// 页数
    /**
     * true means the next response replaces the list, false means it is appended.
     */
    private boolean isRefresh = true;
    /**
     * Page count from the last successful response; it stays 0 until one arrives.
     */
    private int totalPage;
    private String listType;//记录列表类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_refreshlist);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        initView();//初始化按钮，列表点击事件
        requestNetRoomListData(0);//查看租房列表
    }
    private void initView() {
        // The extra must be present: values "1" to "4" pick the title, any other value leaves the
        // title as it is, and the value is also sent with every request and handed on to the
        // detail screen.
        listType = getIntent().getStringExtra("listType");
        ll_common_titleBar.setVisibility(View.VISIBLE);
        if(listType.equals("1")){
            title.setText("待办工作-租房审核");

        }else if(listType.equals("2")){
            title.setText("已办工作-租房审核");
        } else if(listType.equals("3")){
            title.setText("待办工作-租房处理");
        } else if(listType.equals("4")){
            title.setText("已办工作-租房处理");
        }
        ll_common_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        prv_common_refreshView.setOnHeaderRefreshListener(this);
        prv_common_refreshView.setOnFooterRefreshListener(this);
        // Pull-up stays off until a response reports at least one match.
        prv_common_refreshView.setPULLUPABLE(false);
        prv_common_refreshView.setShowTimeGone(false);
        lv_common_listView.setDividerHeight(1);
        lv_common_listView.setDivider(context.getResources().getDrawable(R.drawable.line));
        lv_common_listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        zufangFBRoomListAdapter = new ZufangFBRoomListAdapter(this);
        lv_common_listView.setAdapter(zufangFBRoomListAdapter);
        lv_common_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(context,ZufangDetailActivity.class);
                // The id is read from a TextView inside the tapped row, so the adapter's row
                // layout must contain R.id.rentInfoId.
                TextView rentInfoId = (TextView)view.findViewById(R.id.rentInfoId);
                it.putExtra("rentInfoId",rentInfoId.getText().toString());
                it.putExtra("listType", listType);
                // onActivityResult reloads the list only when the detail screen returns resultCode
                // 1001 with data.
                startActivityForResult(it, 0);
            }
        });
    }

    /**
     * 请求租房列表信息
     */
    private Handler requestHandler;
    /**
     * flag 0 asks for page 1; any other value first advances pageIndex, e.g. from 2 to 3, and
     * sends "3". Each call installs a new requestHandler, which handles the parsed response map on
     * the thread that made the call.
     */
    private void requestNetRoomListData(int flag){
        requestHandler = new Handler(){
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    String errorCode = (String) rMap.get("errorCode");
                    String errorMessage = (String) rMap.get("errorMessage");
                    // errorCode "0" marks success; matchTotal and totalPage are unboxed from the
                    // map, so the parser must store them as integers.
                    if (errorCode.equals("0")) {
                        int matchTotal = (int) rMap.get("matchTotal");
                        totalPage = (int) rMap.get("totalPage");//返回的总页数
                        if (matchTotal > 0) {
                            prv_common_refreshView.setPULLUPABLE(true);
                            isData(true);
                            ArrayList<HashMap<String, String>> roomList = (ArrayList<HashMap<String, String>>)
                                    rMap.get("data");
                            // A refresh swaps in the new rows and resets pageIndex to 1; a
                            // load-more appends them after the rows already shown.
                            if (isRefresh) {
                                zufangFBRoomListAdapter.setDatas(roomList);
                                pageIndex = 1;
                            } else {
                                zufangFBRoomListAdapter.loadMoreDatas(roomList);
                            }
                            zufangFBRoomListAdapter.notifyDataSetChanged();
                        } else {
                            // No matches on a refresh shows the empty-data view and clears the
                            // list; on a load-more nothing changes and pageIndex keeps its
                            // advanced value.
                            if (isRefresh) {
                                isData(false);
                                zufangFBRoomListAdapter.setDatas(null);
                                zufangFBRoomListAdapter.notifyDataSetChanged();
                                pageIndex = 1;
                            }
                        }
                    } else {
                        WarmhomeUtils.toast(context, errorMessage);
                        // Undoes the increment made for a failed load-more, e.g. 3 goes back to 2,
                        // so the same page is requested next time; a refresh never moved
                        // pageIndex.
                        if(!isRefresh){
                            pageIndex = pageIndex-1;
                        }
                    }
                } else {
                    WarmhomeUtils.toast(context, "请求网络失败！");
                    if(!isRefresh){
                        pageIndex = pageIndex-1;
                    }
                }
                // Both spinners are stopped and the dialog closed on every outcome, whichever
                // gesture started the request.
                prv_common_refreshView.onHeaderRefreshComplete();
                prv_common_refreshView.onFooterRefreshComplete();
                WarmhomeUtils.cancelDialog();
            }
        };
        // The dialog stays up until the handler closes it.
        WarmhomeUtils.showDialog("加载中..", context);
        HashMap<String, String> pMap = new HashMap<String, String>();
        if (flag == 0) {// 初始化list
            pMap.put("pageIndex", "1");// 当前页码
        } else {// 上拉加载更多
            pageIndex = pageIndex + 1;
            pMap.put("pageIndex", String.valueOf(pageIndex));// 当前页码
        }
        pMap.put("listType",listType);//列表类型
        HttpRequestUtils.postRequest(WarmhomeContants.getSelfRentAuditList, pMap,
                new ZufangFBListParser(), requestHandler, context);
    }

    /**
     * 根据是否有数据切换列表与空数据提示
     * @param flag 是否有数据
     */
    private void isData(boolean flag){
        // The list and the empty-data view are never visible together.
        if(flag){
            prv_common_refreshView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        }else{
            prv_common_refreshView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isRefresh = false;
        // Example: pageIndex 2 and totalPage 3 requests page 3; at pageIndex 3 no request is sent
        // and only the spinners are stopped.
        if(pageIndex < totalPage){
            requestNetRoomListData(1);
        }else{
            prv_common_refreshView.onHeaderRefreshComplete();
            prv_common_refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isRefresh = true;
        requestNetRoomListData(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a null Intent, keeps the current list.
        if(null != data && resultCode == 1001){
            // A reload replaces the list, as a pull-down does, even after a load-more.
            isRefresh = true;
            requestNetRoomListData(0);
        }
    }
}

/*
 * Shows the user's reports as a paged list loaded from the server, with pull-down to reload from
 * the first page and pull-up to load more. Every load goes through requestNetReportListData, which
 * posts the page index behind a blocking dialog. The parsed map comes back to requestHandler,
 * which replaces or appends the adapter's list depending on isRefresh and stores the page index
 * the server reports. The add icon and each row open other screens with request code 1.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MyReportListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ReportModel2;
import com.meltenex.warmhome.manager.parser.impl.MyReportListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyReportListActivity extends BaseActivity 
	implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshView refreshView_report;
    
    private RelativeLayout rl_notData;
    private ImageView iv_titleBar_right1;
    private ListView lv_report;
    private MyReportListAdapter reportAdapter;
    private Intent intent;
    private ArrayList<ReportModel2> reportModels;
    
    /**
     * True makes the next response replace the list, false makes it append; pull-down and a
     * returning child screen set it true, pull-up sets it false.
     */
    private boolean isRefresh = true;
    private int pageIndex = 1;		//当前页
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myreport_list);
        super.onCreate(savedInstanceState);
        initView();
        requestNetReportListData();
    }
    
    //初始化控件
    private void initView() {
    	title.setText("报事记录");		//设置标题
    	iv_titleBar_right1 = (ImageView) findViewById(R.id.iv_titleBar_right1);
    	iv_titleBar_right1.setImageResource(R.drawable.icon_add);
    	iv_titleBar_right1.setVisibility(View.VISIBLE);
    	iv_titleBar_right1.setOnClickListener(MyReportListActivity.this);
    	rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
    	refreshView_report = (PullToRefreshView) findViewById(R.id.refreshView_report);
    	refreshView_report.setOnHeaderRefreshListener(MyReportListActivity.this);
    	refreshView_report.setOnFooterRefreshListener(MyReportListActivity.this);
    	iv_titleBar_right1.setVisibility(View.VISIBLE);
    	
    	lv_report = (ListView) findViewById(R.id.lv_report);
    	reportAdapter = new MyReportListAdapter(this);
    	lv_report.setAdapter(reportAdapter);
    	lv_report.setOnItemClickListener(MyReportListActivity.this);
    }
    
    //请求报事列表
    private void requestNetReportListData() {
    	WarmhomeUtils.showDialog("加载中..", this);
    	// Back press can't close the dialog, so the screen stays blocked until requestHandler
    	// cancels it after the response.
    	WarmhomeUtils.setCancelable(false);
    	
    	HashMap<String, String> pMap = new HashMap<String, String>();
    	pMap.put("pageIndex", pageIndex+"");
    	pMap.put("matterType", "");		//事件类型
    	pMap.put("statusCode", "");		//状态编码
    	
    	HttpRequestUtils.postRequest(WarmhomeContants.url_reportList, pMap, new MyReportListParser(), requestHandler, this);
    }
    
    Handler requestHandler = new Handler() {
    	@SuppressWarnings("unchecked")
    	@Override
    	public void handleMessage(Message msg) {
    		Map<String, Object> rMap = (Map<String, Object>) msg.obj;
    		if (null != rMap && rMap.size() > 0) {
    			int error = (Integer) rMap.get("error");
    			String errorMessage = (String) rMap.get("errorMessage");
    			if (error == 0) { // 请求成功:无错误
    				int matchTotal = (Integer) rMap.get("matchTotal");		//当前页总数
    				int total = (Integer) rMap.get("total");		//总总数
    				// The page number is taken from the response rather than counted locally, so
    				// the next pull-up sends whatever page the server reported here.
    				pageIndex = (Integer)rMap.get("pageIndex");	//获取当前页码
    				
    				if (total > 0) {//总总数：大于0 有数据
    					rl_notData.setVisibility(View.GONE);
    					refreshView_report.setVisibility(View.VISIBLE);
    					
    					// With total above zero, a zero matchTotal means the requested page held
    					// nothing, so the current rows stay and only a toast is shown.
    					if(matchTotal > 0){
    						ArrayList<ReportModel2> lists = (ArrayList<ReportModel2>) rMap.get("data");
    						if(null != lists && lists.size() > 0){
    							// Example: a pull-down returning 10 rows replaces the list with
    							// those 10; a later pull-up returning 10 more appends them for 20
    							// rows.
    							if(isRefresh || reportModels == null){//刷新
    								reportModels = lists;
    								reportAdapter.setDatas(reportModels);
    							}else {
    								// Appending needs reportModels already set. The branch above
    								// assigns it whenever it is still null.
    								reportModels.addAll(lists);
    								reportAdapter.setDatas(reportModels);
    							}
    							reportAdapter.notifyDataSetChanged();
    						}
    					}else {
    						WarmhomeUtils.toast(MyReportListActivity.this, "没有更多了");
    					}
    				} else {
    					rl_notData.setVisibility(View.VISIBLE);
    					refreshView_report.setVisibility(View.GONE);
    				}
    			} else {
    				WarmhomeUtils.toast(MyReportListActivity.this, errorMessage);
    			}
    		} else {
    			WarmhomeUtils.toast(MyReportListActivity.this, "请求失败，请检查网络！");
    		}
    		
    		// Both completion calls run after success and after either error branch, so whichever
    		// gesture started the load stops its indicator and the dialog is closed.
    		refreshView_report.onHeaderRefreshComplete();
			refreshView_report.onFooterRefreshComplete();
    		WarmhomeUtils.cancelDialog();
    	}
    };
    
    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	// pageIndex is not changed here; the request reuses the value stored from the last
    	// response, and isRefresh false makes its rows append.
    	isRefresh = false;
    	requestNetReportListData(); 
    }
    
    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    	isRefresh = true;
    	pageIndex = 1;
    	requestNetReportListData();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_titleBar_right1:
				// No isToListPage extra is added, so that screen reads false and, on success,
				// returns result 1 here instead of opening a new list.
				intent = new Intent(this, MyReportNewTypeActivity.class);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores clicks until at least one page has loaded, since rows are looked up in
		// reportModels by position.
		if (reportModels == null || reportModels.size() <= 0) { return; }
		
		intent = new Intent(this, MyReportDetailActivity.class);
		intent.putExtra("flowInstanceId", reportModels.get(position).getFlowInstanceId());
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the type picker or the detail screen reloads from page 1 in replace mode;
		// other result codes leave the list as it is.
		if (requestCode == 1 ) {
			switch (resultCode) {
				case 1:
					isRefresh = true;
					pageIndex = 1;
			    	requestNetReportListData();
					break;
			}
		}
	}
    
}

/*
 * Shows the user's suggestion list in a pull-to-refresh list that is filled only from the local
 * database, in pages of dlimit rows. Network replies arrive on requestHandler, are saved to the
 * database and then read back. isRefresh tells the handler whether to replace the list (start,
 * header pull, return from another screen) or append to it (footer pull). ulimit is the shared
 * paging offset. IFLOADFROMSERVEROVER decides whether a footer pull reads the next local page or
 * asks the server for more.
 */
package com.meltenex.warmhome.manager.view.workline;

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
import com.meltenex.warmhome.manager.adapter.MySuggestListViewAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.MySuggestServicesImpl;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MySuggestListModel;

import java.util.ArrayList;
import java.util.Map;

public class MySuggestMainActivity extends  BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView mysuggest_PullToRefreshView;
	private ListView suggestlistview;
	private MySuggestListViewAdapter suggestlistviewAdapter;
	/**
	 * Set false only when a server reply reports at least 15 matches and a moreTime, so the next
	 * footer pull goes to the network instead of the next local page.
	 */
	boolean IFLOADFROMSERVEROVER = true;
	/**
	 * Offset of the next local page. After a full first page of 15 rows and a second page of 7, it
	 * is 22.
	 */
	int ulimit = 0;
	/**
	 * Page size. The query limit is sent as "offset,count", e.g. "15,15" for the second page.
	 */
	int dlimit = 15;
	private MySuggestServicesImpl suggestServices;
	public static int temp = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class setup runs with this layout
		// already in place.
		setContentView(R.layout.activity_mysuggest_main);
		super.onCreate(savedInstanceState);
		initView();
		// Cached local rows show at once. The network reply then reloads them through the handler.
		loadSuggestData();
		requestNetSuggestListData(0);
		
	}
	
	private void initView(){
		title.setText("新建工作-报事");
		newReport.setVisibility(View.VISIBLE);
		mysuggest_PullToRefreshView = (PullToRefreshView) findViewById(R.id.mysuggest_PullToRefreshView);
		mysuggest_PullToRefreshView.setOnHeaderRefreshListener(this);
		mysuggest_PullToRefreshView.setOnFooterRefreshListener(this);
		suggestlistview = (ListView) findViewById(R.id.mysuggest_main_listView);
		suggestlistviewAdapter = new MySuggestListViewAdapter(MySuggestMainActivity.this);
		suggestlistview.setAdapter(suggestlistviewAdapter);
		suggestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent it = new Intent(MySuggestMainActivity.this, MySuggestDetailActivity.class);
				// The item id comes from the row view's flowInstanceId text, not from the adapter
				// data.
				it.putExtra("flowInstanceId", ((TextView)view.findViewById(R.id.flowInstanceId)).getText().toString());
				// Request code 2 makes onActivityResult reload the list when the detail screen
				// returns data.
				startActivityForResult(it, 2);
			}
		});
		suggestServices = new MySuggestServicesImpl();
	}
	
	/**
	 * 加载数据
	 */
	private void loadSuggestData(){
		//刷新时间
		mysuggest_PullToRefreshView.setLastUpdated("mysuggestrefreshTime_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname());
		//重置ulimit
		ulimit = 0;
		// Always reads the first page because ulimit was just reset. The adapter's data is
		// replaced, not appended.
		ArrayList<MySuggestListModel> reportListModel = suggestServices.loadSuggestList(WarmhomeContants.USERINFO.getLoginname(),
				MySuggestMainActivity.this,"warmhome_01.db", null, 8, ulimit+","+dlimit);
		//初始化适配器
		suggestlistviewAdapter.setDatas(reportListModel);
		suggestlistviewAdapter.notifyDataSetChanged();
		ulimit+=reportListModel.size();
	}
	
	/**
	 * 加载更多
	 */
	private void loadmoreSuggestData(){
		// Reads the next page at the current offset.
		ArrayList<MySuggestListModel> reportListModel = suggestServices.loadSuggestList(WarmhomeContants.USERINFO.getLoginname(),
				MySuggestMainActivity.this,"warmhome_01.db", null, 8, ulimit+","+dlimit);

		// 如果本地无数据或者更新完所有数据，重新请求网络
		if(reportListModel.size()<1){
			 SharedPreferences warmHome = getSharedPreferences("warmHome", MODE_PRIVATE);
			 //加载更多时间
			 String moreTime = warmHome.getString("mysuggestmoreTime_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(),null);
			 // A stored moreTime means the server still holds more rows. An empty local page then
			 // triggers a network load with flag 1, and its reply calls this method again through
			 // the handler.
			 if(moreTime !=null && !"".equals(moreTime)){//不为空，继续从网络加载
				 requestNetSuggestListData(1);
			 }else{
				 //停止刷新
					mysuggest_PullToRefreshView.onFooterRefreshComplete();
			 }
		}else{
			//加载更多数据
			suggestlistviewAdapter.loadMoreDatas(reportListModel);
			suggestlistviewAdapter.notifyDataSetChanged();
			//停止刷新
			mysuggest_PullToRefreshView.onFooterRefreshComplete();
		}
		// Adds zero when the page was empty, so the offset stays put for the read after the
		// network load.
		ulimit +=reportListModel.size();
	}
	
	/**
	 * True for start, header pulls and returns from other screens. False for footer pulls.
	 */
	private boolean isRefresh = true;
	private void requestNetSuggestListData(int loadflag){
		// The dialog is cancelled at the end of handleMessage, whatever the outcome.
		WarmhomeUtils.showDialog("加载中..", MySuggestMainActivity.this);
		suggestServices.requestNetSuggestList(MySuggestMainActivity.this, requestHandler, loadflag);
	}
	/**
	 * 请求网络数据回调
	 */
	Handler requestHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Reset first. It is set false again below only if the reply says more pages remain.
			IFLOADFROMSERVEROVER = true;
			Map<String,Object> rMap = (Map<String,Object>)msg.obj;
			if(rMap!= null){
				int matchTotal= (Integer)rMap.get("matchTotal");
				if(rMap.get("refreshTime") != null && !"".equals((String)rMap.get("refreshTime"))){
					//保存最后更新时间
					saveRefreshTime((String)rMap.get("refreshTime"));
				}
				if(matchTotal > 0){
					ArrayList<MySuggestListModel> suggestList = (ArrayList<MySuggestListModel>)rMap.get("data");
					// Rows are shown only after they are saved, because both load methods read
					// from the database. A failed save leaves the list unchanged.
					if(suggestServices.saveSuggestList(MySuggestMainActivity.this,"warmhome_01.db", null, 8, suggestList)){
						if(isRefresh){
							loadSuggestData();
						}else{
							saveMoreTime((String)rMap.get("moreTime"));
							loadmoreSuggestData();
						}
						suggestlistviewAdapter.notifyDataSetChanged();
					}
				}else{
					// With no matches, a refresh still redisplays local rows. A footer load with
					// no matches leaves the list as it is.
					if(isRefresh){
						loadSuggestData();
					}
				}
				//判断是否要追加更新
				if(matchTotal >= 15 && !"".equals((String)rMap.get("moreTime"))){
					// Example: a reply with 20 matches and a moreTime makes the next footer pull
					// call the server instead of paging locally.
					IFLOADFROMSERVEROVER = false;
					//保存加载更多时间
					saveMoreTime((String)rMap.get("moreTime"));
				}
				
			}else{
				WarmhomeUtils.toast(MySuggestMainActivity.this, "请求网络失败！");
			}
			//停止刷新
			mysuggest_PullToRefreshView.onHeaderRefreshComplete();
			// Both indicators are stopped, so whichever pull started the request ends, even when
			// the request failed.
			mysuggest_PullToRefreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
		
	};
	
	/**
	 * 保存最后刷新时间
	 * @param refreshTime
	 */
	private void saveRefreshTime(String refreshTime){
		SharedPreferences warmHome  = getSharedPreferences("warmHome", MODE_PRIVATE);
		// The key joins community id and login name, the same key loadSuggestData passes to
		// setLastUpdated. commit writes synchronously.
		warmHome.edit().putString("mysuggestrefreshTime_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), refreshTime).commit();
	}
	
	/**
	 * 保存最后更多时间
	 * @param moreTime
	 */
	private void saveMoreTime(String moreTime){
		SharedPreferences warmHome  = getSharedPreferences("warmHome", MODE_PRIVATE);
		// Per-user key read by loadmoreSuggestData to decide whether to ask the server for more.
		warmHome.edit().putString("mysuggestmoreTime_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), moreTime).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!= null){
			// Returning data always triggers a full reload that replaces the list.
			isRefresh = true;
			switch (requestCode) {
			case 1:
				//更新数据
				requestNetSuggestListData(0);
				break;
			//详情返回刷新
			case 2:
				//更新数据
				requestNetSuggestListData(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Marks this as an append, so the handler saves moreTime and calls loadmoreSuggestData.
		isRefresh = false;
		if(IFLOADFROMSERVEROVER){
			loadmoreSuggestData();
		}else{
			requestNetSuggestListData(1);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//刷新重置ulimit
		ulimit = 0;
		// Replace mode, so the reply reloads the first page.
		isRefresh = true;
		requestNetSuggestListData(0);
		
	}
}

/*
 * Shows one of four device record lists (inspection, maintenance, fault or overall status), chosen
 * by the "listType" extra, in a pull-to-refresh list with server-side paging and filter chips.
 * initView picks the request URL, parser and row adapter for the type; getListData posts the page
 * index plus the chosen filters, and mHandler receives the parsed result, then replaces or appends
 * rows and switches between the list and the no-data panel. Filters come back from
 * DeviceListFiltrateActivity as a broadcast whose action is TAG; the receiver rebuilds chooseList
 * and reloads from page one. isRefresh and isShowingLoading must be set before each getListData
 * call because the handler reads isRefresh later.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceCheckRecordListAdapter;
import com.meltenex.warmhome.manager.adapter.DeviceComprehensiveRecordListAdapter;
import com.meltenex.warmhome.manager.adapter.DeviceFaultRecordListAdapter;
import com.meltenex.warmhome.manager.adapter.DeviceMaintainRecordListAdapter2;
import com.meltenex.warmhome.manager.adapter.ReportListChoosedGridAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceCheckRecordListParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceComprehensiveRecordListParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceFaultRecordListParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceMaintainRecordListParser2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备通用列表活动
 */
public class DeviceCommonListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Doubles as the broadcast action the filter screen must send for MyChoosedRevicer to react.
	 */
	public static String TAG = DeviceCommonListActivity.class.getSimpleName();
	private MyParser parser;//解析器
	/**
	 * Registered in onCreate and released in onDestroy through the no-argument unregisterReceiver.
	 */
	private MyChoosedRevicer myChoosedRevicer;//广播接收者
	private Intent intent;
	private BaseAdapter adapter;//列表适配器
	private ReportListChoosedGridAdapter choosedAdapter;//已选适配器
	
	private Context mContext;//环境
	private String url = null;//接口地址
	/**
	 * True for the first load and for filter changes, which show a blocking dialog; pull gestures
	 * set it false.
	 */
	private boolean isShowingLoading = true;//是否显示  加载中...
	/**
	 * Each entry holds "key" (one or more comma-separated request parameter names), "value" (the
	 * matching comma-joined values) and "name" (the chip label).
	 */
	private ArrayList<HashMap<String, String>> chooseList = new ArrayList<HashMap<String, String>>();//已选条件数据
	/**
	 * Sent as-is to the server and overwritten by the "pageIndex" in each successful response;
	 * reset to "1" whenever isRefresh is true.
	 */
	private String pageIndex = "1";//当前页索引
	/**
	 * True means the next response replaces the list; false means it is appended as a further
	 * page.
	 */
	private boolean isRefresh = true;//是否是刷新
	
	/**
	 * Set from the "listType" extra and compared with the four flag values below; each flag picks
	 * the URL, parser, adapter, title and detail screen.
	 */
	private String listType = "";//设备列表类型
	public static String flag_device_check_record = "check";//设备巡检记录
	public static String flag_device_maintain_record = "maintain";//设备保养记录
	public static String flag_device_fault_record = "fault";//设备故障记录
	public static String flag_device_comprehensive_record = "comprehensive";//设备综合情况
	
//	---------控件-----------------------------------------------------
	private ArrayList<HashMap<String, Object>> data;//数据集合
	private LinearLayout ll_common_titleBar;//标题栏
	private RelativeLayout rl_common_selectedCondition,rl_notData;//已选条件、没有数据的布局
	private GridView gv_common_selectedCondition;//已选条件集合
	private Button bt_common_cancleSelected;//取消选择
	private PullToRefreshView prv_common_refreshView;//可刷新视图布局
	private ListView lv_common_listView;//公共的列表视图
//--------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the activity is recreated from saved state it finishes at once, so no list is
		// restored or reloaded.
		if(savedInstanceState != null){
			super.onCreate(savedInstanceState);
			finish();
		}else {
			// The layout is set before super.onCreate; title and newReport used in initView are
			// inherited from BaseActivity.
			setContentView(R.layout.activity_common_refreshlist);
			super.onCreate(savedInstanceState);
			
			mContext = this;
			initView();
			getListData();
			registerBroadcastRevicer();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// A value matching none of the four flags leaves url, parser and adapter null.
		listType = this.getIntent().getStringExtra("listType");
		
		//显示标题栏及筛选按钮
		ll_common_titleBar = (LinearLayout) findViewById(R.id.ll_common_titleBar);
		ll_common_titleBar.setVisibility(View.VISIBLE);
		// The inherited title-bar button becomes the "筛选" (filter) entry handled in onClick.
		newReport.setVisibility(View.VISIBLE);
		newReport.setText("筛选");
		newReport.setOnClickListener(this);
		
		rl_common_selectedCondition = (RelativeLayout) findViewById(R.id.rl_common_selectedCondition);
		gv_common_selectedCondition = (GridView) findViewById(R.id.gv_common_selectedCondition);
		bt_common_cancleSelected = (Button) findViewById(R.id.bt_common_cancleSelected);
		prv_common_refreshView = (PullToRefreshView) findViewById(R.id.prv_common_refreshView);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) prv_common_refreshView.getLayoutParams();
		int topMargin = WarmhomeUtils.dip2px(mContext, 10.0F);
		params.setMargins(0, topMargin, 0, 0);
		prv_common_refreshView.setLayoutParams(params);
		prv_common_refreshView.setOnHeaderRefreshListener(this);
		prv_common_refreshView.setOnFooterRefreshListener(this);
		// Pull-up loading stays off until a response reports at least one match, so an empty list
		// cannot request a second page.
		prv_common_refreshView.setPULLUPABLE(false);
		prv_common_refreshView.setShowTimeGone(false);
		bt_common_cancleSelected.setOnClickListener(this);
		lv_common_listView = (ListView) findViewById(R.id.lv_common_listView);
		lv_common_listView.setOnItemClickListener(this);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		
		if(listType.equals(flag_device_check_record)){
			title.setText("设备巡检记录");
			url = WarmhomeContants.deviceCheckQuery;
			parser = new DeviceCheckRecordListParser();
			adapter = new DeviceCheckRecordListAdapter(mContext);
		}else if (listType.equals(flag_device_maintain_record)) {
			title.setText("设备保养记录");
			url = WarmhomeContants.deviceMaintainQuery;
			parser = new DeviceMaintainRecordListParser2();
			adapter = new DeviceMaintainRecordListAdapter2(mContext);
		}else if(listType.equals(flag_device_fault_record)){
			title.setText("设备故障记录");
			url = WarmhomeContants.faultQuery;
			parser = new DeviceFaultRecordListParser();
			adapter = new DeviceFaultRecordListAdapter(mContext);
		}else if(listType.equals(flag_device_comprehensive_record)){
			title.setText("设备综合情况");
			url = WarmhomeContants.deviceQuery;
			parser = new DeviceComprehensiveRecordListParser();
			adapter = new DeviceComprehensiveRecordListAdapter(mContext);
		}
		

		choosedAdapter = new ReportListChoosedGridAdapter(mContext);
		gv_common_selectedCondition.setAdapter(choosedAdapter);
		// The adapter is attached only when listType matched one of the known flags.
		if(adapter!=null)
			lv_common_listView.setAdapter(adapter);
	}
	
	/**
	 * 获取列表数据
	 */
	private void getListData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		// A refresh always starts again from the first page, whatever page was loaded last.
		if(isRefresh){
			pageIndex = "1";
		}
		pMap.put("pageIndex", pageIndex);
		if(chooseList.size()>0){
			for(HashMap<String, String> chm : chooseList){
				String[] keys = chm.get("key").split(",");
				// The split limit equals the key count, so values never outnumber keys; extra
				// commas stay in the last value. Example: key "deviceName", value "A,B" gives one
				// value "A,B"; key "startDate,endDate", value "S,E" gives startDate=S and
				// endDate=E.
				String[] values = chm.get("value").split(",", keys.length);
				for(int i = 0;i<values.length;i++){
					// Empty values are left out, so a parameter with no value is not sent at all.
					if(!WarmhomeUtils.isEmpty(values[i]))
					 pMap.put(keys[i], values[i]);
				}
			}
		}
		
		// The parser turns the response into the map that mHandler reads; the loading dialog is
		// shown after the request is posted.
		HttpRequestUtils.postRequest(url, pMap, parser,mHandler,mContext);
		if(isShowingLoading){
			WarmhomeUtils.showDialog("加载中...", mContext);
			WarmhomeUtils.setCancelable(false);
		}
	}
	
	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Map<String,Object> rMap = (Map<String, Object>) msg.obj;
			// A null result or a nonzero "error" counts as a failure.
			if(rMap!=null && ((Integer)rMap.get("error")) == 0){
				pageIndex = rMap.get("pageIndex").toString();
				ArrayList<HashMap<String, Object>> tempData = (ArrayList<HashMap<String, Object>>) rMap.get("data");
				String matchTotal = rMap.get("matchTotal").toString();
				if(isRefresh){
					// On a refresh, rows replace the old list only when matchTotal is above zero
					// and data is present; otherwise the no-data panel is shown.
					if(!WarmhomeUtils.isEmpty(matchTotal)&&Integer.parseInt(matchTotal)>0){
						prv_common_refreshView.setPULLUPABLE(true);
						if(tempData!=null){
							data = tempData;
							isData(true);
						}else {
							isData(false);
						}
					}else {
						isData(false);
					}
					
				}else {
					// For a further page, rows are appended to the existing list; a matchTotal of
					// zero or less only shows the "没有更多了！" (no more) toast and keeps the rows
					// already loaded.
					if(!WarmhomeUtils.isEmpty(matchTotal)&&Integer.parseInt(matchTotal)>0){
						prv_common_refreshView.setPULLUPABLE(true);
						if(tempData!=null){
							data.addAll(tempData);
							isData(true);
						}
					}else {
						WarmhomeUtils.toast(mContext, "没有更多了！");
					}
				}
			}else {
				// A failed refresh hides the list, while a failed page load keeps the rows already
				// shown.
				if(isRefresh){
					isData(false);
				}
				WarmhomeUtils.toast(mContext, "加载失败！");
			}

			// Both indicators are stopped whatever the outcome, so neither pull gesture is left
			// spinning.
			prv_common_refreshView.onHeaderRefreshComplete();
			prv_common_refreshView.onFooterRefreshComplete();

			//获取数据后取消菊花的显示
			WarmhomeUtils.cancelDialog();
		}
		
	};
	

	/**
	 * 是否有数据(true 有/false 没有)
	 * @param isData
	 */
	private void isData(boolean isData){
		// Toggles between the list and the no-data panel, then hands the current data to the
		// adapter matching listType and redraws it.
		if(isData){
			prv_common_refreshView.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		}else {
			prv_common_refreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
		
		// Each adapter class has its own setDatas, so the call needs a cast chosen by the same
		// listType test as in initView.
		if(listType.equals(flag_device_check_record)){
			((DeviceCheckRecordListAdapter)adapter).setDatas(data);
		}else if (listType.equals(flag_device_maintain_record)) {
			((DeviceMaintainRecordListAdapter2)adapter).setDatas(data);
		}else if (listType.equals(flag_device_fault_record)) {
			((DeviceFaultRecordListAdapter)adapter).setDatas(data);
		}else if(listType.equals(flag_device_comprehensive_record)){
			((DeviceComprehensiveRecordListAdapter)adapter).setDatas(data);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up asks for the pageIndex carried by the last response and appends the result.
		isRefresh = false;
		isShowingLoading = false;
		getListData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads page one without the blocking dialog.
		isRefresh = true;
		isShowingLoading = false;
		getListData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The view tag holds the row index into data; its serialNo opens the device ledger screen.
		case R.id.btn_device_ledger://查看设备台账
			int pos1 = (Integer) v.getTag();
			
			intent = new Intent(this,ScanDetail4DeviceActivity.class);
			intent.putExtra("serialNo", (String)data.get(pos1).get("serialNo"));
			startActivity(intent);
			break;
			
		case R.id.bt_common_cancleSelected://取消已选条件
			// Removing every filter hides the chip bar and reloads page one with the loading
			// dialog.
			chooseList.clear();
			choosedAdapter.notifyDataSetChanged();
			rl_common_selectedCondition.setVisibility(View.GONE);
			
			isRefresh = true;
			isShowingLoading = true;
			getListData();
			break;
			
		case R.id.iv_close://取消已选某一项条件
			// The close icon's tag is the index of the chip in chooseList; when the last chip
			// goes, the chip bar is hidden.
			int p = (Integer) v.getTag();
			chooseList.remove(p);
			choosedAdapter.notifyDataSetChanged();
			if(chooseList.size()<1){
				rl_common_selectedCondition.setVisibility(View.GONE);
			}
			
			isRefresh = true;
			isShowingLoading = true;
			getListData();
			break;
			
		case R.id.newReport://筛选
			intent = new Intent(this, DeviceListFiltrateActivity.class);
			// The filter screen gets listType as "classType"; its result arrives later through
			// MyChoosedRevicer, not through an activity result.
			intent.putExtra("classType", listType);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each record type passes its own id extras to its detail screen; the comprehensive type
		// has no branch, so tapping its rows does nothing.
		if(listType.equals(flag_device_check_record)){//巡检记录详情
			intent = new Intent(mContext,DeviceCheckDetailActivity.class);
			intent.putExtra("checkRecordId", (String)data.get(position).get("checkRecordId"));
			intent.putExtra("isFault", (String)data.get(position).get("isFault"));
			startActivity(intent);
		}else if(listType.equals(flag_device_maintain_record)){//保养记录详情
			intent = new Intent(mContext,DeviceMaintainRecordDetailActivity.class);
			intent.putExtra("maintainRecordId", (String)data.get(position).get("maintainRecordId"));
			intent.putExtra("maintainLevel", (String)data.get(position).get("maintainLevel"));
			intent.putExtra("maintainType", (String)data.get(position).get("maintainType"));
			startActivity(intent);
		}else if(listType.equals(flag_device_fault_record)){//故障记录详情
			intent = new Intent(mContext,DeviceFaultDetailActivity.class);
			intent.putExtra("faultId", (String)data.get(position).get("faultId"));
			startActivity(intent);
		}
	}
	
	/**
	 * 注册广播接收者
	 */
	private void registerBroadcastRevicer(){
		// The filter only matches the TAG action; on API 33 and later the receiver is registered
		// as not exported, so only broadcasts from this app reach it.
		myChoosedRevicer = new MyChoosedRevicer();
		IntentFilter filter = new IntentFilter(TAG);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myChoosedRevicer, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myChoosedRevicer, filter);
		}
	}
	
	/**
	 * 注销广播接收者
	 */
	public void unregisterReceiver() {
		// Any exception, such as when no receiver was registered because onCreate finished early,
		// is ignored; the field is cleared afterwards.
		try {
			unregisterReceiver(myChoosedRevicer);
		} catch (Exception e) {
		}
		myChoosedRevicer = null;
	}

	/**
	 * 接收筛选条件并刷新列表的广播接收者
	 */
	class MyChoosedRevicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast rebuilds the filters from scratch: chooseList is cleared first, so
			// extras left out of an intent drop that filter.
			if(intent!=null && TAG.equals(intent.getAction())){
				chooseList.clear();
				String startDate = intent.getStringExtra("startDate");
				String endDate = intent.getStringExtra("endDate");
				String startTimeName = intent.getStringExtra("startTimeName");
				String deviceName = intent.getStringExtra("deviceName");
				String isOver = intent.getStringExtra("isOver");
				String isOverName = intent.getStringExtra("isOverName");
				String employeeId = intent.getStringExtra("employeeId");
				String employeeName = intent.getStringExtra("employeeName");
				String maintainLevel = intent.getStringExtra("maintainLevel");
				String maintainLevelName = intent.getStringExtra("maintainLevelName");
				String maintainType = intent.getStringExtra("maintainType");
				String maintainTypeName = intent.getStringExtra("maintainTypeName");
				String faultStatus = intent.getStringExtra("faultStatus");
				String faultStatusName = intent.getStringExtra("faultStatusName");
				String faultLevel = intent.getStringExtra("faultLevel");
				String faultLevelName = intent.getStringExtra("faultLevelName");
				String checkType = intent.getStringExtra("checkType");//巡检类型
				String checkTypeName = intent.getStringExtra("checkTypeName");
				String isFault = intent.getStringExtra("isFault");//是否故障
				String isFaultName = intent.getStringExtra("isFaultName");
				String checkEmployee = intent.getStringExtra("checkEmployee");//巡检人
				String checkEmployeeName = intent.getStringExtra("checkEmployeeName");
				String maintainEmployee = intent.getStringExtra("maintainEmployee");//保养人
				String maintainEmployeeName = intent.getStringExtra("maintainEmployeeName");
				
				// The device name is both the sent value and the chip label.
				if(!WarmhomeUtils.isEmpty(deviceName)){//设备名称
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "deviceName");
					hm.put("value", deviceName);
					hm.put("name", deviceName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(employeeId)){//关联人
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "employeeId");
					hm.put("value", employeeId);
					hm.put("name", employeeName);
					chooseList.add(hm);
				}
				
				// The date range is added only when both ends are present and becomes one chip
				// with two parameters, which getListData splits back into startDate and endDate.
				if(!WarmhomeUtils.isEmpty(startDate)&&!WarmhomeUtils.isEmpty(endDate)){//时间约束
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "startDate,endDate");
					hm.put("value", startDate+","+endDate);
					hm.put("name", startTimeName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(isOver)){//已完成/待办事项
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "isOver");
					hm.put("value", isOver);
					hm.put("name", isOverName);
					chooseList.add(hm);
				}
	
				
				if(!WarmhomeUtils.isEmpty(maintainLevel)){//保养等级
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "maintainLevel");
					hm.put("value", maintainLevel);
					hm.put("name", maintainLevelName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(maintainType)){//保养方式
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "maintainType");
					hm.put("value", maintainType);
					hm.put("name", maintainTypeName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(faultLevel)){//故障等级
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "faultLevel");
					hm.put("value", faultLevel);
					hm.put("name", faultLevelName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(faultStatus)){//故障状态
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "faultStatus");
					hm.put("value", faultStatus);
					hm.put("name", faultStatusName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(checkType)){//巡检类型
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "checkType");
					hm.put("value", checkType);
					hm.put("name", checkTypeName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(isFault)){//是否故障结果
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "isFault");
					hm.put("value", isFault);
					hm.put("name", isFaultName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(checkEmployee)){//巡检人
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "checkEmployee");
					hm.put("value", checkEmployee);
					hm.put("name", checkEmployeeName);
					chooseList.add(hm);
				}
				
				if(!WarmhomeUtils.isEmpty(maintainEmployee)){//保养人
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("key", "maintainEmployee");
					hm.put("value", maintainEmployee);
					hm.put("name", maintainEmployeeName);
					chooseList.add(hm);
				}
				
				// The chip bar is visible only while at least one filter is active.
				if(chooseList.size()>0){//是否显示已选条件布局
					rl_common_selectedCondition.setVisibility(View.VISIBLE);
				}else {
					rl_common_selectedCondition.setVisibility(View.GONE);
				}
				choosedAdapter.setDatas(chooseList);
				choosedAdapter.notifyDataSetChanged();

				// Any filter change reloads from page one with the loading dialog.
				isRefresh = true;
				isShowingLoading = true;
				getListData();
			}
		}
	}

	
	@Override
	public void onDestroy() {
		// The receiver is released after super.onDestroy so that no more filter broadcasts reach
		// the finished activity.
		super.onDestroy();
		unregisterReceiver();
	}
}

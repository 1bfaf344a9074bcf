/*
 * Shows one of three patrol lists (records, question records or comprehensive records), picked by
 * the "listType" intent extra. initView uses that flag to choose the request url, the parser and
 * the list adapter. getListData posts the page index and the current filter conditions. mHandler
 * gets the parsed map and then either replaces the list or appends to it, depending on isRefresh.
 * isData shows the list or the no-data view. Filters arrive as a broadcast whose action is TAG,
 * which rebuilds chooseList and reloads page 1. isRefresh and isShowingLoading are shared flags
 * that callers set before each getListData call.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PatrolComprehensiveRecordListAdapter;
import com.meltenex.warmhome.manager.adapter.PatrolQuestionRecordListAdapter;
import com.meltenex.warmhome.manager.adapter.PatrolRecordListAdapter1;
import com.meltenex.warmhome.manager.adapter.ReportListChoosedGridAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolComprehensiveRecordListModel;
import com.meltenex.warmhome.manager.model.PatrolQuestionRecordListModel;
import com.meltenex.warmhome.manager.model.PatrolRecordListModel1;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.PatrolRecordListParser1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：巡查记录/巡查问题记录/巡查综合情况
 */
public class PatrolCommonListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * TAG is also the broadcast action: MyChoosedRevicer only reacts to intents whose action
	 * equals this value.
	 */
	public static String TAG = PatrolCommonListActivity.class.getSimpleName();
	/** 巡查记录 */
	public static String flag_patrol_record = "patrol";
	/**
	 * listType is compared against these flags. The match picks the url, parser and adapter, and
	 * decides which of data1, data2 or data3 is used.
	 */
	public static String flag_patrol_question_record = "question";
	public static String flag_patrol_comprehensive_record = "comprehensive";

	@Bind(R.id.bt_common_cancleSelected)
	Button bt_common_cancleSelected;
	@Bind(R.id.prv_common_refreshView)
	PullToRefreshView prv_common_refreshView;
	@Bind(R.id.gv_common_selectedCondition)
	GridView gv_common_selectedCondition;
	@Bind(R.id.rl_common_selectedCondition)
	RelativeLayout rl_common_selectedCondition;
	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;

	@Bind(R.id.ll_common_titleBar)
	LinearLayout ll_common_titleBar;
	@Bind(R.id.lv_common_listView)
	ListView lv_common_listView;

	/** 请求地址 */
	private String url = null;
	/** 解析器 */
	private MyParser parser;
	/** 适配器 */
	private BaseAdapter adapter;
	/** 被选择的条件适配器 */
	private ReportListChoosedGridAdapter choosedAdapter;
	/** 控制请求时是否显示加载 */
	private boolean isShowingLoading = true;
	/** 数据源 */
	private ArrayList<PatrolRecordListModel1> data1 = null;
	private ArrayList<PatrolQuestionRecordListModel> data2 = null;
	/**
	 * Each instance fills only the list that matches listType. The other two stay null.
	 */
	private ArrayList<PatrolComprehensiveRecordListModel> data3 = null;
	/** 存放被选择的条件 */
	private ArrayList<HashMap<String, String>> chooseList = new ArrayList<HashMap<String, String>>();
	/** 页数 */
	private String pageIndex = "1";
	/** 是否刷新 */
	private boolean isRefresh = true;
	private Context mContext;
	/**
	 * This should hold one of the three flag values. Any other value leaves url, parser and
	 * adapter null.
	 */
	private String listType = "";//列表类型
	/** intent */
	private Intent intent;
	/**
	 * Registered in onCreate and released in onDestroy.
	 */
	private MyChoosedRevicer myChoosedRevicer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When restored from saved state, the activity finishes right away. On that path no views
		// are bound, no request is sent and no receiver is registered.
		if (null != savedInstanceState) {
			super.onCreate(savedInstanceState);
			finish();
		} else {
			setContentView(R.layout.activity_common_refreshlist);
			super.onCreate(savedInstanceState);
			// Binding has to come before initView, because initView uses the bound fields.
			ButterKnife.bind(this);

			mContext = this;

			initView();//初始化

			// The first call runs with isRefresh and isShowingLoading both still true from their
			// field defaults. So page 1 loads behind the blocking dialog.
			getListData();//获取列表数据

			registerBroadcastRevicer();// 注册广播接收器

		}
	}

	/**
	 * 初始化方法
	 */
	private void initView() {
		listType = getIntent().getStringExtra("listType");
		
		//设置标题及其他
		ll_common_titleBar.setVisibility(View.VISIBLE);
		
		// newReport is turned into the filter button. Its clicks land in the R.id.newReport case
		// of onClick.
		newReport.setVisibility(View.VISIBLE);
		newReport.setText("筛选");
		newReport.setOnClickListener(this);
		
		//设置刷新属性,不显示底部上拉加载
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) prv_common_refreshView.getLayoutParams();
		// A 10 dp top margin is converted to pixels for this screen's density. The cast assumes
		// the refresh view sits inside a LinearLayout.
		int topMargin = WarmhomeUtils.dip2px(mContext, 10.0F);
		params.setMargins(0, topMargin , 0, 0);
		prv_common_refreshView.setLayoutParams(params);
		// 下拉刷新实现方式
		prv_common_refreshView.setOnHeaderRefreshListener(this);
		// 上拉加载实现的方式
		prv_common_refreshView.setOnFooterRefreshListener(this);
		// 是否允许上拉加载 (false:不允许)
		prv_common_refreshView.setPULLUPABLE(false);
		prv_common_refreshView.setShowTimeGone(false);
		
		
		//设置监听
		bt_common_cancleSelected.setOnClickListener(this);
		lv_common_listView.setOnItemClickListener(this);
		
		//设置不同的属性
		if (listType.equals(flag_patrol_record)) {
			// 巡查记录
			
			title.setText("小区巡查记录");//标题
			// The parser gets the same flag, so one parser class can handle all three response
			// shapes.
			url = WarmhomeContants.patrolRecord;//巡查记录URL
			parser = new PatrolRecordListParser1(flag_patrol_record);//解析器
			adapter = new PatrolRecordListAdapter1(mContext);//适配器
		}else if (listType.equals(flag_patrol_question_record)) {
			// 巡查问题记录
			
			title.setText("巡查问题记录");//标题
			url = WarmhomeContants.questionPatrolRecord;
			parser = new PatrolRecordListParser1(flag_patrol_question_record);
			adapter = new PatrolQuestionRecordListAdapter(mContext);
		}else if (listType.equals(flag_patrol_comprehensive_record)) {
			// 巡查综合情况
			
			title.setText("小区巡查综合情况");//标题
			url = WarmhomeContants.comprehensivePatrolRecord;
			parser = new PatrolRecordListParser1(flag_patrol_comprehensive_record);
			adapter = new PatrolComprehensiveRecordListAdapter(mContext);
		}
		
		// The grid starts empty. MyChoosedRevicer gives it chooseList through setDatas.
		choosedAdapter = new ReportListChoosedGridAdapter(mContext);//选择条件适配器
		gv_common_selectedCondition.setAdapter(choosedAdapter);
		
		// adapter is null only when listType matched no flag.
		if (adapter != null) {
			lv_common_listView.setAdapter(adapter);
		}
	}

	/**
	 * 方法描述：提交Post请求获取列表信息
	 * 
	 * @return void
	 */
	private void getListData() {
		HashMap<String, String> pMap = new HashMap<String, String>();// 请求参数

		// A refresh always starts from page "1". A footer load sends whatever pageIndex the last
		// response returned. For example, after a reply with pageIndex "2", the next pull-up sends
		// pageIndex=2.
		if (isRefresh) {// 刷新
			pageIndex = "1";
		}
		pMap.put("pageIndex", pageIndex);

		// 选择的条件参数加入
		if (chooseList.size() > 0) {
			// Each filter entry holds comma-joined keys and values paired by position, e.g. key
			// "startDate,endDate" with value "a,b" sends startDate=a and endDate=b. The last key
			// keeps any extra commas, and value "a," yields only startDate=a. Empty pieces are
			// skipped. A later entry with the same key overwrites an earlier one.
			String[] keys = null;
			String[] values = null;
			for (HashMap<String, String> chm : chooseList) {
				keys = chm.get("key").split(",");
				values = chm.get("value").split(",", keys.length);
				for (int i = 0; i < values.length; i++) {
					if (!WarmhomeUtils.isEmpty(values[i])) {
						pMap.put(keys[i], values[i]);
					}
				}
			}
		}

		// mHandler is passed so the parsed result can come back as a Message on the main thread.
		HttpRequestUtils.postRequest(url, pMap, parser, mHandler,mContext);

		// The non-cancelable dialog appears only when isShowingLoading is true: on the first load
		// and after filter changes, not on pull gestures. handleMessage always closes it.
		if (isShowingLoading) {
			WarmhomeUtils.showDialog("加载中...",mContext);
			WarmhomeUtils.setCancelable(false);
		}
	}

	/**
	 * Created while the activity is being constructed, so it runs on the main thread and can touch
	 * views directly.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("rawtypes")
			Map rMap = (Map) msg.obj;
			// A reply counts as successful only when the map exists and its "error" entry is 0.
			// Anything else goes to the failure branch.
			if (rMap != null && ((Integer) rMap.get("error")).intValue() == 0) {
				// 解析正常
				pageIndex = rMap.get("pageIndex").toString();// 获取页码

				// 获取list数据
				ArrayList<PatrolRecordListModel1> list1 = null;
				ArrayList<PatrolQuestionRecordListModel> list2 = null;
				ArrayList<PatrolComprehensiveRecordListModel> list3 = null;
				
				if (listType.equals(flag_patrol_record)) {
					// 巡查记录
					list1 = (ArrayList<PatrolRecordListModel1>) rMap.get("data");
					
				}else if (listType.equals(flag_patrol_question_record)) {
					// 巡查问题记录
					list2 = (ArrayList<PatrolQuestionRecordListModel>) rMap.get("data");
					
				}else if (listType.equals(flag_patrol_comprehensive_record)) {
					//巡查综合情况
					list3 = (ArrayList<PatrolComprehensiveRecordListModel>) rMap.get("data");
				}
				
				// matchTotal is the server's count of matching rows. An empty or non-positive
				// value means nothing to show on a refresh, or nothing more on a footer load.
				String matchTotal = rMap.get("matchTotal").toString();
				if (isRefresh) {// 刷新
					
					// For example, matchTotal "0" on a refresh calls isData(false). The list is
					// hidden and the no-data view is shown, but data1 to data3 are not replaced.
					if (WarmhomeUtils.isEmpty(matchTotal) || Integer.parseInt(matchTotal)<= 0) {
						
						isData(false);//设置无数据
					} else {
						
						// Pull-up loading is switched on only once a refresh has found rows.
						prv_common_refreshView.setPULLUPABLE(true);//可上拉加载
						
						if (listType.equals(flag_patrol_record)) {
							// 巡查记录
							if (list1 != null) {
								// A refresh replaces the whole list reference with the new page.
								data1 = list1;
								isData(true);
							}else{
								isData(false);
							}
						}else if (listType.equals(flag_patrol_question_record)) {
							// 巡查问题记录
							if (list2 != null) {
								data2 = list2;
								isData(true);
							}else{
								isData(false);
							}
						}else if (listType.equals(flag_patrol_comprehensive_record)) {
							// 巡查综合情况
							if (list3 != null) {
								data3 = list3;
								isData(true);
							}else{
								isData(false);
							}
						}
					}
					
				} else {// 上拉加载
					
					// On a footer load, an empty match count only shows a toast. The rows already
					// shown stay.
					if (WarmhomeUtils.isEmpty(matchTotal) || Integer.parseInt(matchTotal) <= 0) {
						
						WarmhomeUtils.toast(mContext, "没有更多了！");
						
					} else {
						
						prv_common_refreshView.setPULLUPABLE(true);//可上拉加载
						
						if (listType.equals(flag_patrol_record)) {
							// 巡查记录
							if (list1 != null) {
								// The new page is appended to the existing list. isData then hands
								// the combined list to the adapter and notifies it.
								data1.addAll(list1);
								isData(true);
							}
						}else if (listType.equals(flag_patrol_question_record)) {
							// 巡查问题记录
							if (list2 != null) {
								data2.addAll(list2);
								isData(true);
							}
						}else if (listType.equals(flag_patrol_comprehensive_record)) {
							// 巡查综合情况
							if (list3 != null) {
								data3.addAll(list3);
								isData(true);
							}
						}
					}
				}
			} else {
				
				// A failed refresh shows the no-data view; a failed footer load keeps the rows.
				if (isRefresh) {
					isData(false);
				}
				WarmhomeUtils.toast(mContext, "加载失败！");
			}
			// Both completions are called whichever gesture started the request, so either
			// indicator is reset.
			prv_common_refreshView.onHeaderRefreshComplete();
	        prv_common_refreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * 有无数据
	 */
	private void isData(boolean isData) {

		// The list and the no-data view are never both visible.
		if (isData) {
			prv_common_refreshView.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		} else {
			prv_common_refreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
		
		// The cast must match the adapter class that initView created for the same listType.
		if (listType.equals(flag_patrol_record)) {
			// 巡查记录
			((PatrolRecordListAdapter1) adapter).setDatas(data1);
		}else if (listType.equals(flag_patrol_question_record)) {
			// 巡查问题记录
			((PatrolQuestionRecordListAdapter) adapter).setDatas(data2);
		}else if (listType.equals(flag_patrol_comprehensive_record)) {
			// 巡查综合情况
			((PatrolComprehensiveRecordListAdapter) adapter).setDatas(data3);
		}
		
		// notifyDataSetChanged redraws the list even when the list reference is unchanged, for
		// example after addAll.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// pageIndex is kept, so the request asks for the page the last response pointed to, with
		// no dialog.
		isRefresh = false;
		isShowingLoading = false;
		getListData();// 请求获取数据
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// isRefresh resets pageIndex to "1" inside getListData.
		isRefresh = true;
		isShowingLoading = false;
		getListData();// 请求获取数据
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_common_cancleSelected:
			// 清除被选中的条件
			chooseList.clear();
			choosedAdapter.notifyDataSetChanged();
			rl_common_selectedCondition.setVisibility(View.GONE);
			isRefresh = true;
			isShowingLoading = true;
			getListData();// 刷新列表
			break;
		case R.id.iv_close://删除按钮
			// The close icon's tag is read as the index into chooseList of the condition to
			// remove.
			int p = (Integer) v.getTag();
			chooseList.remove(p);
			choosedAdapter.notifyDataSetChanged();
			// The condition strip hides once the last condition is removed.
			if (chooseList.size() < 1) {
				rl_common_selectedCondition.setVisibility(View.GONE);
			}
			isRefresh = true;
			isShowingLoading = true;
			getListData();// 刷新列表
			break;
		case R.id.newReport://筛选
			// The screen is started without a result. Filter choices come back only through
			// MyChoosedRevicer.
			intent = new Intent(mContext, PatrolListFiltrateActivity.class);//启动对应的筛选界面
			intent.putExtra("classType", listType);//类型
			startActivity(intent);
			break;
		case R.id.btn_patrol_ledger://巡查台账
			// The button's tag is read as the row index into whichever data list matches listType.
			int pos = (Integer) v.getTag();
			String serialNo = "";
			if (listType.equals(flag_patrol_record)) {
				// 巡查记录
				serialNo = data1.get(pos).getSerialNo();//id
			}else if (listType.equals(flag_patrol_question_record)) {
				// 巡查问题记录
				serialNo = data2.get(pos).getSerialNo();//id
			}else if (listType.equals(flag_patrol_comprehensive_record)) {
				// 巡查综合情况
				serialNo = data3.get(pos).getSerialNo();//id
			}
			
			// An empty serialNo skips the ledger screen without any message.
			if (!WarmhomeUtils.isEmpty(serialNo)) {//serialNo
				
				intent = new Intent(mContext, PatrolLedgerActivity.class);//启动巡查台账界面
				intent.putExtra("serialNo", serialNo);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only record and question lists open a detail screen. Clicks on comprehensive rows do
		// nothing.
		String serialNo;
		if (listType.equals(flag_patrol_record)) {
			// 巡查记录
			serialNo = data1.get(position).getSerialNo();//id
			String isFault = data1.get(position).getIsFault();//是否有问题
			// Only records with isFault equal to "Y" open the problem detail. Any other value
			// shows a toast instead.
			if (!WarmhomeUtils.isEmpty(serialNo) && "Y".equals(isFault)) {
				// 查看巡查记录详情
				intent = new Intent(mContext, PatrolProblemDetailActivity.class);
				intent.putExtra("serialNo", serialNo);//巡查id
				startActivity(intent);
			}else{
				// 只有有问题的巡查记录才有详情
				WarmhomeUtils.toast(mContext, "此记录无详情！");
			}
		}else if (listType.equals(flag_patrol_question_record)) {
			// 巡查问题记录
			serialNo = data2.get(position).getSerialNo();//id
			String faultId = data2.get(position).getFaultId();//问题id
			// A question row needs both serialNo and faultId to open its detail. Otherwise only a
			// warning is logged.
			if (!WarmhomeUtils.isEmpty(serialNo) && !WarmhomeUtils.isEmpty(faultId)) {
				// 查看巡查错误详情
				intent = new Intent(mContext, PatrolProblemDetailActivity.class);
				intent.putExtra("serialNo", serialNo);//巡查id
				intent.putExtra("faultId", faultId);//问题id
				startActivity(intent);
			}else{
				LogUtil.w(TAG,flag_patrol_question_record+"-onItemClick:serialNo/faultId为空");
			}
		}
		
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcastRevicer() {
		myChoosedRevicer = new MyChoosedRevicer();
		// On API 33 and above, the receiver is registered as not exported, so broadcasts from
		// other apps do not reach it.
		IntentFilter filter = new IntentFilter(TAG);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myChoosedRevicer, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myChoosedRevicer, filter);
		}
	}

	/**
	 * 销毁广播
	 */
	public void unregisterReceiver() {
		// An exception from unregistering, for example after the savedInstanceState path where
		// nothing was registered, is swallowed.
		try {
			unregisterReceiver(myChoosedRevicer);
		} catch (Exception e) {
			// 未注册时忽略
		}
		myChoosedRevicer = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops filter broadcasts from reloading a destroyed activity.
		unregisterReceiver();
	}

	/**
	 * 广播接收器
	 * 
	 */
	class MyChoosedRevicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (null != intent && TAG.equals(intent.getAction())) {

				// The list is rebuilt from scratch on every broadcast, so any filter missing from
				// the intent is dropped.
				chooseList.clear();
				String startDate = intent.getStringExtra("startDate");
				String endDate = intent.getStringExtra("endDate");
				String startTimeName = intent.getStringExtra("startTimeName");
				String patrolTypeId = intent.getStringExtra("patrolTypeId");
				String patrolTypeName = intent.getStringExtra("patrolTypeName");

				String isOver = intent.getStringExtra("isOver");
				String isOverName = intent.getStringExtra("isOverName");
				
				String faultStatus = intent.getStringExtra("faultStatus");
				String faultStatusName = intent.getStringExtra("faultStatusName");
				
				String isFault = intent.getStringExtra("isFault");
				String isFaultName = intent.getStringExtra("isFaultName");

				String isFault2 = intent.getStringExtra("isFault2");
				String isFault2Name = intent.getStringExtra("isFault2Name");

				String patrolName = intent.getStringExtra("patrolName");
				String employeeId = intent.getStringExtra("employeeId");
				String employeeName = intent.getStringExtra("employeeName");
				String foundEmployeeId = intent.getStringExtra("foundEmployeeId");
				String foundEmployeeName = intent.getStringExtra("foundEmployeeName");
				String checkEmployee = intent.getStringExtra("checkEmployee");
				String checkEmployeeName = intent.getStringExtra("checkEmployeeName");

				HashMap<String, String> hm;

				// A date range is added only when both ends are present. The combined key and
				// value are split back into two request parameters in getListData.
				if (!WarmhomeUtils.isEmpty(startDate)
						&& !WarmhomeUtils.isEmpty(endDate)) {
					hm = new HashMap<String, String>();
					hm.put("key", "startDate,endDate");
					hm.put("value", startDate + "," + endDate);
					hm.put("name", startTimeName);
					chooseList.add(hm);
				}

				if (!WarmhomeUtils.isEmpty(patrolTypeId)) {
					hm = new HashMap<String, String>();
					hm.put("key", "patrolTypeId");
					hm.put("value", patrolTypeId);
					hm.put("name", patrolTypeName);
					chooseList.add(hm);
				}

				if (!WarmhomeUtils.isEmpty(isOver)) {
					hm = new HashMap<String, String>();
					hm.put("key", "isOver");
					hm.put("value", isOver);
					hm.put("name", isOverName);
					chooseList.add(hm);
				}
				
				if (!WarmhomeUtils.isEmpty(faultStatus)) {
					hm = new HashMap<String, String>();
					hm.put("key", "faultStatus");
					hm.put("value", faultStatus);
					hm.put("name", faultStatusName);
					chooseList.add(hm);
				}
				
				if (!WarmhomeUtils.isEmpty(isFault)) {
					hm = new HashMap<String, String>();
					hm.put("key", "isFault");
					hm.put("value", isFault);
					hm.put("name", isFaultName);
					chooseList.add(hm);
				}
				
				// isFault2 also uses key "isFault". If both are set, two entries exist and
				// getListData puts isFault2 last, so its value is the one sent. For example,
				// isFault "Y" and isFault2 "N" send isFault=N.
				if (!WarmhomeUtils.isEmpty(isFault2)) {
					hm = new HashMap<String, String>();
					hm.put("key", "isFault");
					hm.put("value", isFault2);
					hm.put("name", isFault2Name);
					chooseList.add(hm);
				}
				
				if (!WarmhomeUtils.isEmpty(patrolName)) {
					hm = new HashMap<String, String>();
					hm.put("key", "patrolName");
					hm.put("value", patrolName);
					// The patrol name is used both as the request value and as the label shown in
					// the grid.
					hm.put("name", patrolName);
					chooseList.add(hm);
				}
				
				if (!WarmhomeUtils.isEmpty(employeeId)) {
					hm = new HashMap<String, String>();
					hm.put("key", "employeeId");
					hm.put("value", employeeId);
					hm.put("name", employeeName);
					chooseList.add(hm);
				}
				
				if (!WarmhomeUtils.isEmpty(foundEmployeeId)) {
					hm = new HashMap<String, String>();
					hm.put("key", "foundEmployeeId");
					hm.put("value", foundEmployeeId);
					hm.put("name", foundEmployeeName);
					chooseList.add(hm);
				}
				
				if (!WarmhomeUtils.isEmpty(checkEmployee)) {
					hm = new HashMap<String, String>();
					hm.put("key", "checkEmployee");
					hm.put("value", checkEmployee);
					hm.put("name", checkEmployeeName);
					chooseList.add(hm);
				}
				
				
				// The condition strip is visible only while at least one condition exists.
				if (chooseList.size() > 0) {
					rl_common_selectedCondition.setVisibility(View.VISIBLE);
				} else {
					rl_common_selectedCondition.setVisibility(View.GONE);
				}
				choosedAdapter.setDatas(chooseList);// 适配器
				choosedAdapter.notifyDataSetChanged();

				// Every filter change reloads page 1 behind the loading dialog.
				isRefresh = true;
				isShowingLoading = true;
				getListData();// 刷新列表
			}

		}

	}

}

/*
 * Shows one of four report work lists, chosen by the listType extra, as a paged list under a
 * horizontal strip of per-status counts. Loading runs in two steps: loadStatusGridViewData posts
 * the count request, myCountHandler fills the strip and settles the selected bizStatus, and while
 * refreshType is 0 it calls requestData, whose handler replaces or appends rows according to
 * isRefresh. Row buttons start other screens with request codes and record the row in position,
 * which onActivityResult later patches or removes. Filters arrive as a broadcast with action TAG.
 * Accepting an order runs requestMaintenanceMatter, an optional type dialog, then submit4Accept.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.FirstTypeAdapter;
import com.meltenex.warmhome.manager.adapter.ReportListChoosedGridAdapter;
import com.meltenex.warmhome.manager.adapter.ReportListStatusGridAdapter;
import com.meltenex.warmhome.manager.adapter.ReportListViewAdapter2;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.ReportListIFMaintenanceParser;
import com.meltenex.warmhome.manager.parser.impl.ReportListParser2;
import com.meltenex.warmhome.manager.parser.impl.ReportListStatusDataParser;
import com.meltenex.warmhome.manager.view.mymanager.ReportManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Besides naming the class, this is the broadcast action that the filter receiver registers
	 * for and checks again in onReceive.
	 */
	public static final String TAG = ReportListActivity.class.getSimpleName();

	private Context context;
	private PullToRefreshView report_PullToRefreshView;
	/**
	 * While it is 1, loadStatusGridViewData shows no progress dialog, and myCountHandler stops
	 * after the counts without reloading the list, then sets it back to 0. The count failure path
	 * also resets it to 0.
	 */
	private int refreshType = 0;//刷新类型（0： 下拉刷新 ; 1: 互动 刷新 ） 默认下拉刷新
	/**
	 * requestData sends it as it stands. A successful list response overwrites it with the
	 * parser's pageIndex, and onFooterRefresh sends that value unchanged for the next page.
	 */
	private int pageIndex=1;//页数
	/**
	 * myListHandler reads it. True replaces reportList with the response and shows the no-data
	 * view on zero matches. False appends and toasts when nothing more comes back.
	 */
	private boolean isRefresh = true;//是否是下拉刷新 默认   true ：下拉刷新 ；false：上拉刷新 

	
	private ListView reportlistview;
	private ReportListViewAdapter2 reportlistviewAdapter;//报修
	/**
	 * Replaced on each refresh and appended to on load-more. The row index kept in position points
	 * into this list.
	 */
	private ArrayList<HashMap<String, String>> reportList;//报修 数据
	/**
	 * Row index set by the click that started a child screen or an accept. onActivityResult and
	 * submitFPHandler edit reportList at this index, so it must still match that row when the
	 * result arrives.
	 */
	private int position;
	
	private RelativeLayout rl_notData;
	
	
	/**
	 * Set only in initView from listType. A listType outside the four known codes leaves both URIs
	 * null.
	 */
	private String uri4Status;//请求状态个数的(公共请求）
	private String uri4List;//请求统计数据(公共请求）
	private String listType;//当前列表的类型: 代办(01) 已办(04) 督办(02) 综合查询(03)
	
	
	/** 类型：默认 00 */
	private String bizStatus = "00";
	/** 排序 ：默认 01 接单时间排序  ；02 执行时间倒序 */
	private String orderBy = "01";
	
	/** 条件筛选时，选择的筛选条件 */
	private final ArrayList<HashMap<String, String>> chooseList= new ArrayList<HashMap<String,String>>();
	
	
	/**
	 * Reused by several click cases. The bt_finish branch builds its intent here before
	 * startActivityForResult.
	 */
	private Intent intent;//全局变量
	
	private HorizontalScrollView hs_top;// 上方状态栏
	private ImageView iv_roll;// 横向滚动按钮
	/**
	 * Flipped by each iv_roll click; it decides whether the next click scrolls the status strip
	 * fully right or fully left.
	 */
	private int rollPositionFlag = 1;//默认（1：向右滚动  2：向左滚动 ）
	/**
	 * Read only when a refresh replaces the list: true smooth-scrolls to row 0. Result handlers
	 * set it to false so the user stays near the row just edited.
	 */
	private boolean isRollToFirstPosition = true; 	//默认true 每次从第一个位置开始  操作后设置flase（防止刷新定位到第一个位置）
	
	
	private GridView gd_status;//状态列表
	private ReportListStatusGridAdapter statusGridAdapter;//状态gridview适配器
	/**
	 * Filled by myCountHandler from the count response. Each map carries bizStatus plus a choose
	 * flag, "1" on the selected cell and "0" on the rest.
	 */
	private ArrayList<HashMap<String,String>> statusList;//状态列表集合
	
	private GridView gv_choose;//已选条件列表
	private Button bt_cancle;//取消选中
	private ReportListChoosedGridAdapter choosedGridAdapter;//已选条件适配器
	
	private ImageView iv_sort;//排序
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MyChoosedRevicer myChoosedRevicer;//条件选择返回广播
	
	/**
	 * Kept in a field because submit4Accept reads it after the possible dialog round trip instead
	 * of taking it as an argument.
	 */
	private String flowInstanceId;//接单操作需要
	
	
	/** 维修类型Dialog */
	FirstTypeAdapter dicListAdapter1;
	/**
	 * Built on first use by comDialog() and reused for later accepts.
	 */
	Dialog comDialog;
	ListView listView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_list2);
		super.onCreate(savedInstanceState);
		context = ReportListActivity.this;
		// initView must run first. It sets listType and the URIs that the count request started
		// from initStatusGridView depends on.
		initView();
		initStatusGridView();//初始化状态列表
		initChooseGridView();//初始化条件已选列表
		// Registered after the grids exist, since the receiver updates choosedGridAdapter and
		// gv_choose.
		registerBroadcastRevicer();
	}

	/**
	 * 初始化 title和View
	 */
	private void initView() {
		//获取当前的 列表类型（是那个列表界面： 待办  已办  督办 综合查询）
		listType = getIntent().getStringExtra("listType");
		
		
		iv_sort = (ImageView) findViewById(R.id.iv_sort);
		iv_roll = (ImageView) findViewById(R.id.iv_roll);
		iv_sort.setOnClickListener(this);
		iv_roll.setOnClickListener(this);
		
		// The inherited newReport view serves as the filter button and is handled in onClick under
		// R.id.newReport.
		newReport.setVisibility(View.VISIBLE);
		newReport.setOnClickListener(this);
		newReport.setText("筛选");
		
		
		hs_top = (HorizontalScrollView) findViewById(R.id.hs_top);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		

		
		
		// Lists 01, 02 and 03 share the same count and list endpoints and differ only by the
		// queryType sent; 04 uses the done endpoints. Only 03 hides sorting and shows the scroll
		// button.
		if("01".equals(listType)){//待办
			uri4Status = WarmhomeContants.matterCount;
			uri4List = WarmhomeContants.matterList;
			
			title.setText("待办工作-报事");
			iv_sort.setVisibility(View.VISIBLE);
			iv_roll.setVisibility(View.GONE);
		}else if("04".equals(listType)){//已办
			uri4Status = WarmhomeContants.doneMatterCount;
			uri4List = WarmhomeContants.doneMatterList;
			
			title.setText("已办工作-报事");
			iv_sort.setVisibility(View.VISIBLE);
			iv_roll.setVisibility(View.GONE);
			
		}else if("02".equals(listType)){//督办
			uri4Status = WarmhomeContants.matterCount;
			uri4List = WarmhomeContants.matterList;
			title.setText("督办工作-报事");
			iv_sort.setVisibility(View.VISIBLE);
			iv_roll.setVisibility(View.GONE);
		}else if("03".equals(listType)){//综合查询
			uri4Status = WarmhomeContants.matterCount;
			uri4List = WarmhomeContants.matterList;
			title.setText("综合查询-报事");
			iv_sort.setVisibility(View.GONE);
			iv_roll.setVisibility(View.VISIBLE);
		}
		
		report_PullToRefreshView = (PullToRefreshView) findViewById(R.id.report_PullToRefreshView);
		report_PullToRefreshView.setOnHeaderRefreshListener(this);
		report_PullToRefreshView.setOnFooterRefreshListener(this);
		report_PullToRefreshView.setShowTimeGone(false);
		reportlistview = (ListView) findViewById(R.id.report_main_listView);
		reportlistviewAdapter = new ReportListViewAdapter2(this,listType);
		reportlistview.setAdapter(reportlistviewAdapter);
		reportlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Saved so that the 1009 result can edit this row.
				ReportListActivity.this.position = position;
				Intent it = new Intent(context,ReportDetailActivity.class);
				// The id comes from a TextView inside the row view, not from reportList, so the
				// row layout must fill R.id.flowInstanceId.
				TextView tv = (TextView)view.findViewById(R.id.flowInstanceId);
				String wuId = tv.getText().toString();
				it.putExtra("flowInstanceId", wuId);
				it.putExtra("listType", listType);
				startActivityForResult(it, 1009);
			}
		});
		
	}
	
	/**
	 * 状态列表初始化
	 */
	private void initStatusGridView(){
		gd_status=(GridView)findViewById(R.id.gd_status);
		statusGridAdapter = new ReportListStatusGridAdapter(context);
		gd_status.setAdapter(statusGridAdapter);
		gd_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The status code is read from the cell's tv_bizStatus text. Clicking the status
				// that is already selected returns without any request.
				TextView tv_bizStatus=(TextView)view.findViewById(R.id.tv_bizStatus);
				String status =tv_bizStatus.getText().toString();
				if(status.equals(bizStatus)){
					return;
				}
				// Entries whose bizStatus equals the clicked code get choose "1" and the others
				// get "0". Each entry needs a bizStatus value for the equals call.
				for (HashMap<String, String> hm : statusList) {
					String value = hm.get("bizStatus");
					if(value.equals(status)){
						hm.put("choose", "1");
					}else{
						hm.put("choose", "0");
					}
				}
				
				statusGridAdapter.notifyDataSetChanged();
					
				bizStatus=status;
				isRefresh = true;
				isRollToFirstPosition = true;//每次状态切换都会回到第一个位置
				// Switching status reloads page 1 of the list directly through requestData,
				// without refreshing the counts.
				pageIndex=1;
				requestData();
			}
		});
		
		loadStatusGridViewData();
	}
	
	
	/**
	 * 加载 状态 GridVieW 的数据
	 */
	private void loadStatusGridViewData(){
		// Only a full load (refreshType 0) resets paging and shows the blocking progress dialog. A
		// counts-only refresh runs with no dialog.
		if(refreshType == 0){
			pageIndex=1;
			WarmhomeUtils.showDialog("加载中...", ReportListActivity.this);
			WarmhomeUtils.setCancelable(false);
		}
		HashMap<String, String> hm = new HashMap<String, String>();
		// The count request carries only queryType and the filter parameters, not bizStatus,
		// paging or sort order.
		hm.put("queryType", listType);
		
		/**
		 * 条件搜索 concat 到请求参数中
		 */
		for (HashMap<String, String> chm : chooseList) {
			// Each chip may map to several keys: code "startTime,endTime" with value "a,b" sends
			// startTime=a and endTime=b. The split limit of codes.length keeps values no longer
			// than codes, so codes[i] stays in range. For code "room" with value "A,B", the limit
			// of 1 keeps "A,B" whole. Empty parts are skipped.
			String[] codes = chm.get("code").split(",");
			String[] values = chm.get("value").split(",", codes.length);
			for(int i = 0; i <values.length; i++){
				if(!WarmhomeUtils.isEmpty(values[i])){
					hm.put(codes[i], values[i]);
				}
			}
		}
		
		//订单状态个数请求
		HttpRequestUtils.postRequest(uri4Status,
				hm, new ReportListStatusDataParser(), myCountHandler, context);
	}
	
	/**
	 * 条件已选列表初始化
	 */
	private void initChooseGridView(){
		gv_choose=(GridView)findViewById(R.id.gv_choose);
		bt_cancle=(Button)findViewById(R.id.bt_cancle);
		choosedGridAdapter=new ReportListChoosedGridAdapter(context);
		gv_choose.setAdapter(choosedGridAdapter);
		// Both stay hidden until a filter broadcast adds at least one chip.
		gv_choose.setVisibility(View.GONE);//gridview隐藏
		bt_cancle.setVisibility(View.GONE);//取消按钮隐藏
		
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing all filters reloads the counts, and through refreshType 0 the list as
				// well, scrolled back to the first position.
				chooseList.clear();
				choosedGridAdapter.notifyDataSetChanged();
				gv_choose.setVisibility(View.GONE);//gridview隐藏
				bt_cancle.setVisibility(View.GONE);//取消按钮隐藏
				isRollToFirstPosition = true;
				loadStatusGridViewData();
			}
		});
	}
	
	
	/**
	 * 报修--列表数据请求
	 */
	private void requestData() {
		// Always shows the progress dialog; myListHandler closes it whatever the outcome.
		WarmhomeUtils.showDialog("加载中...", ReportListActivity.this);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("queryType", listType);
		hm.put("pageIndex", pageIndex+"");
		hm.put("bizStatus", bizStatus);
		// orderBy is left out when empty; otherwise it is 01 or 02, as toggled by iv_sort.
		if(!WarmhomeUtils.isEmpty(orderBy)){
			hm.put("orderBy",orderBy);
		}
		// Same filter expansion as in loadStatusGridViewData, so counts and rows are fetched under
		// identical conditions.
		for (HashMap<String, String> chm : chooseList) {
			String[] codes = chm.get("code").split(",");
			String[] values = chm.get("value").split(",", codes.length);
			for(int i = 0; i <values.length; i++){
				if(!WarmhomeUtils.isEmpty(values[i])){
					hm.put(codes[i], values[i]);
				}
			}
		}
		
		HttpRequestUtils.postRequest(uri4List, hm,
				new ReportListParser2(), myListHandler, context);
	}

	Handler myCountHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// A null map, or one without data, counts as failure. The dialog closes, a toast shows
			// and the header spinner stops, and the old strip stays as it was.
			if (rMap  != null&&rMap.get("data")!=null) {
				statusList=(ArrayList<HashMap<String, String>>)rMap.get("data");
				
				int size=statusList.size();
				int length=80;
				DisplayMetrics dm = new DisplayMetrics();  
				getWindowManager().getDefaultDisplay().getMetrics(dm);  
				float density = dm.density; 
				// The grid is widened to one 80 dp column per status so that it lays out as a
				// single row inside hs_top. With 5 statuses at density 2.0, the grid is 5*80*2 =
				// 800 px wide with 160 px columns.
				int gridviewWidth = (int) (size * (length) * density);  
				int itemWidth = (int) (length * density);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
						gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);  
				gd_status.setLayoutParams(params); // 设置GRIDVIEW布局参数,横向布局的关键      
				gd_status.setColumnWidth(itemWidth); // 设置列表项宽      
				gd_status.setNumColumns(size); // 设置列数量=列表集合数  
				
				boolean hasChoosed=false;
				for (HashMap<String, String> hm : statusList) {
					String value = hm.get("bizStatus");
					if(value.equals(bizStatus)){
						hm.put("choose", "1");
						hasChoosed=true;
					}else{
						hm.put("choose", "0");
					}
				}
				
				// If the selected bizStatus is missing from the new counts, the first status
				// becomes selected and paging restarts at page 1. With an empty list nothing is
				// selected and bizStatus keeps its value.
				if(!hasChoosed&&statusList.size()>0){
					statusList.get(0).put("choose", "1");
					refreshType = 0;
					isRefresh = true;
					pageIndex=1;
					bizStatus=statusList.get(0).get("bizStatus");
				}
			
				statusGridAdapter.setDatas(statusList);
				statusGridAdapter.notifyDataSetChanged();
				
				// With refreshType 0 the list request follows, and its handler closes the dialog.
				// With refreshType 1 the handler stops here and resets it to 0 for the next load.
				if(refreshType == 0){
					requestData();
				}else{
					refreshType = 0;
				}
			}
			else {
				WarmhomeUtils.cancelDialog();
				WarmhomeUtils.toast(context, "加载失败,请重试");
				refreshType = 0;
				report_PullToRefreshView.onHeaderRefreshComplete();
			} 
		};
	};

	Handler myListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// The parser must supply matchTotal and pageIndex as Integer values. A null map
				// only toasts the network failure.
				final int matchTotal = (Integer) rMap.get("matchTotal");
				if (matchTotal > 0) {
					
					pageIndex=(Integer)rMap.get("pageIndex");
					
					report_PullToRefreshView.setVisibility(View.VISIBLE);
					rl_notData.setVisibility(View.GONE);
					// Load-more is enabled whenever at least one match exists.
					report_PullToRefreshView.setPULLUPABLE(true);
					ArrayList<HashMap<String,String>> treportList=(ArrayList<HashMap<String, String>>)(rMap.get("data"));
					
					if (isRefresh) {
						// The previous list is cleared before it is replaced; the adapter then
						// receives the new list through setDatas.
						if (reportList != null) {
							reportList.clear();
						}
						reportList=treportList;
						reportlistviewAdapter.setDatas(reportList);
						if (isRollToFirstPosition) {
							reportlistview.smoothScrollToPosition(0);
						}
					} else {
						// Load-more appends to reportList in place. An empty page adds nothing.
						if (treportList != null && treportList.size() > 0) {
							reportList.addAll(treportList);
						}
					}
					reportlistviewAdapter.notifyDataSetChanged();
				} else {
					// Zero matches on a refresh swaps the list for the no-data view. On load-more,
					// zero matches only shows a toast.
					if (isRefresh) {
						report_PullToRefreshView.setVisibility(View.GONE);
						rl_notData.setVisibility(View.VISIBLE);
						reportlistviewAdapter.clearDatas();
						reportlistviewAdapter.notifyDataSetChanged();
					} else {
						WarmhomeUtils.toast(context, "没有更多数据");
					}
				}
			} else {
				WarmhomeUtils.toast(context, "请求网络失败！");
			}
			// Runs for every outcome, so neither the progress dialog nor either pull indicator
			// stays up.
			WarmhomeUtils.cancelDialog();
			// 刷新完成
			report_PullToRefreshView.onHeaderRefreshComplete();
			report_PullToRefreshView.onFooterRefreshComplete();
		};
	};
	
	Handler submitFPHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if(rMap!=null){
				// updateResult 0 means the order was accepted. Any other value toasts failure and
				// leaves the row unchanged. The map must hold updateResult as an Integer.
				if(((Integer)rMap.get("updateResult"))==0){
					WarmhomeUtils.toast(context, "接单成功！");
					//接单成功后，更新数据statu的个数  
					loadStatusGridViewData();
					
					// The count reload just started is asynchronous, so this local edit shows
					// first. That reload uses whatever refreshType holds, so with 0 the list
					// reloads too.
					String statusCode = rMap.get("statusCode").toString();
					String statusName = rMap.get("statusDesc").toString();
					// Under bizStatus "00" the row stays and shows its new status. Under any other
					// status it no longer belongs in the list and is removed.
					if("00".equals(bizStatus)){
						//操作成功后刷新当前  状态 和 状态的名称   
						reportList.get(position).put("statusCode", statusCode);
						reportList.get(position).put("statusName", statusName);
					}else{//其他状态下，把当前项移除
						reportList.remove(position);
					}
					reportlistviewAdapter.notifyDataSetChanged();
				}else{//接单失败的处理  
					WarmhomeUtils.toast(context, "接单失败！");
				}
			}else{
				WarmhomeUtils.toast(context, "请求网络失败！");
			}
			WarmhomeUtils.cancelDialog();
		};
	};
	
	
	/**
	 * 点击事件监听
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//条件筛选
		case R.id.newReport:
			// The filter screen is started without a result; its choices come back through the TAG
			// broadcast.
			intent = new Intent(context, ReportListFiltrateActivity.class);
			startActivity(intent);
			break;
			
		
		//条件删除操作
		case R.id.iv_close:
			// The close icon's tag is read as the chip's index in chooseList. Removing that chip
			// and reloading applies the remaining filters.
			int pn = (Integer) view.getTag();
			chooseList.remove(pn);
			choosedGridAdapter.notifyDataSetChanged();
			if(chooseList.size() < 1){
				gv_choose.setVisibility(View.GONE);//gridview隐藏
				bt_cancle.setVisibility(View.GONE);//取消按钮隐藏
			}
			isRollToFirstPosition = true;
			loadStatusGridViewData();
			break;
			
		//排序
		case R.id.iv_sort:
			// Flips between 01 and 02 and reloads from the top. onHeaderRefresh does not use its
			// view argument, so null is passed.
			if("01".equals(orderBy)){
				orderBy = "02";
				iv_sort.setImageResource(R.drawable.icon_bao_1_1);
                onHeaderRefresh(null);
			}else{
				orderBy = "01";
				iv_sort.setImageResource(R.drawable.icon_bao_1);
                onHeaderRefresh(null);
			}
			break;
			
		//横向滚动
		case R.id.iv_roll:
			if (rollPositionFlag == 1) {
				rollPositionFlag = 2;
				// Posting defers the scroll and icon swap until the current click handling
				// returns. The new icon shows the direction the next click will scroll.
				new Handler().post(new Runnable() {
					public void run() {
						hs_top.fullScroll(View.FOCUS_RIGHT);
						iv_roll.setImageResource(R.drawable.drawable_bg_rollbutton_left);
					}
				});
			} else {
				rollPositionFlag = 1;
				new Handler().post(new Runnable() {
					public void run() {
						hs_top.fullScroll(View.FOCUS_LEFT);
						iv_roll.setImageResource(R.drawable.drawable_bg_rollbutton_right);
					}
				});
			}
			break;

		//未接单操作后，跳转到-- 处理页面
		case R.id.bt_finish://处理 （维修 报事  投诉 建议  处理页面）
			
			// isFault "Y" goes to FinishReport2Activity. Otherwise, matterType 3020 opens
			// FinishReport1Activity as a complaint with classType 2, and any other type opens it
			// with classType 1. All three use request code 1007.
			position = (Integer)(view.getTag());
			String isFault = reportList.get(position).get("isFault");
			String faultId = reportList.get(position).get("faultId");
			String matterType = reportList.get(position).get("matterType");
			if ("Y".equals(isFault)) {
				Intent finish = new Intent(context, FinishReport2Activity.class);
				finish.putExtra("flowInstanceId",
						reportList.get(position).get("flowInstanceId"));
				finish.putExtra("faultId", faultId);
				startActivityForResult(finish, 1007);
			} else {

				// matterType, when not empty, must be numeric, since it is parsed with
				// Integer.parseInt.
				if (!WarmhomeUtils.isEmpty(matterType)
						&& Integer.parseInt(matterType) == 3020) {
					// 投诉
					intent = new Intent(this,
							FinishReport1Activity.class);
					intent.putExtra("flowInstanceId",
							reportList.get(position).get("flowInstanceId"));
					intent.putExtra("classType", 2);

					String byComplaintPersonId = reportList.get(
							position).get("complianEmployIds");
					String byComplaintPersonName = reportList.get(
							position).get("complianEmployNames");
					// The complainee id and name are passed only when both are present.
					if (!WarmhomeUtils.isEmpty(byComplaintPersonId)
							&& !WarmhomeUtils
									.isEmpty(byComplaintPersonName)) {
						intent.putExtra("byComplaintPersonId",
								byComplaintPersonId);
						intent.putExtra("byComplaintPersonName",
								byComplaintPersonName);
					}
				} else {
					// 跳转到完成事件页面
					intent = new Intent(this,
							FinishReport1Activity.class);
					intent.putExtra("flowInstanceId",
							reportList.get(position).get("flowInstanceId"));
					intent.putExtra("classType", 1);
				}

				startActivityForResult(intent, 1007);
			}
			break;
			
		//未接单时候的操作
		case R.id.bt_accept:
			
			position = (Integer) view.getTag();
			// Accepting first asks the server whether the matter needs a maintenance type (see
			// requestMaintenanceMatter). Nothing happens when the row has no flowInstanceId.
			flowInstanceId = reportList.get(position).get("flowInstanceId");
			if(!WarmhomeUtils.isEmpty(flowInstanceId)){
				requestMaintenanceMatter(flowInstanceId);
				
			}
			
			break;
		//转派  转单操作
		case R.id.bt_change:
			
			position = (Integer)(view.getTag());
			String specifiedUserId = reportList.get(position).get("specifiedUserId");
			String specifiedUserName= reportList.get(position).get("specifiedUserName");
			// specifiedUserName is only logged; the transfer screen receives only the id.
			if(!WarmhomeUtils.isEmpty(specifiedUserName)){
				LogUtil.i("mj", "已接单人："+specifiedUserName);
			}
			Intent change = new Intent(context, ReportManageActivity.class);
			change.putExtra("flowInstanceId",
					reportList.get(position).get("flowInstanceId"));
			change.putExtra("specifiedUserId", specifiedUserId);
			// The type extra equals the request code, here 1004, as with 1002 and 1003 below.
			change.putExtra("type", 1004);
			startActivityForResult(change, 1004);
			
			break;
		//关注
		case R.id.bt_focus:
			position = (Integer)(view.getTag());
			Intent focus = new Intent(this,ReportManageActivity.class);
			focus.putExtra("flowInstanceId",
					reportList.get(position).get("flowInstanceId"));
			focus.putExtra("type", 1002);
			startActivityForResult(focus, 1002);
			
			break;
		//关闭
		case R.id.bt_close:
			
			position = (Integer)(view.getTag());
			Intent close = new Intent(context, ReportManageActivity.class);
			close.putExtra("flowInstanceId",
					reportList.get(position).get("flowInstanceId"));
			close.putExtra("type", 1003);
			startActivityForResult(close, 1003);
			
			break;
			
		//回复
		case R.id.bt_reply:
			
			// Reply starts without a result and does not set position, so nothing is patched on
			// return.
			intent = new Intent(context, ReportManageActivity.class);
			intent.putExtra("flowInstanceId", reportList.get(((Integer)view.getTag()).intValue()).get("flowInstanceId"));
			intent.putExtra("type", 1005);
			startActivity(intent);
			
			break;
			
		//派单
		case R.id.bt_fenpei:
			
			position = (Integer)(view.getTag());
			String id = reportList.get(position).get("flowInstanceId");
			if (!WarmhomeUtils.isEmpty(id)) {
				matterType = reportList.get(position).get("matterType");
				Intent it = new Intent(context, ReportDistributionActivity.class);
				it.putExtra("flowInstanceId", id);
				
				// Without a matterType the distribution type defaults to 2. Otherwise
				// getDistributionReportType maps it (3020 gives 3, for example), and the type and
				// its name are passed on.
				if (WarmhomeUtils.isEmpty(matterType)) {
					it.putExtra("distributionType", 2);
				}else{
					int distributionType = getDistributionReportType(Integer.parseInt(reportList.get(position)
							.get("matterType")));
					it.putExtra("distributionType", distributionType);
					it.putExtra("matterType", matterType);
					
					String matterTypeName=reportList.get(position).get("matterTypeName");
					if(!WarmhomeUtils.isEmpty(matterTypeName)){
						it.putExtra("typeValue", matterTypeName);
					}
				}
				String buildingId = reportList.get(position).get("buildingId");
				String unitId = reportList.get(position).get("unitId");
				String areaId = reportList.get(position).get("areaId");
				//当事件位置为空时  applyAddr 转递 此值
				String applyAddr = reportList.get(position).get("applyAddr");
				
				
				// Only the most specific known location is sent: unit before building before area.
				// applyAddr goes along separately whenever it is non-empty.
				if(!WarmhomeUtils.isEmpty(unitId)){
					it.putExtra("unitId", unitId);
				}else if(!WarmhomeUtils.isEmpty(buildingId)){
					it.putExtra("buildingId", buildingId);
				}else if(!WarmhomeUtils.isEmpty(areaId)){
					it.putExtra("areaId", areaId);
				}
				if (applyAddr != null && !"".equals(applyAddr)) {
					it.putExtra("reportAddress", applyAddr);
				}
				startActivityForResult(it, 1006);
			}
			
		default:
			break;
		}
	}
	
	// 事件类型 -> 派单类型
	private int getDistributionReportType(int type) {
		// Codes 1010, 1020, 1030, 1040 and 3010 give 1; 2010 through 2070 give 2; 3020 gives 3;
		// any other code returns 0. For example, 2030 maps to 2.
		int reportType = 0;

		switch (type) {

		case 1010:
			reportType = 1;
			break;
		case 1020:
			reportType = 1;
			break;
		case 1030:
			reportType = 1;
			break;

		case 1040:
			reportType = 1;
			break;

		case 2010:
			reportType = 2;
			break;

		case 2020:
			reportType = 2;
			break;

		case 2030:
			reportType = 2;
			break;

		case 2040:
			reportType = 2;
			break;
		case 2050:
			reportType = 2;
			break;
		case 2060:
			reportType = 2;
			break;
		case 2070:
			reportType = 2;
			break;
		case 3010:
			reportType = 1;
			break;
		case 3020:		// 投诉
			reportType = 3;
			break;

		default:

			break;
		}
		return reportType;
	}
	
	private void requestMaintenanceMatter(String flowInstanceId){
		// maintenance "Y" closes the progress dialog and lets the user pick a type in comDialog.
		// Any other value submits at once with null, which leaves isMaintenanceMatter out of the
		// request. In that case the progress dialog stays open, and submit4Accept shows it again.
		Handler handler = new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// The parser's map must contain maintenance. A null map toasts and closes the
					// dialog.
					String maintenance = rMap.get("maintenance").toString();
					//接单前询问
					if("Y".equals(maintenance)){
						WarmhomeUtils.cancelDialog();
						comDialog();
					}else{
						submit4Accept(null);
					}
				}else{
					WarmhomeUtils.toast(context, "请求失败");
					WarmhomeUtils.cancelDialog();
				}
			};
		};
		HashMap<String, String> rMap = new HashMap<String, String>();
		rMap.put("flowInstanceId", flowInstanceId);
		WarmhomeUtils.showDialog("处理中...", ReportListActivity.this);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.getMaintenance, rMap,
				new ReportListIFMaintenanceParser(),handler, context);
	}
	//点击详情 后，按钮状态改变  在详情界面的操作成功后，要刷新详情界面 和 此界面的 操作按钮和状态  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch acts only when data is non-null, so a child that finishes without result
		// data changes nothing. position still names the row from the click that started the
		// child.
		super.onActivityResult(requestCode, resultCode, data);
		//刷新状态  和 反操作  
		if(requestCode == 1004){//转派
			if(data != null){
				// refreshType 1 refreshes the counts only; the row is edited locally instead of
				// reloading the list.
				refreshType = 1;
				isRollToFirstPosition = false;
				loadStatusGridViewData();
				// Other list types only refresh the counts and show the toast. Under query, the
				// row is removed unless bizStatus is 00 or 02.
				if("01".equals(listType)){//待办  转派成功后直接移除
					reportList.remove(position);
				}else if("03".equals(listType)){//综合查询  转派后仍留在列表中，更新状态与处理人name
					String statusCode = data.getStringExtra("statusCode");
					String statusName = data.getStringExtra("statusDesc");
					String userName=data.getStringExtra("userName");
					if("00".equals(bizStatus) || "02".equals(bizStatus)){
						reportList.get(position).put("statusCode", statusCode);
						reportList.get(position).put("statusName", statusName);
						reportList.get(position).put("specifiedUserName", userName);
						
					}else{
						reportList.remove(position);
					}
				}
				reportlistviewAdapter.notifyDataSetChanged();
				WarmhomeUtils.toast(context, "转单成功！");
			}
		}else if(requestCode == 1007){//完成报事
			if(data != null){
				// Completion removes the row locally and refreshes the counts only.
				if(reportList != null){
					reportList.remove(position);
					refreshType = 1;
					isRollToFirstPosition = false;
					loadStatusGridViewData();
					reportlistviewAdapter.notifyDataSetChanged();
				}
			}
		}else if(requestCode == 1002){//关注
			
			if(data != null){
				// Increments the row's focusCount: empty or missing becomes "1", and "4" becomes
				// "5". Any other value must be an integer string.
				String focusCount = reportList.get(position).get("focusCount");
				if(WarmhomeUtils.isEmpty(focusCount)){
					focusCount = "1";
				}else{
					focusCount = (Integer.valueOf(focusCount)+1)+"";
				}
				reportList.get(position).put("focusCount", focusCount);
				reportlistviewAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == 1003){//关闭
			//只有    综合查询时候    才处理关闭结果
			if(data != null){
				// Only the query list reacts. Counts refresh with refreshType 1 and the list is
				// not reloaded.
				if("03".equals(listType)){
					refreshType = 1;
					String statusCode = data.getStringExtra("statusCode");
					String statusName = data.getStringExtra("statusDesc");
					if("00".equals(bizStatus)){
						reportList.get(position).put("statusCode", statusCode);
						reportList.get(position).put("statusName", statusName);
					}else{
						reportList.remove(position);
					}
					reportlistviewAdapter.notifyDataSetChanged();
					isRollToFirstPosition = false;
					loadStatusGridViewData();
				}
			}
		}else if(requestCode == 1006){//手动分派     匹配
			//操作之后刷新 状态和undo操作  false 不滚动到第一个位置，同时刷新状态列表
			if(data != null){
				// Unlike the other branches, refreshType is 0 here. The count response therefore
				// also reloads page 1 of the list, replacing these local edits when it arrives.
				// isRollToFirstPosition false keeps the scroll position.
				refreshType = 0;
				isRefresh = true;
				isRollToFirstPosition = false;
				loadStatusGridViewData();
				String statusCode = data.getStringExtra("statusCode");
				String statusName = data.getStringExtra("statusDesc");
				// userId must be present in data, because it is compared against the signed-in
				// user's id. A match keeps the row with its new status; otherwise the row is
				// removed.
				String userId = data.getStringExtra("userId");
				
				//当选中状态为待办时，判断当前  报事的处理人  和 当前用户
				if("00".equals(bizStatus)){
					//待办时 指派给自己  操作成功后刷新当前  状态 和 状态的名称   
					if(userId.equals(WarmhomeContants.USERINFO.getUserid())){
						reportList.get(position).put("statusCode", statusCode);
						reportList.get(position).put("statusName", statusName);
					}else{
						reportList.remove(position);
					}
					
				}else{
					//当查看的是别的状态时，操作后删除列表中该条数据
					reportList.remove(position);
				}
				reportlistviewAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == 1009){//详情
			if(data != null){
				if("02".equals(listType)){//督办列表  ，从详情界面关注之后   返回需要更改listViewitem
					// Same focusCount increment as the 1002 branch: empty becomes "1".
					String focusCount = reportList.get(position).get("focusCount");
					if(WarmhomeUtils.isEmpty(focusCount)){
						focusCount = "1";
					}else{
						focusCount = (Integer.valueOf(focusCount)+1)+"";
					}
					reportList.get(position).put("focusCount", focusCount);
					reportlistviewAdapter.notifyDataSetChanged();
				}else if("01".equals(listType)){//待办列表 在详情操作后  刷新列表并统计订单状态个数
					// Relies on refreshType being 0, so the count load also reloads the list from
					// page 1 while keeping the scroll position.
					isRefresh = true;
					isRollToFirstPosition = false;
					loadStatusGridViewData();
				}
			}
		}
	}

	/** 维修类型Dialog */
	void comDialog() {
		// The dialog, its list and its adapter are built once. Item clicks go to this activity's
		// onItemClick.
		if (comDialog == null) {
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_report_manager_common);

			listView1 = (ListView) comDialog.findViewById(R.id.listView1);

			dicListAdapter1 = new FirstTypeAdapter(context);
			dicListAdapter1.setResource(R.layout.layout_chuzu_choose_rightitem);
			listView1.setAdapter(dicListAdapter1);

			listView1.setOnItemClickListener(this);
		}
		comDialog.show();
		// The choices are reloaded every time the dialog is shown.
		loadMaintenanceMatterData();
	}
	
	/* 维修Dialog数据初始化 */
	void loadMaintenanceMatterData() {
		ArrayList<DicModel> list = new ArrayList<DicModel>();
		DicModel dm = new DicModel();
		WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
		
		// Codes and labels come from two parallel string arrays paired by index. The value array
		// must be at least as long as the code array.
		String[] tempValue = getResources().getStringArray(
				R.array.isMaintenanceMatter_list_value);
		String[] tempCode = getResources().getStringArray(
				R.array.isMaintenanceMatter_list_code);
		for(int i = 0; i < tempCode.length ;i++){
			dm = new DicModel();
			dm.setCode(tempCode[i]);
			dm.setValue(tempValue[i]);
			list.add(dm);
		}
		
		dicListAdapter1.setDatas(list);
		dicListAdapter1.notifyDataSetChanged();
	}
	
	void submit4Accept(String isMaintenanceMatter){
		HashMap<String, String> acceptreportMap = new HashMap<String, String>();
		// A null or empty type leaves isMaintenanceMatter out of the request.
		if(!WarmhomeUtils.isEmpty(isMaintenanceMatter)){
			acceptreportMap.put("isMaintenanceMatter", isMaintenanceMatter);
		}
		// Uses the flowInstanceId field set by bt_accept.
		acceptreportMap.put("flowInstanceId", flowInstanceId);
		
		WarmhomeUtils.showDialog("处理中...", ReportListActivity.this);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.F_BG_CUSTOMER_ENVET_003, acceptreportMap,
				new CommonParser(), submitFPHandler, ReportListActivity.this);
	}
	
	/* 维修 Dialog事件监听 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The selected code comes from the row's leftcode text. The position parameter shadows the
		// field, so submitFPHandler still edits the row recorded by bt_accept.
		String code = ((TextView) view.findViewById(R.id.leftcode)).getText().toString();
		comDialog.cancel();
		submit4Accept(code);
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load-more goes straight to the list request with the current pageIndex and does not
		// refresh the counts.
		isRefresh = false;
		isRollToFirstPosition = false;
		requestData();
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down goes through the count request, which chains into page 1 of the list while
		// refreshType is 0.
		isRefresh = true;
		isRollToFirstPosition = true;
		loadStatusGridViewData();
	}
	
	//广播返回
	private void registerBroadcastRevicer(){
			myChoosedRevicer = new MyChoosedRevicer();
			// The filter matches action TAG only; onReceive checks the action again.
			IntentFilter it = new IntentFilter(TAG);
			context.registerReceiver(myChoosedRevicer,it);
		}
		
		public void unregisterReceiver(){
			// Exceptions from unregistering, such as a receiver that is already unregistered, are
			// ignored, and the field is cleared either way.
			try {
				context.unregisterReceiver(myChoosedRevicer);
			} catch (Exception e) {
				
			}
			myChoosedRevicer = null;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterReceiver();
		}
		
		//条件选择返回广播接受者
		class MyChoosedRevicer extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				
				//防止其他地方发送错误的广播，使得本Revicer收到其他广播造成的误操作
				if(intent==null||!TAG.equals(intent.getAction())){
					return;
				}
				
				// Each broadcast replaces all filters instead of adding to them. Each chip map
				// holds name for display, code for the request key or keys, and value.
				chooseList.clear();
				
				//应用渠道ID
				String applyMethod_temp=intent.getStringExtra("applyMethod");
				//应用渠道名称
				String applyMethodName_temp=intent.getStringExtra("applyMethodName");
				//接受开始时间
				String startTime_temp=intent.getStringExtra("startTime");
				//接单结束时间
				String endTime_temp=intent.getStringExtra("endTime");
				//接单时间显示
				String startTimeName_temp=intent.getStringExtra("startTimeName");
				//指定处理人ID
				String specifiedUserId_temp=intent.getStringExtra("specifiedUserId");
				//指定处理人名称
				String specifiedUserName_temp=intent.getStringExtra("specifiedUserName");
				//事件类型
				String matterType_temp=intent.getStringExtra("matterType");
				//	事件类型名称
				String matterTypeName_temp=intent.getStringExtra("matterTypeName");
				//事件关键字
				String eventDetail_temp=intent.getStringExtra("eventDetail");
				//房屋地址
				String room_temp=intent.getStringExtra("room");
				
				//选择了应用渠道
				if(!WarmhomeUtils.isEmpty(applyMethod_temp)){
					// Chips are added in a fixed order: channel, handler, time range, type,
					// keyword, room.
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("name", applyMethodName_temp);
					hm.put("code", "applyMethod");
					hm.put("value", applyMethod_temp);
					chooseList.add(hm);
				}
				//选择了指定处理人
				if(!WarmhomeUtils.isEmpty(specifiedUserId_temp)){
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("name", specifiedUserName_temp);
					hm.put("code", "specifiedUserId");
					hm.put("value", specifiedUserId_temp);
					chooseList.add(hm);
				}
				//选择了接单时间区间
				if(!WarmhomeUtils.isEmpty(startTime_temp)||!WarmhomeUtils.isEmpty(endTime_temp)){
					// Added when either end is non-empty. It packs both keys into one chip, which
					// the request builders split apart again.
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("name", startTimeName_temp);
					hm.put("code", "startTime,endTime");
					hm.put("value", startTime_temp+","+endTime_temp);
					chooseList.add(hm);
				}
				//选择了事件类型
				if(!WarmhomeUtils.isEmpty(matterType_temp)){
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("name", matterTypeName_temp);
					hm.put("code", "matterType");
					hm.put("value", matterType_temp);
					chooseList.add(hm);
				}
				//选择了事件关键字
				if(!WarmhomeUtils.isEmpty(eventDetail_temp)){
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("name", eventDetail_temp);
					hm.put("code", "eventDetail");
					hm.put("value", eventDetail_temp);
					chooseList.add(hm);
				}
				//选择了房屋地址
				if(!WarmhomeUtils.isEmpty(room_temp)){
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("name", room_temp);
					hm.put("code", "room");
					hm.put("value", room_temp);
					chooseList.add(hm);
				}

				choosedGridAdapter.setDatas(chooseList);
				choosedGridAdapter.notifyDataSetChanged();
				
				// The chip strip and the cancel button show only while at least one filter is set.
				if(chooseList.size() > 0){
					gv_choose.setVisibility(View.VISIBLE);
					bt_cancle.setVisibility(View.VISIBLE);
				}else{
					gv_choose.setVisibility(View.GONE);
					bt_cancle.setVisibility(View.GONE);
				}
				
				// Every filter change reloads the counts and, with refreshType 0, the list from
				// the top.
				isRollToFirstPosition = true;
				loadStatusGridViewData();
			}
		}
}

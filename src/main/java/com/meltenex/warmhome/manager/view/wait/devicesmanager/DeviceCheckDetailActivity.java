/*
 * Shows the detail of one inspection record, picked by the "checkRecordId" intent extra. When the
 * "isFault" extra is "Y", a tab bar switches between a parameter list and a fault-detail panel,
 * starting on the fault panel; otherwise only the parameter list is shown. Each view posts the
 * record id to its own endpoint through HttpRequestUtils with a parser and a Handler. The handler
 * closes the loading dialog and fills either the list adapter or the fault text fields and picture
 * grids. A request is sent only while its cached result (paramList or faultMap) is still empty, so
 * switching tabs reuses data already loaded.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceCheckParamsDetailAdapter;
import com.meltenex.warmhome.manager.adapter.PicAdapter1;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.DeviceCheckParamsDetailParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceFaultDetailParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 巡检详情
 */
public class DeviceCheckDetailActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG  = DeviceCheckDetailActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Overwritten by the intent extra in initConstants; a missing extra leaves null, which every
	 * "Y".equals check treats as a non-fault record.
	 */
	private String isFault = "N";
	private RelativeLayout rl_top;
	private ListView lv_myList;
	private TextView tv_param, tv_fault;
	private ImageView iv_param, iv_fault;
	private DeviceCheckParamsDetailAdapter paramsDetailAdapter;
	private DeviceCheckParamsDetailParser mParamDetailParser;
	private Handler mParamDetailHandler;
	private ArrayList<HashMap<String, String>> paramList;
	private DeviceFaultDetailParser mFaultDetailParser;
	private Handler mFaultDetailHandler;
	private HashMap<String, Object> faultMap;
	private String checkRecordId;
	private View ly_faultDetail;
	private TextView tv_deviceName, tv_faultLevel, tv_problemRemark, tv_foundTime, tv_repairStartTime;
	private TextView tv_repairEndTime, tv_causeAnalysis, tv_processRemark, tv_effectAfter, tv_deviceStopTime;
	private GridView gd_pic, gd_handlerpic;
	private PicAdapter1 picAdapter, handlerPicAdapter;
	/**
	 * Start as 70 dp and are converted to pixels once in initConstants; they are the cell size
	 * handed to each PicAdapter1.
	 */
	private int mWidth = 70, mHeight = 70;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// A restored instance calls super and then finishes at once, so the fields built in
		// initConstants are never set up for it.
		if (savedInstanceState != null) {
			super.onCreate(savedInstanceState);
			finish();
		} else {
			// initConstants must run before initView, because initView binds the adapter and
			// starts requests that use the parsers and handlers created there.
			setContentView(R.layout.activity_device_check_detail);
			super.onCreate(savedInstanceState);
			mContext = this;
			initConstants();
			initView();
		}
	}

	private void initView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		lv_myList = (ListView) findViewById(R.id.lv_myList);
		lv_myList.setAdapter(paramsDetailAdapter);
		ly_faultDetail = findViewById(R.id.ly_faultDetail);
		LogUtil.i(TAG, "是否有故障：" + isFault);
		// The tab views and fault fields are looked up only in this branch, so they stay null for
		// non-fault records; onClick and load2UI4FaultDetail are reachable only from here.
		if ("Y".equals(isFault)) {
			rl_top.setVisibility(View.VISIBLE);
			title.setText("巡检详情");
			tv_param = (TextView) findViewById(R.id.tv_param);
			tv_fault = (TextView) findViewById(R.id.tv_fault);
			iv_param = (ImageView) findViewById(R.id.iv_param);
			iv_fault = (ImageView) findViewById(R.id.iv_fault);
			tv_param.setOnClickListener(this);
			tv_fault.setOnClickListener(this);
			tv_deviceName = (TextView) findViewById(R.id.tv_deviceName);
			tv_faultLevel = (TextView) findViewById(R.id.tv_faultLevel);
			tv_problemRemark = (TextView) findViewById(R.id.tv_problemRemark);
			tv_foundTime = (TextView) findViewById(R.id.tv_foundTime);
			tv_repairStartTime = (TextView) findViewById(R.id.tv_repairStartTime);
			tv_repairEndTime = (TextView) findViewById(R.id.tv_repairEndTime);
			tv_causeAnalysis = (TextView) findViewById(R.id.tv_causeAnalysis);
			tv_processRemark = (TextView) findViewById(R.id.tv_processRemark);
			tv_effectAfter = (TextView) findViewById(R.id.tv_effectAfter);
			tv_deviceStopTime = (TextView) findViewById(R.id.tv_deviceStopTime);
			gd_pic = (GridView) findViewById(R.id.gd_pic);
			gd_handlerpic = (GridView) findViewById(R.id.gd_handlerpic);
			ly_faultDetail.setVisibility(View.VISIBLE);
			lv_myList.setVisibility(View.GONE);
			// The fault detail loads first; the parameter list is requested only when its tab is
			// tapped.
			requestFaultDetailFromNet();
		} else {
			rl_top.setVisibility(View.GONE);
			title.setText("参数详情");
			ly_faultDetail.setVisibility(View.GONE);
			lv_myList.setVisibility(View.VISIBLE);
			requestParamDetailFromNet();
		}

	}

	private void initConstants() {
		mWidth = WarmhomeUtils.dip2px(mContext, mWidth);
		mHeight = WarmhomeUtils.dip2px(mContext, mHeight);
		checkRecordId = getIntent().getStringExtra("checkRecordId");
		isFault = getIntent().getStringExtra("isFault");
		paramsDetailAdapter = new DeviceCheckParamsDetailAdapter(mContext);
		mParamDetailParser = new DeviceCheckParamsDetailParser();
		// A Handler built without a Looper binds to the thread running initConstants, the UI
		// thread, so handleMessage may update views directly.
		mParamDetailHandler = new Handler() {
			@SuppressWarnings("unchecked") @Override public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				// A null msg.obj is reported as a network failure, while a map with a missing or
				// empty "data" list is reported as a device with no parameters.
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// Kept in a field because requestParamDetailFromNet checks it to decide
					// whether to request again.
					paramList = (ArrayList<HashMap<String, String>>) rMap.get("data");
					if (paramList != null && paramList.size() > 0) {
						paramsDetailAdapter.setDatas(paramList);
						paramsDetailAdapter.notifyDataSetChanged();
					} else {
						WarmhomeUtils.toast(mContext, "该设备没有设置参数");
					}
				} else {
					WarmhomeUtils.toast(mContext, "请求失败，请检查网络！");
				}
			}
		};
		// The fault parser and handler exist only for fault records; elsewhere they stay null, and
		// no path reaches requestFaultDetailFromNet then.
		if ("Y".equals(isFault)) {
			mFaultDetailParser = new DeviceFaultDetailParser();
			mFaultDetailHandler = new Handler() {
				@SuppressWarnings("unchecked") @Override public void handleMessage(Message msg) {
					WarmhomeUtils.cancelDialog();
					Map<String, Object> rMap = (Map<String, Object>) msg.obj;
					if (rMap != null) {
						faultMap = (HashMap<String, Object>) rMap.get("data");
						if (faultMap != null) {
							load2UI4FaultDetail();
						} else {
							WarmhomeUtils.toast(mContext, "该设备没有故障信息");
						}
					} else {
						WarmhomeUtils.toast(mContext, "请求失败，请检查网络！");
					}
				}
			};
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_param: {//参数
			// Tapping the tab that is already showing does nothing; switching shows the list and
			// its indicator, hides the fault panel and recolours both labels.
			if (lv_myList.getVisibility() != View.VISIBLE) {
				lv_myList.setVisibility(View.VISIBLE);
				iv_param.setVisibility(View.VISIBLE);
				ly_faultDetail.setVisibility(View.GONE);
				iv_fault.setVisibility(View.GONE);
				tv_param.setTextColor(getResources().getColor(R.color.juhuangse));
				tv_fault.setTextColor(getResources().getColor(R.color.textColorNormal));
				requestParamDetailFromNet();
			}
			break;
		}
		case R.id.tv_fault: {//故障详情
			if (ly_faultDetail.getVisibility() != View.VISIBLE) {
				lv_myList.setVisibility(View.GONE);
				// The parameter indicator becomes INVISIBLE and keeps its space, unlike the fault
				// indicator, which the other tab sets to GONE.
				iv_param.setVisibility(View.INVISIBLE);
				ly_faultDetail.setVisibility(View.VISIBLE);
				iv_fault.setVisibility(View.VISIBLE);
				tv_param.setTextColor(getResources().getColor(R.color.textColorNormal));
				tv_fault.setTextColor(getResources().getColor(R.color.juhuangse));
				requestFaultDetailFromNet();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 请求参数详情
	 */
	private void requestParamDetailFromNet() {
		// An empty result leaves paramList null or empty, so the next switch to this tab requests
		// again.
		if (paramList == null || paramList.size() <= 0) {
			WarmhomeUtils.showDialog("加载中...", mContext);
			// The dialog cannot be dismissed by the user; only the handler's cancelDialog closes
			// it.
			WarmhomeUtils.setCancelable(false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("checkRecordId", checkRecordId);
			HttpRequestUtils.postRequest(WarmhomeContants.viewCheckRecord, map, mParamDetailParser,
					mParamDetailHandler, mContext);
		}
	}

	/**
	 * 请求故障详情
	 */
	private void requestFaultDetailFromNet() {
		// Same cache guard as the parameter request: once faultMap holds entries, switching back
		// to this tab sends nothing.
		if (faultMap == null || faultMap.size() <= 0) {
			WarmhomeUtils.showDialog("加载中...", mContext);
			WarmhomeUtils.setCancelable(false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("checkRecordId", checkRecordId);
			HttpRequestUtils.postRequest(WarmhomeContants.viewFault, map, mFaultDetailParser,
					mFaultDetailHandler, mContext);
		}
	}

	/**
	 * 加载故障详情数据
	 */
	@SuppressWarnings("unchecked")
	private void load2UI4FaultDetail() {
		// Each key is read and converted with toString, so the response must contain all ten
		// fields.
		tv_deviceName.setText(faultMap.get("deviceName").toString());
		tv_faultLevel.setText(faultMap.get("faultLevel").toString());
		tv_problemRemark.setText(faultMap.get("problemRemark").toString());
		tv_foundTime.setText(faultMap.get("foundTime").toString());
		tv_repairStartTime.setText(faultMap.get("repairStartTime").toString());
		tv_repairEndTime.setText(faultMap.get("repairEndTime").toString());
		tv_causeAnalysis.setText(faultMap.get("causeAnalysis").toString());
		tv_processRemark.setText(faultMap.get("processRemark").toString());
		tv_effectAfter.setText(faultMap.get("effectAfter").toString());
		tv_deviceStopTime.setText(faultMap.get("stopTime").toString());
		if (faultMap.containsKey("picList")) {
			ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) faultMap.get("picList");
			// Rows are the picture count divided by three, rounded up: 7 pictures give 7/3 = 2
			// plus 1 for the remainder 1, so 3 rows.
			int line = list.size() / 3;
			if (list.size() % 3 != 0) {
				line++;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gd_pic.getLayoutParams();
			// Height is the pixel value of 70 dp per row plus 10 dp; with 3 rows that is three
			// times dip2px(70) plus dip2px(10), and an empty list gives only the 10 dp.
			lp.height = WarmhomeUtils.dip2px(mContext, 70.0F) * line + WarmhomeUtils.dip2px(mContext, 10.0F);
			gd_pic.setLayoutParams(lp);
			// A new adapter is created on each call, so reloading replaces the grid's contents
			// instead of appending to them.
			picAdapter = new PicAdapter1(mContext, mWidth, mHeight);
			gd_pic.setAdapter(picAdapter);
			picAdapter.setDatas(list);
			picAdapter.notifyDataSetChanged();
		}
		// Pictures of the handling step are sized and bound the same way, in their own grid and
		// adapter.
		if (faultMap.containsKey("handlePicList")) {
			ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) faultMap.get("handlePicList");
			int line = list.size() / 3;
			if (list.size() % 3 != 0) {
				line++;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gd_handlerpic.getLayoutParams();
			lp.height = WarmhomeUtils.dip2px(mContext, 70.0F) * line + WarmhomeUtils.dip2px(mContext, 10.0F);
			gd_handlerpic.setLayoutParams(lp);
			handlerPicAdapter = new PicAdapter1(mContext, mWidth, mHeight);
			gd_handlerpic.setAdapter(handlerPicAdapter);
			handlerPicAdapter.setDatas(list);
			handlerPicAdapter.notifyDataSetChanged();
		}
	}
}

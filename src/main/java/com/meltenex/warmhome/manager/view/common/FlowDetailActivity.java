/*
 * Shows the tracking history of one flow instance. The instance id and a display type come from
 * the launching intent. The id is posted to the flow-detail endpoint while a loading dialog is
 * shown, and listHandler receives the parsed reply. On success the bill number becomes the hint of
 * billsNo and the returned list goes to the adapter; any other reply shows a failure toast. The
 * dialog is cancelled in both cases.
 */
package com.meltenex.warmhome.manager.view.common;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.FlowDetailListViewAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.FlowDetailParser;

import java.util.ArrayList;
import java.util.HashMap;

public class FlowDetailActivity extends BaseActivity {
	private Context context;
	private String flowInstanceId;
	private int FLOWDETAILTYPE;
	private TextView billsNo;
	private ListView lv_flowdetail;
	private FlowDetailListViewAdapter flowDetailListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.activity_flowdetail);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}

	void initView() {
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		// This defaults to 0 when the intent has no such extra, and it reaches the adapter before
		// any data does.
		FLOWDETAILTYPE = getIntent().getIntExtra("FLOWDETAILTYPE", 0);

		billsNo = (TextView) findViewById(R.id.billsNo);
		lv_flowdetail = (ListView) findViewById(R.id.lv_flowdetail);
		title.setText("详情跟踪");
		flowDetailListViewAdapter = new FlowDetailListViewAdapter(this);
		flowDetailListViewAdapter.setType(FLOWDETAILTYPE);
		// 填充数据
		lv_flowdetail.setAdapter(flowDetailListViewAdapter);

		requestNetListData();
	}

	private void requestNetListData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		WarmhomeUtils.showDialog("加载中..", this);

		HttpRequestUtils.postRequest(WarmhomeContants.flowDetail,
				pMap, new FlowDetailParser(),
				listHandler, context);
	}

	Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			// The parser's map is read by key: an error value of 0 means success, and billsNo and
			// data are read only in that case.
			if (map != null
					&& (Integer) map.get("error") == 0) {// 成功
				billsNo.setHint("单据号：" + map.get("billsNo").toString());
				flowDetailListViewAdapter
						.update((ArrayList) map.get("data"));
			} else {
				WarmhomeUtils.toast(context, "请求失败！");
			}
			WarmhomeUtils.cancelDialog();
		};
	};
}

/*
 * Shows the processing log of one rental. initView reads rentInfoId, sets the title, attaches an
 * empty list adapter and immediately posts the request with a loading dialog. listHandler takes
 * the parsed map and puts its houseDetail into the header hint and its "data" list into the
 * adapter.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZufangFlowDetailListViewAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.ZufangFlowDetailParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ZufangFlowDetailActivity extends BaseActivity {
	Context											context;
	private TextView								houseDetail;
	private ListView								lv_flowdetail;
	ZufangFlowDetailListViewAdapter					flowDetailListViewAdapter;
	private String									rentInfoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zufangflowdetail);
		super.onCreate(savedInstanceState);
		initView();
	}

	void initView() {
		context = this;
		rentInfoId = getIntent().getStringExtra("rentInfoId");
		houseDetail = (TextView) findViewById(R.id.houseDetail);
		lv_flowdetail = (ListView) findViewById(R.id.lv_flowdetail);
		title.setText("租房跟踪");
		flowDetailListViewAdapter = new ZufangFlowDetailListViewAdapter(context);
		lv_flowdetail.setAdapter(flowDetailListViewAdapter);
		requestNetListData();
	}

	/**
	 * A null map leaves the header and list empty without any message. The dialog is dismissed in
	 * both cases.
	 */
	Handler	listHandler	= new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								@SuppressWarnings("unchecked")
								HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
								if (map != null) {
									houseDetail.setHint(map.get("houseDetail")
											.toString());
									flowDetailListViewAdapter
											.update((ArrayList) map
													.get("data"));
								}
								WarmhomeUtils.cancelDialog();
							}
						};

	private void requestNetListData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentInfoId", rentInfoId);
		// The dialog is shown before the request is posted and stays cancelable, so it can be
		// dismissed before the response arrives.
		WarmhomeUtils.showDialog("加载中..", context);
		HttpRequestUtils.postRequest(
				WarmhomeContants.viewBusinessLogDetail, pMap,
				new ZufangFlowDetailParser(), listHandler, context);
	}
}

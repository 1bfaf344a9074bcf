/*
 * Lets the user pick a report category from a list fetched from the server, then opens the report
 * form for it. requestData posts with no parameters; requestHandler fills the adapter and keeps
 * the rows in datas, or shows the empty view on error. A row click passes the row's name, a
 * numeric report type and its child list to MyReportNewActivity with request code 1. What happens
 * when the form returns depends on how this screen was started.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MyReportTypeAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.MyReportTypeParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *我要报事：报事类型选择
 */
public class MyReportNewTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private Context context;
	
	private Intent intent;
	private MyReportTypeAdapter reportTypeAdapter;
	private ListView lv_reportType;
	private RelativeLayout rl_notData;
	
	private ArrayList<HashMap<String, Object>> datas = null;
	
	private boolean isToListPage = false;		//是否由报事列表页面进入
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myreport_newtype);
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	//实例化控件
	private void initView() {
		context = this;
		// getBooleanExtra yields false when the extra is absent, so callers that don't set it get
		// the hand-back path in onActivityResult.
		isToListPage = getIntent().getBooleanExtra("isToListPage", false);		//获取值：true：由报事列表页面进入
		title.setText("我要报事");		//设置标题
		lv_reportType = (ListView) findViewById(R.id.lv_reportType);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		reportTypeAdapter = new MyReportTypeAdapter(this);
		lv_reportType.setAdapter(reportTypeAdapter);
		lv_reportType.setOnItemClickListener(this);
		
		requestData();			//请求数据
	}
	
	//请求报事类型数据
	private void requestData() {
    	WarmhomeUtils.showDialog("加载中..", this);	//显示加载缓冲框
    	WarmhomeUtils.setCancelable(false);	//按返回键不消失
    	
    	HttpRequestUtils.postRequest(WarmhomeContants.url_reportType, null, new MyReportTypeParser(), requestHandler, context);
    }
    
    Handler requestHandler = new Handler() {
    	@SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
    		Map<String, Object> rMap = (Map<String, Object>) msg.obj;
    		if (null != rMap && rMap.size() > 0) {
    			int error = (Integer) rMap.get("error");
    			String errorMessage = (String) rMap.get("errorMessage");
    			if (error == 0) { // 请求成功:无错误
    				rl_notData.setVisibility(View.GONE);
					lv_reportType.setVisibility(View.VISIBLE);
    				// Kept in a field because onItemClick reads the tapped row's map from it by
    				// position.
    				datas = (ArrayList<HashMap<String, Object>>) rMap.get("data");
    				reportTypeAdapter.setDatas(datas);
    				reportTypeAdapter.notifyDataSetChanged();
    			} else {
    				rl_notData.setVisibility(View.VISIBLE);
					lv_reportType.setVisibility(View.GONE);
    				WarmhomeUtils.toast(MyReportNewTypeActivity.this.context, errorMessage);
    			}
    		} else {
    			rl_notData.setVisibility(View.VISIBLE);
				lv_reportType.setVisibility(View.GONE);
    			WarmhomeUtils.toast(MyReportNewTypeActivity.this.context, "请求失败，请检查网络！");
    		}
    		
    		WarmhomeUtils.cancelDialog();			//取消加载缓冲框
    	}
    };
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks before the types have loaded, or after an empty result, are ignored.
		if (null != datas && datas.size() > 0) {
			haveData(position, datas.get(position));
		}
	}
	
	//查询到相应得数据
	private void haveData(int pos, HashMap<String, Object> data) {
		// Row position alone chooses the report type: rows 0, 1 and 2 send reportType 1, 2 and 3,
		// and taps on any later row start nothing. Example: tapping the second row sends
		// reportType 2 with that row's matterTypeName as the title.
		switch (pos) {
			case 0:
				intent = new Intent(context, MyReportNewActivity.class);
				intent.putExtra("title", (String)data.get("matterTypeName"));
				intent.putExtra("reportType", 1);
				// The child list is cast to Serializable to fit putExtra; a value of another type
				// would fail this cast.
				intent.putExtra("data", (Serializable)data.get("childrenList"));
				startActivityForResult(intent, 1);
				break;
			case 1:
				intent = new Intent(context, MyReportNewActivity.class);
				intent.putExtra("title", (String)data.get("matterTypeName"));
				intent.putExtra("reportType", 2);
				intent.putExtra("data", (Serializable)data.get("childrenList"));
				startActivityForResult(intent, 1);
				break;
			case 2:
				intent = new Intent(context, MyReportNewActivity.class);
				intent.putExtra("title", (String)data.get("matterTypeName"));
				intent.putExtra("reportType", 3);
				intent.putExtra("data", (Serializable)data.get("childrenList"));
				startActivityForResult(intent, 1);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 ) {
			switch (resultCode) {
				case 1:
					// Started from the list screen: a new list is opened so it loads afresh, and
					// this picker closes. Otherwise result 1 is passed up and this picker closes,
					// which MyReportListActivity treats as a reload from page 1.
					if(isToListPage){//true：由报事列表页面进入..
						intent = new Intent(context, MyReportListActivity.class);
						startActivity(intent);
						finish();
					}else {
						setResult(1);
						finish();
					}
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

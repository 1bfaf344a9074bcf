/*
 * Shows a server-loaded list of people, filters it by name as the user types, and lets one row be
 * picked and confirmed. initView reads classType from the launching Intent, which chooses the list
 * URL, the title and which extras are kept. It then starts the list request, whose reply reaches
 * requestHandler and fills the adapter. Row taps store the chosen userId, userName and phone,
 * which the confirm button hands to submit2Server. For types 02 and 04 the selection goes straight
 * back to the caller. For 01 and 03 it is posted to submitUri, and subHandler returns the server's
 * status.
 */
package com.meltenex.warmhome.manager.view.wait;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.SelectSingleContactsAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DepartmentModel;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.DepartmentlistParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 人员信息列表的管理类
 * 
 * @说明:显示服务中心下面的人员列表，可进行模糊查询
 * 
 */
public class DepartmentListActivity extends BaseActivity implements View.OnClickListener {
	ListView deparetlistview = null;
	Button bt_cancel, bt_sure;
	EditText et_search;
	RelativeLayout rl_search;
	String uri;
	Context context;
	/**
	 * Index of the row last checked in the adapter's hm map, so the next tap can uncheck it.
	 */
	private int position;

	private String userId;
	private String userName;
	private String eventDetail;
	private String submitUri;
	private String flowInstanceId;
	private String classType;
	private String phone;
	ArrayList<DepartmentModel> departmentList;
	/**
	 * Reused buffer for the filtered rows, so departmentList always keeps the full server list.
	 */
	ArrayList<DepartmentModel> departmentList2;
	SelectSingleContactsAdapter departAdapter;
	TextWatcher myWatcher = new TextWatcher() {// 监听是否正在输入

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			searchUser();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	Handler requestHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The parser's result map, carrying the people under "departmentList"; a null map
			// leaves the adapter unchanged.
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				departmentList = (ArrayList<DepartmentModel>) rMap.get("departmentList");
				departAdapter.setDatas(departmentList);
				departAdapter.notifyDataSetChanged();

			}
			// Closes the loading dialog opened in requestNetDepartmentListData, even when no data
			// arrived.
			WarmhomeUtils.cancelDialog();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_departmentlist);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because initView writes to the inherited title view.
		this.initView();
	}

	/**
	 * 
	 * 初始化view
	 * 
	 */
	private void initView() {

		context = this;
		classType = getIntent().getStringExtra("classType");
		// Only 01 keeps eventDetail, and only 01 and 03 keep submitUri and flowInstanceId,
		// matching what submit2Server later sends for those types.
		if ("01".equals(classType)) {
			this.title.setText("分配人员选择");
			uri = WarmhomeContants.departmentList;
			eventDetail = getIntent().getStringExtra("eventDetail");
			submitUri = getIntent().getStringExtra("submitUri");
			flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		} else if ("02".equals(classType)) {
			this.title.setText("物业联系人员选择");
			uri = WarmhomeContants.findPropertiesEmployeeList;
		} else if ("03".equals(classType)) {
			this.title.setText("分配人员选择");
			uri = WarmhomeContants.departmentList;
			submitUri = getIntent().getStringExtra("submitUri");
			flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		} else if ("04".equals(classType)) {
			this.title.setText("责任人选择");
			uri = WarmhomeContants.departmentList;
		}
		rl_search = (RelativeLayout) this.findViewById(R.id.rl_search);
		et_search = (EditText) this.findViewById(R.id.et_search);
		et_search.addTextChangedListener(myWatcher);
		bt_cancel = (Button) this.findViewById(R.id.bt_cancel);
		bt_sure = (Button) this.findViewById(R.id.bt_sure);
		bt_cancel.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		deparetlistview = (ListView) this.findViewById(R.id.deparetlistview);
		departAdapter = new SelectSingleContactsAdapter(this);
		deparetlistview.setAdapter(departAdapter);
		requestNetDepartmentListData();
		deparetlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// hm is the adapter's map of row position to checked state. Unchecking the previous row
				// before checking the new one keeps a single selection. The first tap unchecks row
				// 0, because position starts at 0.
				departAdapter.hm.put(DepartmentListActivity.this.position, false);
				departAdapter.hm.put(position, true);
				DepartmentListActivity.this.position = position;
				// The chosen person's id, name and phone are read from the row's TextViews, not
				// from the model list.
				DepartmentListActivity.this.userId = ((TextView) view.findViewById(R.id.userid)).getText().toString();
				DepartmentListActivity.this.userName = ((TextView) view.findViewById(R.id.userlist)).getText()
						.toString();
				DepartmentListActivity.this.phone = ((TextView) view.findViewById(R.id.phone)).getText().toString();
				DepartmentListActivity.this.departAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 
	 * 根据搜索框的内容按姓名过滤人员列表
	 * 
	 */
	private void searchUser() {
		// Clearing the selection on every keystroke makes the user pick again from the filtered
		// rows before confirming.
		userId = "";
		String name = et_search.getText().toString();
		// Typing before the server list arrives filters nothing.
		if (this.departmentList != null) {
			// 根据输入框输入值的改变来过滤搜索
			if (name != null && !"".equals(name)) {
				if (departmentList2 == null) {
					departmentList2 = new ArrayList<DepartmentModel>();
				} else {
					departmentList2.clear();
				}
				for (DepartmentModel department : departmentList) {
					// Matching is a plain substring test on the name, so "张" keeps both "张三" and
					// "小张"; empty text restores the full list.
					if (department.getName().contains(name)) {
						departmentList2.add(department);
					}
				}
				departAdapter.setDatas(departmentList2);
			} else {
				departAdapter.setDatas(departmentList);
			}
		}
	}

	/**
	 * 
	 * 请求服务器，获取服务中心人员列表信息
	 * 
	 */
	private void requestNetDepartmentListData() {
		// Without a network connection no request is sent, no dialog is shown and the list stays
		// empty.
		if (WarmhomeUtils.ifConnectNet(DepartmentListActivity.this)) {
			WarmhomeUtils.showDialog("加载中..", DepartmentListActivity.this);
			// Sends no parameters; the parsed result is posted to requestHandler.
			HttpRequestUtils.postRequest(uri, null, new DepartmentlistParser(), requestHandler,
					DepartmentListActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// userId stays empty until a row is tapped and is emptied again by searchUser, so
			// confirming after a search requires a new pick.
			if (WarmhomeUtils.isEmpty(userId)) {
				WarmhomeUtils.toast(context, "请先选择人员");
			} else {
				submit2Server();
			}
			break;
		case R.id.bt_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	void submit2Server() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		if ("01".equals(classType)) {
			pMap.put("flowInstanceId", flowInstanceId);
			pMap.put("eventDetail", eventDetail);
			pMap.put("userId", userId);
		} else if ("02".equals(classType)) {
			Intent it = new Intent();
			it.putExtra("userId", userId);
			it.putExtra("phone", phone);
			it.putExtra("userName", userName);
			// Returns with result code 0, the value of RESULT_CANCELED, and includes phone; type
			// 04 below uses RESULT_OK and leaves phone out.
			this.setResult(0, it);
			finish();
			return;
		} else if ("03".equals(classType)) {
			pMap.put("flowInstanceId", flowInstanceId);
			pMap.put("userId", userId);
		} else if ("04".equals(classType)) {
			Intent it = new Intent();
			it.putExtra("userId", userId);
			it.putExtra("userName", userName);
			this.setResult(RESULT_OK, it);
			finish();
			return;
		}
		// Types 01 and 03 fall through to here; 03 posts only flowInstanceId and userId.
		HttpRequestUtils.postRequest(submitUri, pMap, new CommonParser(), subHandler, context);
		WarmhomeUtils.showDialog("请求中...", context);
		// The dialog cannot be dismissed, so the user waits until subHandler closes it.
		WarmhomeUtils.setCancelable(false);
	}

	Handler subHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// An updateResult of 0 counts as success; the caller then gets the chosen person plus
			// the server's statusCode and statusDesc as strings.
			if (rMap != null && (Integer) rMap.get("updateResult") == 0) {
				Intent it = new Intent();
				it.putExtra("userName", userName);
				it.putExtra("userId", userId);
				it.putExtra("statusCode", rMap.get("statusCode").toString());
				it.putExtra("statusDesc", rMap.get("statusDesc").toString());
				DepartmentListActivity.this.setResult(RESULT_OK, it);
				finish();
			} else {
				// On failure the screen stays open, so the user can pick again and resubmit.
				WarmhomeUtils.toast(context, "操作失败！");
			}
		}
	};
}

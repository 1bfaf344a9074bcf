/*
 * Shows a single-choice list of report types fetched from the server and returns the chosen child
 * type to the caller. onCreate reads distributionType from the launching intent. initView picks
 * the title and whether to keep only one parent group, then requestData posts to the type URL
 * behind a blocking dialog. requestHandler receives the parsed map and flattens each parent
 * group's childrenList into ReportTypeModel rows, through setItemTypeData or setAllTypeData, then
 * hands them to the adapter. Clicking a row sends matterType and matterTypeName back with
 * RESULT_OK and closes the screen.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ReportTypeSelectListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ReportTypeModel;
import com.meltenex.warmhome.manager.parser.impl.MyReportTypeParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportTypeSelectListActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lv_selectSingle = null;
	private RelativeLayout rl_notData;
	private ArrayList<HashMap<String, Object>> datas = null;
	private ReportTypeSelectListAdapter adapter;
	private Context context;
	private ArrayList<ReportTypeModel> models;
	private Intent intent;
	/**
	 * Stays -1 when the intent carries no distributionType. Values 1 to 3 also pick which parent
	 * group is shown, by index distributionType - 1.
	 */
	private int distributionType = -1;
	/**
	 * True limits the list to one parent group; false flattens every group.
	 */
	private boolean isHasReportParentType = false;
	private String matterType;
	private String matterTypeName;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_list_selectsingle);
		super.onCreate(savedInstanceState);
		context = this;
		distributionType = this.getIntent().getIntExtra("distributionType", -1);
		initView();

	}

	private void initView() {
		// Any other value, including the -1 default, falls to the last branch and lists all
		// groups.
		if (distributionType == 1) {
			title.setText("报修类型");
			isHasReportParentType = true;
		} else if (distributionType == 2) {
			title.setText("报事类型");
			isHasReportParentType = true;
		} else if (distributionType == 3) {
			title.setText("反馈类型");
			isHasReportParentType = true;
		} else {
			title.setText("报事类型选择");
			isHasReportParentType = false;
		}
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		lv_selectSingle = (ListView) findViewById(R.id.lv_selectSingle);
		// The adapter must exist before requestData runs, because requestHandler calls setDatas on
		// it.
		adapter = new ReportTypeSelectListAdapter(context);
		lv_selectSingle.setAdapter(adapter);

		requestData();
	}

	private void requestData() {
		WarmhomeUtils.showDialog("加载中..", this);
		// The user cannot dismiss the dialog; requestHandler cancels it at the end of every
		// branch.
		WarmhomeUtils.setCancelable(false);
		// No parameters are sent, so the whole type tree comes back and is filtered here.
		HttpRequestUtils
				.postRequest(
						WarmhomeContants.url_reportType,
						null,
						new MyReportTypeParser(),
						requestHandler, context);

	}

	Handler requestHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// A null or empty map counts as a network failure. Otherwise the map is read as error
			// (an Integer, where 0 means success), errorMessage, and data (a list of parent
			// groups).
			if (rMap != null && rMap.size() > 0) {
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					datas = (ArrayList<HashMap<String, Object>>) rMap
							.get("data");
					if (datas != null && datas.size() > 0) {
						rl_notData.setVisibility(View.GONE);
						lv_selectSingle.setVisibility(View.VISIBLE);
						// models is rebuilt on each successful response, so rows do not pile up
						// across responses.
						models = new ArrayList<>();
						if (isHasReportParentType) {
							setItemTypeData();
						} else {
							setAllTypeData();
						}
						adapter.setDatas(models);
						adapter.notifyDataSetChanged();
					} else {
						rl_notData.setVisibility(View.VISIBLE);
						lv_selectSingle.setVisibility(View.GONE);
					}
				} else {
					rl_notData.setVisibility(View.VISIBLE);
					lv_selectSingle.setVisibility(View.GONE);
					WarmhomeUtils.toast(context, errorMessage);
				}
			} else {
				rl_notData.setVisibility(View.VISIBLE);
				lv_selectSingle.setVisibility(View.GONE);
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * 根据distributionType返回相应项目
	 */
	private void setItemTypeData() {
		// Only the group at index distributionType - 1 is used. For distributionType 2 the loop
		// skips index 0 and converts only index 1's children. If datas has fewer entries, models
		// stays empty even though the list view is left visible.
		for (int i = 0; i < datas.size(); i++) {
			if (i == distributionType - 1) {
				String parentId = (String) datas.get(i).get("matterTypeCode");
				String parentName = (String) datas.get(i).get("matterTypeName");
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) datas
						.get(i).get("childrenList");
				if (data != null && data.size() > 0) {
					for (int j = 0; j < data.size(); j++) {
						ReportTypeModel model = new ReportTypeModel();
						// Only the first child of a group carries the parent id and name. A group
						// of three children therefore yields one row with parent fields and two
						// rows without them. Empty parent values are left unset.
						if (j == 0) {
							if (!WarmhomeUtils
									.isEmpty((String) parentId)) {
								model.setParentTypeId(parentId);
							}
							if (!WarmhomeUtils
									.isEmpty((String) parentName)) {
								model.setParentTypeName(parentName);
							}
						}
						model.setChildrenTypeId((String) data.get(j).get(
								"matterTypeCode"));
						model.setChildrenTypeName((String) data.get(j).get(
								"matterTypeName"));
						models.add(model);
					}
				}
			}
		}
	}

	/**
	 * 返回所有项目
	 */
	private void setAllTypeData() {
		// Same conversion as setItemTypeData, but over every group in order, so the rows of all
		// groups follow one another in server order.
		for (int i = 0; i < datas.size(); i++) {
			String parentId = (String) datas.get(i).get("matterTypeCode");
			String parentName = (String) datas.get(i).get("matterTypeName");
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) datas
					.get(i).get("childrenList");
			if (data != null && data.size() > 0) {
				for (int j = 0; j < data.size(); j++) {
					ReportTypeModel model = new ReportTypeModel();
					if (j == 0) {
						if (!WarmhomeUtils
								.isEmpty((String) parentId)) {
							model.setParentTypeId(parentId);
						}
						if (!WarmhomeUtils
								.isEmpty((String) parentName)) {
							model.setParentTypeName(parentName);
						}
					}
					model.setChildrenTypeId((String) data.get(j).get(
							"matterTypeCode"));
					model.setChildrenTypeName((String) data.get(j).get(
							"matterTypeName"));
					models.add(model);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_listSelect1_content:
			// The clicked view's tag must hold an Integer index into models that matches the row
			// it was bound to.
			int postion = (Integer) v.getTag();
			matterType = models.get(postion).getChildrenTypeId();
			matterTypeName=models.get(postion).getChildrenTypeName();
			// A row with an empty child id is ignored and the screen stays open.
			if (!WarmhomeUtils.isEmpty(matterType)) {
				intent = new Intent();
				intent.putExtra("matterType", matterType);
				intent.putExtra("matterTypeName", matterTypeName);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}

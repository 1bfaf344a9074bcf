/*
 * Shows the details of one maintenance record. onCreate reads the record id, level and type from
 * the Intent and binds the views. It then posts those three values to the record-detail endpoint
 * behind a loading dialog that cannot be cancelled. The Handler fills the text fields, sizes the
 * picture grid, anchors the divider under whichever picture view is in use, and passes the nested
 * parameter list to setData. setData flattens each parent parameter and its children into one
 * model list for the detail ListView. When restored from saved state, the activity finishes at
 * once instead of rebuilding.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceMaintainDetailsListAdapter;
import com.meltenex.warmhome.manager.adapter.PicAdapter1;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceMaintainParamModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceMaintainRecordDetailParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 保养记录详情
 * 
 */
public class DeviceMaintainRecordDetailActivity extends BaseActivity {
	private Context mContext;
	public final String TAG = getClass().getSimpleName();

	private TextView tv_maintainRecord_detail_deviceContent; // 设备
	private TextView tv_maintainRecord_detail_typeContent; // 保养类型
	private TextView tv_maintainRecord_detail_levelContent; // 保养等级
	private TextView tv_maintainRecord_detail_timeContent; // 保养时间
	private TextView tv_maintainRecord_detail_executePersonContent; // 执行人
	private TextView tv_maintainRecord_detail_stopTimeContent; // 停机时间
	private TextView tv_maintainRecord_detail_descContent; // 说明
	private TextView tv_maintainRecord_detail_imageName; // 图片标题
	private GridView gv_maintainRecord_detail_imageContent; // 保养图片
	private View line_common_divider8; // 分割线
	private WarmhomeListView lv_maintainDetails_listView; // 保养详情列表

	private DeviceMaintainDetailsListAdapter adapter;
	private Handler mHandler;
	private MyParser netParser;// 解析器
	private HashMap<String, Object> data; // 解析返回的对象
	private ArrayList<HashMap<String, String>> picList = new ArrayList<HashMap<String, String>>();
	/**
	 * Parent parameters from the reply; each map may hold its child rows under
	 * "childrenParamList", which setData reads.
	 */
	private ArrayList<HashMap<String, Object>> maintainParamList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Flat rows built by setData and passed to the detail list adapter.
	 */
	private ArrayList<DeviceMaintainParamModel> models;

	/**
	 * Request parameters taken from the Intent; the "" defaults are replaced in initView.
	 */
	private String maintainRecordId = "";

	private String maintainLevel = "";
	private String maintainType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A non-null bundle means the system is recreating the activity; it closes itself instead
		// of reloading the record.
		if (savedInstanceState != null) {
			super.onCreate(savedInstanceState);
			finish();
		} else {
			setContentView(R.layout.activity_device_maintain_detail);
			super.onCreate(savedInstanceState);
			mContext = this;
			initView();
			getListData();
		}
	}

	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 * @return: void
	 */
	private void initView() {
		// A missing extra gives null, and that null is then put into the request map as it is.
		maintainRecordId = getIntent().getStringExtra("maintainRecordId");
		maintainLevel = getIntent().getStringExtra("maintainLevel");
		maintainType = getIntent().getStringExtra("maintainType");
		title.setText("保养详情");

		tv_maintainRecord_detail_deviceContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_deviceContent);
		tv_maintainRecord_detail_typeContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_typeContent);
		tv_maintainRecord_detail_levelContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_levelContent);
		tv_maintainRecord_detail_timeContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_timeContent);
		tv_maintainRecord_detail_executePersonContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_executePersonContent);
		tv_maintainRecord_detail_stopTimeContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_stopTimeContent);
		tv_maintainRecord_detail_descContent = (TextView) findViewById(R.id.tv_maintainRecord_detail_descContent);
		tv_maintainRecord_detail_imageName = (TextView) findViewById(R.id.tv_maintainRecord_detail_imageName);
		gv_maintainRecord_detail_imageContent = (GridView) findViewById(R.id.gv_maintainRecord_detail_imageContent);
		line_common_divider8 = findViewById(R.id.line_common_divider8);
		lv_maintainDetails_listView = (WarmhomeListView) findViewById(R.id.lv_maintainDetails_listView);

		adapter = new DeviceMaintainDetailsListAdapter(mContext);
		lv_maintainDetails_listView.setAdapter(adapter);
	}

	private void getListData() {
		netParser = new DeviceMaintainRecordDetailParser();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null
						&& (Integer) rMap.get("error") == 0) {
					data = (HashMap<String, Object>) rMap
							.get("data");
					if (data != null && data.size() > 0) {
						// Each text view is written only when its value is non-empty, so otherwise
						// it keeps its layout text. The toString calls assume the parser supplies
						// every key.
						if (!WarmhomeUtils.isEmpty(data.get("deviceName")
								.toString())) {
							tv_maintainRecord_detail_deviceContent.setText(data
									.get("deviceName").toString());
						}
						if (!WarmhomeUtils.isEmpty(data.get("maintainType")
								.toString())) {
							tv_maintainRecord_detail_typeContent.setText(data
									.get("maintainType").toString());
						}
						if (!WarmhomeUtils.isEmpty(data.get("maintainLevel")
								.toString())) {
							tv_maintainRecord_detail_levelContent.setText(data
									.get("maintainLevel").toString());
						}
						if (!WarmhomeUtils.isEmpty(data.get("recordTime")
								.toString())) {
							tv_maintainRecord_detail_timeContent.setText(data
									.get("recordTime").toString());
						}
						if (!WarmhomeUtils.isEmpty(data.get("checkEmployee")
								.toString())) {
							tv_maintainRecord_detail_executePersonContent
									.setText(data.get("checkEmployee")
											.toString());
						}
						if (!WarmhomeUtils.isEmpty(data.get("stopTime")
								.toString())) {
							tv_maintainRecord_detail_stopTimeContent.setText(data
									.get("stopTime").toString());
						} else {
							// An empty stop time is shown as "0" instead of being left blank.
							tv_maintainRecord_detail_stopTimeContent.setText("0");
						}
						// The detail ListView is shown only when the parsed parameter list has at
						// least one entry; in every other case it is hidden.
						if (!WarmhomeUtils.isEmpty(data.get("maintainParamList"))) {
							// 如果保养参数列表不为空
							maintainParamList = (ArrayList<HashMap<String, Object>>) data
									.get("maintainParamList");
							if (maintainParamList != null
									&& maintainParamList.size() > 0) {
								setData();
							} else {
								lv_maintainDetails_listView
										.setVisibility(View.GONE);
							}
						} else {
							lv_maintainDetails_listView.setVisibility(View.GONE);
						}
						if (!WarmhomeUtils.isEmpty(data.get("remark")
								.toString())) {
							tv_maintainRecord_detail_descContent.setText(data
									.get("remark").toString());
						}
						if (!WarmhomeUtils.isEmpty(data.get("picList"))) {
							gv_maintainRecord_detail_imageContent.setVisibility(View.VISIBLE);
							picList = (ArrayList<HashMap<String, String>>) data
									.get("picList");
							if (picList != null && picList.size() > 0) {
								// Rows needed at three pictures per row, rounded up: 7 pictures
								// give 7/3 = 2, plus 1 for the remainder, so 3 rows.
								int line = picList.size() / 3;
								if (picList.size() % 3 != 0) {
									line++;
								}
								// Sets the grid height to 70dp per row, which matches the 70dp
								// cells given to PicAdapter1; 3 rows give 210dp before dp-to-pixel
								// conversion.
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv_maintainRecord_detail_imageContent
										.getLayoutParams();
								lp.height = WarmhomeUtils.dip2px(mContext, 70)
										* line;
								gv_maintainRecord_detail_imageContent.setLayoutParams(lp);
								// This local PicAdapter1 shadows the adapter field, which stays
								// bound to the parameter list.
								PicAdapter1 adapter = new PicAdapter1(mContext,
										WarmhomeUtils.dip2px(mContext, 70),
										WarmhomeUtils.dip2px(mContext, 70));
								adapter.setDatas(picList);
								gv_maintainRecord_detail_imageContent.setAdapter(adapter);
								// The divider goes below the grid when there are pictures.
								// Otherwise it goes below the picture title.
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line_common_divider8
										.getLayoutParams();
								params.addRule(RelativeLayout.BELOW,
										gv_maintainRecord_detail_imageContent
												.getId());
								line_common_divider8.setLayoutParams(params);
							} else {
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line_common_divider8
										.getLayoutParams();
								params.addRule(RelativeLayout.BELOW,
										tv_maintainRecord_detail_imageName
												.getId());
								line_common_divider8.setLayoutParams(params);
							}
						} else {
							gv_maintainRecord_detail_imageContent.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line_common_divider8
									.getLayoutParams();
							params.addRule(RelativeLayout.BELOW,
									tv_maintainRecord_detail_imageName.getId());
							line_common_divider8.setLayoutParams(params);
						}
					} else {
						// Success with empty data only logs the server message; no toast is shown.
						LogUtil.d(TAG,
								rMap.get("errorMessage")
										.toString());
					}
				} else {
					WarmhomeUtils.toast(mContext, "加载失败！");
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("maintainRecordId", maintainRecordId);
		pMap.put("maintainLevel", maintainLevel);
		pMap.put("maintainType", maintainType);
		HttpRequestUtils.postRequest(
				WarmhomeContants.getMaintainRecordDetail, pMap, netParser, mHandler,
				mContext);
		WarmhomeUtils.showDialog("加载中...", mContext);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * @Title: setData
	 * @Description: 设置分类项目ListView
	 * @return: void
	 */
	private void setData() {
		// Each call rebuilds models from scratch using the current maintainParamList.
		models = new ArrayList<DeviceMaintainParamModel>();
		for (int i = 0; i < maintainParamList.size(); i++) {
			String parentId = (String) maintainParamList.get(i).get("paramId"); // 父级Id
			String parentName = (String) maintainParamList.get(i).get("paramName"); // 父级名称
			String parentSortOrder = (String) maintainParamList.get(i).get("sortOrder"); // 父级序号
			String parentIsFix = (String) maintainParamList.get(i).get("isFix"); // 父级是否修复
			String parentIsFixName = (String) maintainParamList.get(i).get("isFixName"); // 父级是否修复名称
			DeviceMaintainParamModel modelTemp = new DeviceMaintainParamModel();
			if (!WarmhomeUtils.isEmpty(parentId)) {
				modelTemp.setParentParamId(parentId);
			}
			if (!WarmhomeUtils.isEmpty(parentName)) {
				modelTemp.setParentParamName(parentName);
			}
			if (!WarmhomeUtils.isEmpty(parentSortOrder)) {
				modelTemp.setParentSortOrder(parentSortOrder);
			}
			if (!WarmhomeUtils.isEmpty(parentIsFix)) {
				modelTemp.setParentIsFix(parentIsFix);
			}
			if (!WarmhomeUtils.isEmpty(parentIsFixName)) {
				modelTemp.setParentIsFixName(parentIsFixName);
			}
			// A parent with children becomes one row per child, and only the first child row
			// carries the parent fields. A parent without children becomes a single row with only
			// parent fields. For example, parent A with 2 children and parent B with none give 3
			// rows: A with child1, child2, then B.
			ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) maintainParamList
					.get(i).get("childrenParamList");
			if (data != null && data.size() > 0) {
				for (int j = 0; j < data.size(); j++) {
					DeviceMaintainParamModel model = new DeviceMaintainParamModel();
					if (j == 0) {
						if (!WarmhomeUtils.isEmpty(parentId)) {
							model.setParentParamId(parentId);
						}
						if (!WarmhomeUtils.isEmpty(parentName)) {
							model.setParentParamName(parentName);
						}
						if (!WarmhomeUtils.isEmpty(parentSortOrder)) {
							model.setParentSortOrder(parentSortOrder);
						}
						if (!WarmhomeUtils.isEmpty(parentIsFix)) {
							model.setParentIsFix(parentIsFix);
						}
						if (!WarmhomeUtils.isEmpty(parentIsFixName)) {
							model.setParentIsFixName(parentIsFixName);
						}
					}
					model.setChildrenParamId(data.get(j).get("paramId"));
					model.setChildrenParamName(data.get(j).get("paramName"));
					model.setChildrenSortOrder(data.get(j).get("sortOrder"));
					model.setChildrenIsFix(data.get(j).get("isFix"));
					model.setChildrenIsFixName(data.get(j).get("isFixName"));
					models.add(model);
				}
			} else {
				models.add(modelTemp);
			}
		}
		if (models.size() > 0) {
			lv_maintainDetails_listView.setVisibility(View.VISIBLE);
			// Once at least one row exists, the list is shown and given LinearLayout params that
			// fill the parent in both directions.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lv_maintainDetails_listView.setLayoutParams(params);
		} else {
			lv_maintainDetails_listView.setVisibility(View.GONE);
		}
		// The adapter is refreshed even when models is empty, which clears any rows it showed
		// before.
		adapter.setDatas(models);
		adapter.notifyDataSetChanged();
	}
}

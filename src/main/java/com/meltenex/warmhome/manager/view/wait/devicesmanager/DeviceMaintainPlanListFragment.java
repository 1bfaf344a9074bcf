/*
 * Shows the maintenance plans of the scanned device in a list. onCreateView inflates the shared
 * list layout and wires the adapter, then posts the device's serial number to the plan endpoint.
 * The Handler built in getListData gets the parsed reply map, closes the loading dialog, and
 * either fills the adapter or swaps the list for the empty-state layout. Whether each row is
 * expanded lives in the adapter's static clickMap, which onClick toggles. When the fragment is
 * shown again and still has no data, the request is repeated without a dialog.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceMaintainPlanListAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceMaintainPlanListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 维保计划列表
 * 
 */
public class DeviceMaintainPlanListFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private Context mContext;
	public final String TAG = getClass().getSimpleName();

	private ListView lv_common_listView;

	private ArrayList<HashMap<String, Object>> data;
	private DeviceMaintainPlanListAdapter adapter;
	private RelativeLayout rl_notData;

	private Handler mHandler;
	private MyParser netParser;// 解析器

	/**
	 * Cleared before the retry in onHiddenChanged, so only the first load shows the blocking
	 * dialog.
	 */
	private boolean isShowingLoading = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_common_list, container, false);
		mContext = getActivity();
		initView();
		getListData();
		return view;
	}

	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 * @return: void
	 */
	private void initView() {
		lv_common_listView = (ListView) view
				.findViewById(R.id.lv_common_listView);
		rl_notData = (RelativeLayout) view.findViewById(R.id.rl_notData);

		// The fragment is passed as the click listener, so the show-more buttons in each row call
		// back into onClick.
		adapter = new DeviceMaintainPlanListAdapter(mContext, this);
		lv_common_listView.setAdapter(adapter);
	}

	private void getListData() {
		netParser = new DeviceMaintainPlanListParser();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// The Integer cast assumes the parser always puts an "error" entry in the map; 0
				// means success.
				if (rMap != null
						&& (Integer) rMap.get("error") == 0) {
					data = (ArrayList<HashMap<String, Object>>) rMap
							.get("data");
					// A successful reply with null data is handled like an empty result: the
					// empty-state layout is shown and the server message is only logged.
					if (data != null) {
						lv_common_listView.setVisibility(View.VISIBLE);
						rl_notData.setVisibility(View.GONE);
						adapter.setDatas(data);
						adapter.notifyDataSetChanged();
					} else {
						lv_common_listView.setVisibility(View.GONE);
						rl_notData.setVisibility(View.VISIBLE);
						LogUtil.d(TAG,
								rMap.get("errorMessage")
										.toString());
					}
				} else {
					lv_common_listView.setVisibility(View.GONE);
					rl_notData.setVisibility(View.VISIBLE);
					WarmhomeUtils.toast(mContext, "加载失败！");
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Reads the static device held by ScanDetail4DeviceActivity, so that activity must have
		// set it before this fragment loads.
		pMap.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
		HttpRequestUtils.postRequest(
				WarmhomeContants.getMaintainPlan, pMap,
				netParser, mHandler, mContext);
		// Shown only on the first load; setCancelable(false) keeps the user from dismissing it
		// before the Handler closes it.
		if (isShowingLoading) {
			WarmhomeUtils.showDialog("加载中...", mContext);
			WarmhomeUtils.setCancelable(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_maintainplan_item_showMore: // 点击查看更多维保计划项目
			int position = (Integer) view.getTag();
			// Unboxing the stored Boolean requires every position to already have an entry in
			// clickMap; the tap flips that entry and the redraw expands or collapses that row.
			if (DeviceMaintainPlanListAdapter.clickMap.get(position)) {
				DeviceMaintainPlanListAdapter.clickMap.put(position, false);
				adapter.notifyDataSetChanged();
			} else {
				DeviceMaintainPlanListAdapter.clickMap.put(position, true);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (data == null) {// 当fragment显示的时候如果当前页面数据存放变量为空，则重新请求网络获取数据
				isShowingLoading = false;
				getListData();
			}
		}
	}
}

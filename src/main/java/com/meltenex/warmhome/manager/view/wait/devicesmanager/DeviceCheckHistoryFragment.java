/*
 * Shows a paged list of check records for the device held in ScanDetail4DeviceActivity.device by
 * posting its serial number and a page index to the check-record-list endpoint. loadFromNet builds
 * a fresh Handler on each call. That handler closes the loading dialog, then either replaces the
 * list (IFREFRESH true) or appends to it (false). Scrolling to the last row of a list holding at
 * least 15 rows sets IFREFRESH to false and requests again. Tapping a row opens
 * DeviceCheckDetailActivity with that record's id and fault flag, and showing the fragment again
 * re-requests only while no data has arrived.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.DeviceCheckHistoryAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceCheckHistoryParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceCheckHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View view;
	private Context mContext;
	private final String TAG = this.getClass().getSimpleName();
	private MyParser netParser;
	private Handler mHandler;
	private ListView lv_common_listView;
	private DeviceCheckHistoryAdapter mAdapter;
	private ArrayList<HashMap<String, String>> dataList;
	/**
	 * Page sent with each request. It is overwritten by the pageIndex the response returns, so the
	 * next request sends whatever the server last reported.
	 */
	private int pageIndex = 1;
	private RelativeLayout rl_notData;
	private boolean IFREFRESH = true; // 是否删除原有数据，true为删除

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_common_list, container, false);
		mContext = getActivity();
		initView();
		return view;
	}

	private void initView() {
	    lv_common_listView = (ListView) view.findViewById(R.id.lv_common_listView);
	    rl_notData = (RelativeLayout) view.findViewById(R.id.rl_notData);
	    netParser = new DeviceCheckHistoryParser();
		mAdapter = new DeviceCheckHistoryAdapter(mContext);
		lv_common_listView.setAdapter(mAdapter);
		lv_common_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load the next page once the bottom of a full page is reached
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// A list shorter than 15 rows is treated as the final page and no further
					// request is made. For example, with 9 rows loaded, scrolling to the end does
					// nothing.
					if (dataList != null && dataList.size() >= 15) {
						IFREFRESH = false;
						loadFromNet();
					}
				}                   
			}

			@Override
			public void onScroll(AbsListView absListView,
					int i, int i1, int i2) { }
		});
		lv_common_listView.setOnItemClickListener(this);

		// The first page is requested as soon as the views are wired, with IFREFRESH still true,
		// so the result replaces the list.
		loadFromNet();
	}

	private void loadFromNet() {
		// A new Handler is created for each request and passed along with it, so every response is
		// handled by the handler created for that request.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed first, so it is dismissed on success, on a server error and
				// on a null result alike.
				WarmhomeUtils.cancelDialog();
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                	// The error code must parse as an integer. Zero means success, and any other
                	// value shows errorMessage as a toast and in the log.
                	if (Integer.parseInt(rMap.get("error").toString()) == 0) {
	                	pageIndex = (Integer) rMap.get("pageIndex");
	                	ArrayList<HashMap<String, String>> tdataList = (ArrayList<HashMap<String, String>>) rMap.get("data");
	                	if (IFREFRESH) {
							if (tdataList != null && tdataList.size() > 0) {
								isData(true);
								// A refresh replaces dataList with the new page. An empty or
								// missing page switches to the no-data panel and leaves dataList
								// as it was.
								dataList = tdataList;
								mAdapter.setDatas(dataList);
							 	mAdapter.notifyDataSetChanged();
							} else {
							    isData(false);
							}
						} else {
                		    if (tdataList != null && tdataList.size() > 0) {
                			    // Appending needs dataList to be non-null, which the scroll guard
                			    // checks before a load-more request. An empty next page only shows
                			    // a "no more" toast.
                			    dataList.addAll(tdataList);
								mAdapter.notifyDataSetChanged();
                		    } else {
                				WarmhomeUtils.toast(mContext, "没有更多了");
							}
						}
                	} else {
                		WarmhomeUtils.toast(mContext, rMap.get("errorMessage").toString());
                        LogUtil.d(TAG, rMap.get("errorMessage").toString());
                	}
                } else {
                    // A null result map is reported as a network failure.
                    WarmhomeUtils.toast(mContext, "请求失败，请检查网络！");
                }
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
		pMap.put("pageIndex", new StringBuilder().append(pageIndex).toString());
		HttpRequestUtils.postRequest(WarmhomeContants.getCheckRecordList, pMap, netParser, mHandler, mContext, 10000);
		// The dialog is shown after the request is started and cannot be cancelled by the user.
		// Only the handler's cancelDialog closes it.
		WarmhomeUtils.showDialog("加载中...", mContext);
		WarmhomeUtils.setCancelable(false);
	}
	
	/**
	 * After each call exactly one of the list and the no-data panel is visible.
	 */
	private void isData(boolean isData) {
		if (isData) {
			lv_common_listView.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		} else {
			lv_common_listView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(mContext, DeviceCheckDetailActivity.class);
		// position indexes dataList directly, so the rows must line up with the list given to the
		// adapter.
		it.putExtra("checkRecordId", dataList.get(position).get("checkRecordId"));
		it.putExtra("isFault", dataList.get(position).get("isFault"));
		startActivity(it);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    // Reloads only when no page has been stored yet, so returning to a tab that is already
	    // filled does not fetch again.
	    if (!hidden && dataList == null) {
	        loadFromNet();
	    }
	}

}

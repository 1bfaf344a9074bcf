/*
 * Lists notices of the type passed in "bulletinType", paging rows out of a local database and
 * refreshing them from the server through a Handler. Pulling the header resets the offset and
 * requests type 0 from the network; the handler stores the rows, then reloads the first page from
 * the database. Pulling the footer reads the next database page and falls back to a type 1 network
 * request when rows run out or the server reported more. The fields isRefresh, ulimit and
 * IFLOADFROMSERVEROVER are set before each request and read by the handler. Preference keys
 * combine bulletinType, community id and login name.
 */
package com.meltenex.warmhome.manager.view.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.NoticeListAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.NoticeServicesImpl;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.NoticeListModel;

import java.util.ArrayList;
import java.util.Map;

public class NoticeListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	Context context;
	private ListView notice_main_listView;
	private PullToRefreshView notice_PullToRefreshView;
	private NoticeServicesImpl noticeServices;
	/**
	 * ulimit is the row offset and dlimit the page size, sent as "offset,count": after one full
	 * page the next query is "15,15".
	 */
	private int ulimit = 0;
	private int dlimit = 15;
	private NoticeListAdapter noticeListAdapter;
	private String bulletinType;
	private RelativeLayout rl_notData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_list);
		super.onCreate(savedInstanceState);
		initView();
		requestNetNoticeListData(0);
	}

	private void initView() {
		context = NoticeListActivity.this;
		bulletinType = getIntent().getStringExtra("bulletinType");
		// Both branches currently set the same title.
		if ("01".equals(bulletinType)) {
			title.setText("通知公告");
		}else{
			title.setText("通知公告");
		}
		
		notice_main_listView = (ListView) findViewById(R.id.notice_main_listView);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		noticeListAdapter = new NoticeListAdapter(context);
		notice_main_listView.setAdapter(noticeListAdapter);
		notice_PullToRefreshView = (PullToRefreshView) findViewById(R.id.notice_PullToRefreshView);
		notice_PullToRefreshView.setOnHeaderRefreshListener(this);
		notice_PullToRefreshView.setOnFooterRefreshListener(this);

		notice_main_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail URL is read from a TextView inside the clicked row, not from the
				// adapter data.
				Intent it = new Intent(context, NoticeDetailActivity.class);
				it.putExtra("url",
						((TextView) view.findViewById(R.id.url)).getText()
								.toString());
				startActivity(it);
			}
		});
		noticeServices = new NoticeServicesImpl();
	}

	private void loadNoticeData() {
		// The key matches the one written by saveRefreshTime, so the header shows the time last
		// saved for this type and user.
		notice_PullToRefreshView.setLastUpdated(
				"noticerefreshTime_" + bulletinType + "_"
						+ WarmhomeContants.USERINFO.getCommunityId()
						+ WarmhomeContants.USERINFO.getLoginname());
		// Resetting the offset makes this load replace the adapter contents with the first page.
		ulimit = 0;
		ArrayList<NoticeListModel> noticeListModel = noticeServices
				.loadNoticeList(bulletinType,
						WarmhomeContants.USERINFO.getLoginname(), this,
						"warmhome_01.db", null, 8, ulimit
								+ "," + dlimit);
		noticeListAdapter.setDatas(noticeListModel);
		noticeListAdapter.notifyDataSetChanged();

		if (noticeListModel != null && noticeListModel.size() > 0) {
			isData(true);
		} else {
			isData(false);
		}
		if (noticeListModel != null) {
			ulimit += noticeListModel.size();
		}
	}

	private void loadmoreNoticeData() {
		ArrayList<NoticeListModel> noticeListModel = noticeServices
				.loadNoticeList(bulletinType,
						WarmhomeContants.USERINFO.getLoginname(), this,
						"warmhome_01.db", null, 8, ulimit
								+ "," + dlimit);
		// When the local pages are used up, a stored moreTime means the server can supply older
		// rows; without one, the footer spinner is simply stopped.
		if (noticeListModel.size() < 1) {
			SharedPreferences warmHome = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
			String moreTime = warmHome.getString("noticemoreTime_" + bulletinType + "_"
					+ WarmhomeContants.USERINFO.getCommunityId()
					+ WarmhomeContants.USERINFO.getLoginname(), null);
			if (moreTime != null && !"".equals(moreTime)) {
				requestNetNoticeListData(1);
			} else {
				notice_PullToRefreshView.onFooterRefreshComplete();
			}
		} else {
			noticeListAdapter.loadMoreDatas(noticeListModel);
			noticeListAdapter.notifyDataSetChanged();
			notice_PullToRefreshView.onFooterRefreshComplete();
		}
		ulimit += noticeListModel.size();
	}

	/**
	 * True means footer pulls read the local database; it becomes false only after a full server
	 * page that carried a moreTime.
	 */
	private boolean IFLOADFROMSERVEROVER = true;

	@SuppressWarnings("unchecked")
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This is reset on every response, so only a new full page switches footer paging back
			// to the network.
			IFLOADFROMSERVEROVER = true;

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int matchTotal = (Integer) rMap.get("matchTotal");
				if ((String) rMap.get("refreshTime") != null
						&& !"".equals((String) rMap.get("refreshTime"))) {
					saveRefreshTime((String) rMap.get("refreshTime"));
				}
				// Rows are written to the database first, and the list is then rebuilt from it:
				// the first page is replaced on refresh, or the next page is appended on
				// load-more.
				if (matchTotal > 0) {
					ArrayList<NoticeListModel> noticeList = (ArrayList<NoticeListModel>) rMap
							.get("data");
					if (noticeServices.saveNoticeList(context,
							"warmhome_01.db", null, 8,
							noticeList,bulletinType)) {
						if (isRefresh) {
							loadNoticeData();
						} else {
							saveMoreTime((String) rMap.get("moreTime"));
							loadmoreNoticeData();
						}
						noticeListAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty refresh still reloads from the database, either to show cached rows
					// or to switch to the empty view.
					if (isRefresh) {
						loadNoticeData();
					}
				}
				// A result exactly the size of a page (15) means more may exist: with a non-empty
				// moreTime, the next footer pull goes to the server.
				if (matchTotal == dlimit) {
					if (!"".equals((String) rMap.get("moreTime"))) {
						IFLOADFROMSERVEROVER = false;
						saveMoreTime((String) rMap.get("moreTime"));
					}
				}
			} else {
				WarmhomeUtils.toast(context, "请求网络失败！");
			}
			// Both spinners and the dialog are closed on every path, including a failed request.
			notice_PullToRefreshView.onHeaderRefreshComplete();
			notice_PullToRefreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
	};
	/**
	 * This tells the handler whether to replace the list (header pull) or append to it (footer
	 * pull).
	 */
	private boolean isRefresh = true;

	private void requestNetNoticeListData(int requestType) {
		WarmhomeUtils.showDialog("加载中..", context);
		noticeServices.requestNetNoticeList(this, requestHandler, requestType,
				bulletinType);
	}

	private void isData(boolean t) {
		if (t) {
			notice_PullToRefreshView.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		} else {
			notice_PullToRefreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存刷新时间
	 **/
	private void saveRefreshTime(String refreshTime) {
		SharedPreferences warmHome = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		warmHome.edit().putString("noticerefreshTime_" + bulletinType + "_"
				+ WarmhomeContants.USERINFO.getCommunityId()
				+ WarmhomeContants.USERINFO.getLoginname(), refreshTime)
				.commit();
	}
	private void saveMoreTime(String moreTime) {
		SharedPreferences warmHome = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		warmHome.edit().putString("noticemoreTime_" + bulletinType + "_"
				+ WarmhomeContants.USERINFO.getCommunityId()
				+ WarmhomeContants.USERINFO.getLoginname(), moreTime).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from request code 1 or 2 with data triggers a full network refresh.
		if (data != null && (requestCode == 1 || requestCode == 2)) {
			requestNetNoticeListData(0);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// This is set before loading so that a network response appends rows instead of replacing
		// them.
		isRefresh = false;
		if (IFLOADFROMSERVEROVER) {
			loadmoreNoticeData();
		} else {
			requestNetNoticeListData(1);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		ulimit = 0;
		isRefresh = true;
		requestNetNoticeListData(0);
	}
}

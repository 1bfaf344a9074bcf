/*
 * Shows a paged list of patrol items loaded from the server. Pulling down reloads from page one
 * and pulling up appends the next batch. Every request goes through loadFromNet, which posts the
 * page index with mHandler as the reply target. The handler replaces or appends items according to
 * the IFREFRESH flag set by whichever action started the request. A scan icon opens the QR capture
 * screen, and returning from it reloads the list from page one.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.PatrolList4WaitAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.manager.common.util.DeviceUtil;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ListModel1;
import com.meltenex.warmhome.manager.model.PatrolList4WaitModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.MyParserImpl;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolList4WaitActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	public final String TAG = getClass().getSimpleName();

	private MyParser netParser;
	private PatrolList4WaitAdapter mAdapter;
	private ListModel1<PatrolList4WaitModel> mModel;
	private Handler mHandler;
	/**
	 * IFREFRESH tells the handler whether the next reply replaces the list (true) or is appended
	 * to it (false); isShowingLoading decides whether loadFromNet shows a non-cancelable progress
	 * dialog.
	 */
	private boolean IFREFRESH = true,isShowingLoading = true;
	@Bind(R.id.refreshView) PullToRefreshView refreshView;
	@Bind(R.id.iv_titleBar_right1) ImageView iv_titleBar_right1;
	@Bind(R.id.rl_notData) View rl_notData;
	@Bind(R.id.lv_mylist) ListView lv_mylist;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_patrol_list_wait);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			finish();
			return;
		}
		ButterKnife.bind(this);
		initConstants();
		initView();
		loadFromNet();
	}


	private void initView() {
		iv_titleBar_right1.setVisibility(View.VISIBLE);
		iv_titleBar_right1.setImageResource(R.drawable.icon_scanning);
	}


	private void initConstants() {
		title.setText("小区巡查");
		mContext = this;
		TypeToken<ListModel1<PatrolList4WaitModel>> typeToken = new TypeToken<ListModel1<PatrolList4WaitModel>>() {};
		netParser = new MyParserImpl(typeToken.getType());
		mAdapter = new PatrolList4WaitAdapter(mContext);
		lv_mylist.setAdapter(mAdapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setShowTimeGone(false);
		// Expects msg.obj to be a map whose "data" entry is the parsed ListModel1; a null map is
		// treated as a failed request.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog and both refresh indicators are closed first, so they end on success
				// and on failure alike.
				WarmhomeUtils.cancelDialog();
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					ListModel1<PatrolList4WaitModel> model = (ListModel1<PatrolList4WaitModel>) rMap.get("data");
					if (model != null) {
						List<PatrolList4WaitModel> list = model.getListModel();
						// Example: on the first load mModel is null, so the reply becomes the
						// model, and the empty view shows if it has no items. On a later pull-up
						// with IFREFRESH false, the reply's page index is copied and its items are
						// appended to the existing list.
						if (IFREFRESH || mModel == null || mModel.getListModel() == null) {
							mModel = model;
							mAdapter.setDatas(list);
							if(list == null || list.size() < 1){
								rl_notData.setVisibility(View.VISIBLE);
							}else{
								rl_notData.setVisibility(View.GONE);
							}
						}else {
							mModel.setPageIndex(model.getPageIndex());
							if (list != null) {
								mModel.getListModel().addAll(list);
							}
						}
						mAdapter.notifyDataSetChanged();
					}else{
						if(IFREFRESH){
							rl_notData.setVisibility(View.VISIBLE);
						}
					}
					LogUtil.d(TAG,rMap.get("errorMessage").toString());
				} else {
					// On a failed reload the old rows are cleared so stale data does not sit under
					// the empty view; a failed pull-up leaves them in place.
					if(IFREFRESH){
						if(mModel != null && mModel.getListModel() != null){
							mModel.getListModel().clear();
							mAdapter.notifyDataSetChanged();
						}
						rl_notData.setVisibility(View.VISIBLE);
					}
					WarmhomeUtils.toast(mContext, "加载失败");
					LogUtil.d(TAG, "加载失败");
				}
			}
		};
	}

	private void loadFromNet() {
		HashMap<String, String> pMap = new HashMap<>();
		// Before any reply the model is null and page 1 is sent; after that the page index comes
		// from the model, which a header refresh or a scan result resets to 1.
		pMap.put("pageIndex", (mModel == null ? 1 : mModel
				.getPageIndex()) + "");
		// 执行请求
		HttpRequestUtils.postRequest(WarmhomeContants.patrolCheckDone, pMap, netParser,
				mHandler, mContext);
		if (isShowingLoading) {
			WarmhomeUtils.showDialog("加载中...", mContext);
			WarmhomeUtils.setCancelable(false);
		}
	}
	
	/**扫一扫*/
	@OnClick(R.id.iv_titleBar_right1)
	void scanQRCode(){
		// The scanner opens only when DeviceUtil.cameraPermission returns true.
		if (DeviceUtil.cameraPermission(mContext)) {
			Intent it = new Intent(mContext, CaptureActivity.class);
			startActivityForResult(it, 1);
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		IFREFRESH = false;
		isShowingLoading = false;
		loadFromNet();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (mModel != null) {
			mModel.setPageIndex(1);
		}
		isShowingLoading = false;
		IFREFRESH = true;
		loadFromNet();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Request code 1 is the scanner; the list reloads from page one with the loading
			// dialog shown, whatever the result code.
			if (mModel != null) {
				mModel.setPageIndex(1);
			}
			IFREFRESH = true;
			isShowingLoading = true;
			loadFromNet();
			break;
		default:
			break;
		}
	}
}

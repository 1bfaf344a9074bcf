/*
 * Shows one patrol plan, chosen by the static PatrolLedgerActivity.serialNo. onCreateView inflates
 * the layout, binds the views and calls getData only when serialNo is non-empty. getData posts
 * serialNo to the getPatrolPlan address with a PatrolPlanParser. A Handler then receives the
 * parsed result map in msg.obj and fills the text views from the returned PatrolPlanModel. When
 * the fragment is shown again and data is still null, onHiddenChanged repeats the request without
 * the loading dialog.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.PatrolPlanModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.PatrolPlanParser;

import java.util.HashMap;
import java.util.Map;

/** 巡查计划 */
public class PatrolPlanFragment extends BaseFragment {
	
	public final String TAG = getClass().getSimpleName();
	private View view;
	private Context mContext;
	private MyParser parser;
	private Handler mHandler;
	/**
	 * Last model received with error 0. While it is null, onHiddenChanged reloads each time the
	 * fragment becomes visible.
	 */
	private PatrolPlanModel data;
	/**
	 * True only for the first request. onHiddenChanged clears it, so later reloads run without a
	 * dialog.
	 */
	private boolean isShowingLoading = true;
	
	@Bind(R.id.rl_patrolPlan_content)
	RelativeLayout rl_patrolPlan_content;
	
	@Bind(R.id.tv_patrolPlan_placeContent)
	TextView tv_patrolPlan_placeContent;
	
	@Bind(R.id.tv_patrolPlan_patrolTypeContent)
	TextView tv_patrolPlan_patrolTypeContent;
	
	@Bind(R.id.tv_patrolPlan_cycleTypeContent)
	TextView tv_patrolPlan_cycleTypeContent;
	
	@Bind(R.id.tv_patrolPlan_cycleContent)
	TextView tv_patrolPlan_cycleContent;
	
	@Bind(R.id.tv_patrolPlan_startEndTimeContent)
	TextView tv_patrolPlan_startEndTimeContent;
	
	@Bind(R.id.tv_patrolPlan_mainDutyPersonContent)
	TextView tv_patrolPlan_mainDutyPersonContent;
	
	@Bind(R.id.tv_patrolPlan_otherDutyPersonContent)
	TextView tv_patrolPlan_otherDutyPersonContent;
	
	@Bind(R.id.rl_patrolPlan_mainPoints)
	RelativeLayout rl_patrolPlan_mainPoints;
	
	@Bind(R.id.tv_patrolPlan_mainPointsContent)
	TextView tv_patrolPlan_mainPointsContent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_patrol_plan, container, false);
		// Must run before getData, because the handler writes straight into these bound fields.
		ButterKnife.bind(this, view);
		mContext = getActivity();
		// With an empty serialNo no request is sent, and the views keep their layout defaults.
		if(!WarmhomeUtils.isEmpty(PatrolLedgerActivity.serialNo)){
			getData();
		}
		return view;
	}
	
	private void getData() {
		parser = new PatrolPlanParser();
		// A new parser and handler are made on every call. The handler is created on the calling
		// thread, here the main thread, so handleMessage can update views.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed before any branch is chosen, even on silent reloads
				// where none was shown.
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// Success needs a non-null map whose "error" entry unboxes to 0. A null map or any
				// other code leads to the toast below.
				if (rMap != null && (Integer) rMap.get("error") == 0) {
					data = (PatrolPlanModel) rMap.get("data");
					if(data != null){
						rl_patrolPlan_content.setVisibility(View.VISIBLE);
						// Each text view changes only when its value is non-empty. Otherwise it
						// keeps the text it already had.
						if(!WarmhomeUtils.isEmpty(data.getPatrolName())){
							tv_patrolPlan_placeContent.setText(data.getPatrolName());
						}
						if(!WarmhomeUtils.isEmpty(data.getTypeName())){
							tv_patrolPlan_patrolTypeContent.setText(data.getTypeName());
						}
						if(!WarmhomeUtils.isEmpty(data.getPatrolTypeName())){
							tv_patrolPlan_cycleTypeContent.setText(data.getPatrolTypeName());
						}
						if(!WarmhomeUtils.isEmpty(data.getDurationType())){
							tv_patrolPlan_cycleContent.setText(data.getDurationType());
						}
						if(!WarmhomeUtils.isEmpty(data.getCheckTime())){
							tv_patrolPlan_startEndTimeContent.setText(data.getCheckTime());
						}
						if(!WarmhomeUtils.isEmpty(data.getMastEmpNames())){
							tv_patrolPlan_mainDutyPersonContent.setText(data.getMastEmpNames());
						}
						if(!WarmhomeUtils.isEmpty(data.getSecondEmpNames())){
							tv_patrolPlan_otherDutyPersonContent.setText(data.getSecondEmpNames());
						}
						// The main-points row is shown only when descript is non-empty, and hidden
						// otherwise.
						if(!WarmhomeUtils.isEmpty(data.getDescript())){
							rl_patrolPlan_mainPoints.setVisibility(View.VISIBLE);
							tv_patrolPlan_mainPointsContent.setText(data.getDescript());
						}else{
							rl_patrolPlan_mainPoints.setVisibility(View.GONE);
						}
					}else{
						// Error is 0 but data is null, so both sections are hidden and the
						// server's errorMessage is logged.
						rl_patrolPlan_content.setVisibility(View.GONE);
						rl_patrolPlan_mainPoints.setVisibility(View.GONE);
						LogUtil.d(TAG, rMap.get("errorMessage").toString());
					}
				}else{
					WarmhomeUtils.toast(mContext, "加载失败！");
				}
			};
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		// serialNo is the only request parameter.
		pMap.put("serialNo", PatrolLedgerActivity.serialNo);
		HttpRequestUtils.postRequest(WarmhomeContants.getPatrolPlan,pMap,parser,mHandler,mContext);
		// The request has already been sent when this dialog opens. setCancelable(false) keeps the
		// user from dismissing it until the handler cancels it.
		if(isShowingLoading){
			WarmhomeUtils.showDialog("加载中...",mContext);
			WarmhomeUtils.setCancelable(false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes visible without data, and clears isShowingLoading
		// first so the reload is silent.
		if(!hidden){
			if(data == null){
				isShowingLoading = false;
				getData();
			}
		}
	}
}

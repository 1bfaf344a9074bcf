/*
 * Hosts a three-tab patrol screen: a grid of top tabs built from fixed "label,code" strings, and a
 * container that shows one fragment per tab. onCreate binds the views and reads the serial number
 * extra, and initData then builds the tab list and shows the first tab's fragment. Each tab tap
 * updates the checked flags, the selected position and the code, and selectFragment maps that code
 * to a lazily created fragment. FragmentChange then adds or reveals that fragment while hiding the
 * previous one.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.CommonTopTabAdapter;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.module.FragmentBaseActivity;
import com.meltenex.warmhome.manager.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PatrolLedgerActivity extends FragmentBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context context;
	private String TAG = PatrolLedgerActivity.class.getSimpleName();
	@Bind(R.id.title) TextView title;
	@Bind(R.id.gd_ledger_status) GridView gd_ledger_status;
	private CommonTopTabAdapter adapter;
	@Bind(R.id.back) ImageView back;

	/**
	 *  1.巡查计划
		2.巡查记录
		3.问题
	 */
	/**巡查计划*/
	public static final String PATROL_PLAN = "1";
	/**巡查记录*/
	public static final String PATROL_RECORD = "2";
	/**问题记录*/
	public static final String PATROL_PROBLEM = "3";
	
	private ArrayList<HashMap<String, String>> myTopList;
	
	/**
	 * Each entry is split on the comma into a display name and a code; a code that matches none of
	 * PATROL_PLAN, PATROL_RECORD or PATROL_PROBLEM makes selectFragment show nothing for that tab.
	 */
	private final String[] myTops = {"巡查计划,1","巡查记录,2","问题记录,3"};

	/**
	 * Static, so it can be read without a reference to this activity; it is overwritten each time
	 * initView runs.
	 */
	public static String serialNo;

	/**顶部列表选择状态的下标*/
	private int topCheckedPosition = 0;
	/**顶部列表选择状态的code*/
	private String topCheckedCode;
	/**巡查计划界面*/
	private PatrolPlanFragment patrolPlanFragment;
	/**巡查记录界面*/
	private PatrolRecordListFragment patrolRecordListFragment;
	/**问题记录界面*/
	private PatrolProblemRecordListFragment patrolProblemRecordListFragment;
	/**已显示的Fragment*/
	private BaseFragment checkedFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any saved state means the system recreated the activity, and it is closed instead of
		// rebuilt, so initView and initData run only on a fresh start.
		if(savedInstanceState != null){
			LogUtil.w(TAG, "内存被回收");
			finish();
			return;
		}
		setContentView(R.layout.activity_patrol_ledger);
		ButterKnife.bind(this);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		title.setText("巡查点信息");
		back.setOnClickListener(this);
		serialNo = getIntent().getStringExtra("serialNo");
		adapter = new CommonTopTabAdapter(context);
		gd_ledger_status.setAdapter(adapter);
		gd_ledger_status.setOnItemClickListener(this);
	}

	private void initData() {
		initTopList();
		int size = myTopList.size();
		gd_ledger_status.setNumColumns(size);
		adapter.setDatas(myTopList);
		adapter.notifyDataSetChanged();
		//默认第一个
		topCheckedCode = myTopList.get(topCheckedPosition).get("code");
		selectFragment();
	}

	/**
	 * 计划、记录、问题
	 */
	private void initTopList() {
		myTopList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < myTops.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			String[] values = myTops[i].split(",");
			hm.put("name", values[0]);
			hm.put("code", values[1]);
			// Only the initially selected entry gets a "checked" key; the others have none until
			// onItemClick sets one to "0".
			if(i==topCheckedPosition){
				hm.put("checked", "1");
			}
			myTopList.add(hm);
		}
	}

	/**
	 * 1.巡查计划
	 * 2.巡查记录
	 * 3.问题记录
	 */
	private void selectFragment() {
		if (topCheckedCode.equals(PATROL_PLAN)) {
			if (patrolPlanFragment == null) {
				patrolPlanFragment = new PatrolPlanFragment();
			}
			FragmentChange(patrolPlanFragment);
		} else if (topCheckedCode.equals(PATROL_RECORD)) {
			if (patrolRecordListFragment == null) {
				patrolRecordListFragment = new PatrolRecordListFragment();
			}
			FragmentChange(patrolRecordListFragment);
		} else if (topCheckedCode.equals(PATROL_PROBLEM)) {
			if (patrolProblemRecordListFragment == null) {
				patrolProblemRecordListFragment = new PatrolProblemRecordListFragment();
			}
			FragmentChange(patrolProblemRecordListFragment);
		}
	}

	/**
	 * 切换Fragment
	 *
	 * @param fragment
	 */
	private void FragmentChange(BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		// A fragment not yet added is added to the container, and if another is already showing it
		// is hidden in the same transaction so the two never appear together.
		if (!fragment.isAdded()) {
			if (checkedFragment == null) {
				fragmentTransaction.add(R.id.ll_ledger_layout, fragment)
						.commitAllowingStateLoss();
			} else {
				fragmentTransaction.hide(checkedFragment)
						.add(R.id.ll_ledger_layout, fragment)
						.commitAllowingStateLoss();
			}
		} else {
			// Added fragments are only hidden and shown, never removed, so each tab keeps its
			// fragment instance and state between switches.
			fragmentTransaction.hide(checkedFragment).show(fragment)
					.commitAllowingStateLoss();
		}
		// Recorded after the commit so the next switch knows which fragment to hide.
		checkedFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the current tab does nothing. Example: with tab 0 checked, tapping position 2
		// sets tab 0 to "0" and tab 2 to "1", the code becomes "3", and the problem record
		// fragment is shown.
		if(topCheckedPosition!=position){
			myTopList.get(topCheckedPosition).put("checked", "0");
			myTopList.get(position).put("checked", "1");
			topCheckedPosition = position;
			topCheckedCode = myTopList.get(position).get("code");
			adapter.notifyDataSetChanged();
			selectFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

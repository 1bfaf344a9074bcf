/*
 * Lists the user's houses from WarmhomeContants.USERINFO and lets the user switch the active
 * community. A row tap stores the row's id and name in communityId and communityName. If the id is
 * the current community, a toast says so; otherwise updateDialog asks for confirmation. Confirming
 * posts the id to the switchCommunity endpoint and shows a progress dialog that cannot be
 * cancelled. updateHandler closes that dialog and, when updateResult is 0, calls WarmhomeApp exit
 * and starts MainActivity with AUTOLOGIN set.
 */
package com.meltenex.warmhome.manager.view.systemset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.AreaListAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.view.main.MainActivity;
import com.meltenex.warmhome.manager.view.main.WarmhomeApp;

import java.util.HashMap;

/***
 * 小区切换页面
 *
 */
public class AreaChooseActivity extends BaseActivity {

	private Context context;
	private ListView area_listView;
	private AreaListAdapter areaListAdapter;
	private Dialog dialog;
	/**
	 * Set by the row click and read later by updateDialog and the confirm button, so they carry
	 * the chosen community across the dialog.
	 */
	String communityName;
	String communityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_area_choose_list);
		super.onCreate(savedInstanceState);
		// initView must run after setContentView, because findViewById looks views up in that
		// layout.
		initView();
	}

	private void initView() {
		context = this;
		title.setText("小区切换");
		area_listView = (ListView) findViewById(R.id.area_listView);
		areaListAdapter = new AreaListAdapter(context);
		area_listView.setAdapter(areaListAdapter);
		areaListAdapter.setDatas(WarmhomeContants.USERINFO.getCheckHouseInfo());
		area_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// The id and name are read from the tapped row's text views rather than from
				// adapter data, so they depend on AreaListAdapter filling R.id.id and R.id.name.
				communityId = ((TextView)arg1.findViewById(R.id.id)).getText().toString();
				communityName = ((TextView)arg1.findViewById(R.id.name)).getText().toString();
				// A row whose id fails isStringRule is ignored with no message.
				if(WarmhomeUtils.isStringRule(communityId)){
					if(communityId.equals(WarmhomeContants.USERINFO.getCommunityId())){
						WarmhomeUtils.toast(context, Html.fromHtml("您已经在<font color="+getResources().getColor(R.color.juhuangse2)+">"+communityName+"</font>小区了"));
					}else{
						updateDialog();
					}
				}
			}
		});
	}

	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the map produced by CommonParser for the request that named this handler.
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// A null map or any updateResult other than 0 ends in the failure toast.
			if (rMap != null&&(Integer)rMap.get("updateResult")==0) {
				WarmhomeApp.getInstance().exit();
				Bundle bundle = new Bundle();
				bundle.putBoolean("AUTOLOGIN", true);
				WarmhomeUtils.startActivity((Activity)context, MainActivity.class, true, bundle);
			} else {
				WarmhomeUtils.toast(context, "切换失败！");
			}
		}
	};

	/**
	 * 弹出修改对话框
	 */
	protected void updateDialog() {
		// A new Dialog is built on each confirmation and kept in the field so both button
		// listeners can dismiss it.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText(Html.fromHtml("确定要切换到<font color="+getResources().getColor(R.color.juhuangse2)+">"+communityName+"</font>小区吗?"));
		// The shared dialog layout has two sections; only ll_exit, the confirm section, is shown
		// here.
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		// 拿到Button对象
		Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		// 添加点击事件
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes before the request is sent, so only the progress
				// dialog stays visible while the switch runs.
				dialog.dismiss();
				HashMap<String, String> pMap = new HashMap<String, String>();
				//小区Id
				pMap.put("communityId", communityId);
				HttpRequestUtils.postRequest(
						WarmhomeContants.switchCommunity, pMap, new CommonParser(), updateHandler, context);
				WarmhomeUtils.showDialog("切换中...", context);
				// Made non-cancellable so the user waits for updateHandler, which is what cancels
				// it.
				WarmhomeUtils.setCancelable(false);
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}

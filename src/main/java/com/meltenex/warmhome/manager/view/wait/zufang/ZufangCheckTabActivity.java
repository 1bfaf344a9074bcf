/*
 * One audit form for a rental house, embedded as a tab by ZufangCheckRoomActivity. classType from
 * the intent picks the pass variant (01: operate code 1002, result 01) or the fail variant (02:
 * 1003, 02); only the pass variant shows the key and contact fields and requires a contact picked
 * through DepartmentListActivity. Submit posts the form to the audit endpoint, and checkHandler
 * reports the outcome and closes on success. Its context is the host activity, so dialogs, toasts
 * and child launches go through the host, which forwards results back to onActivityResult here.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ZFDicDataCommonAdapter;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.view.wait.DepartmentListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//房屋审核选项卡
public class ZufangCheckTabActivity extends Activity implements View.OnClickListener {
	
	String OperateCode;// 1002 通过 1003 不通过
	String auditResult;// 01 通过 02 不通过
	
	Context context;
	RelativeLayout rl_fenpei;
	String rentInfoId;// 房屋Id
	String classType;// 01 通过 02 未通过
	
	TextView tv_key;
	TextView tv_name;
	TextView tv_phone;
	/**
	 * 审核opinion
	 */
	EditText tv_content;
	
	Button bt_submit;
		
	Dialog comDialog;
	ListView listView;	
	ZFDicDataCommonAdapter dicListAdapter;	
	LinearLayout rl_check_go;

	ArrayList<DicModel> list ;
	
	/**
	 * Code of the chosen key option; codes and values are parallel arrays, so "Y" is shown as
	 * values[0].
	 */
	String hasKey = "Y";
	String[] codes = new String[] { "Y" , "N" };
	String[] values = new String[] { "有钥匙" , "无钥匙" };

	String contactPerson;// 物业联系人
	String contactPhone;// 物业联系人联系方式
	/**
	 * Set only by a contact pick result; a pass audit is refused while it fails isStringRule.
	 */
	String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.layout_zufang_checkroom_tab);
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// 1002 通过 1003 不通过
			submit2Server();
			
			
			break;
		case R.id.tv_name:
			Intent it = new Intent(context,
					DepartmentListActivity.class);
			it.putExtra("classType", "02");
			((Activity) context).startActivityForResult(it, 0);
			break;
		case R.id.tv_key:
			comDialog();
			break;
		}

	}

	void initView() {
		// The host tab activity, used for dialogs, toasts, launches and setResult.
		context = this.getParent();
		rentInfoId = this.getIntent().getStringExtra("rentInfoId");// 房屋Id
		rl_fenpei = (RelativeLayout) findViewById(R.id.rl_fenpei);
		tv_key = (TextView) findViewById(R.id.tv_key);
		tv_content = (EditText) findViewById(R.id.tv_content);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_check_go = (LinearLayout) findViewById(R.id.rl_check_go);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		tv_key.setOnClickListener(this);
		tv_name.setOnClickListener(this);

		classType = this.getIntent().getStringExtra("classType");
		if ("01".equals(classType)) {
			rl_fenpei.setVisibility(View.VISIBLE);
			rl_check_go.setVisibility(View.VISIBLE);
			tv_content.setHint("审核说明，已通过...");
			tv_key.setText(values[0]);
			
			OperateCode = "1002";
			auditResult = "01";
		} else {
			tv_content.setHint("审核说明，不通过的原因...");
			
			OperateCode = "1003";
			auditResult = "02";
		}
	}
	
	Handler checkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;			
			// updateResult 0 means success; result code 0 is set on the host so the screen that
			// opened the audit gets it.
			if (rMap != null
					&& (Integer)rMap.get("updateResult") == 0) {
				WarmhomeUtils.toast(context, "操作成功！");
				((Activity)context).setResult(0, new Intent());
				finish();
			} else {
				WarmhomeUtils.toast(context, "操作失败！");
			}
		}

	};
	
	/**
	 * Builds the request from the fields fixed in initView and the typed opinion; the pass variant
	 * must have a contact first and then also sends hasKey and the contact's id.
	 */
	void submit2Server() {
		// 1002 通过 1003 不通过
		
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("OperateCode", OperateCode);
		pMap.put("rentInfoId", rentInfoId);
		pMap.put("auditResult", auditResult);
		pMap.put("auditOpinion", tv_content.getText().toString());		
		if ("01".equals(classType)) {
			if (!WarmhomeUtils.isStringRule(userId)) {
				WarmhomeUtils.toast(context, "请选择物业联系人！");
				return;
			}
			pMap.put("hasKey", hasKey);
			pMap.put("contactPersonId", userId);
		}		
				
		HttpRequestUtils.postRequest(
				WarmhomeContants.rentHouseInfoAudit, pMap,
				new CommonParser(), checkHandler, context);

		// The dialog opens after the post is issued and cannot be dismissed; checkHandler closes
		// it.
		WarmhomeUtils.showDialog("请求中...", context);
		WarmhomeUtils.setCancelable(false);
		
	}
	/**
	 * Builds a fresh dialog and option list on each tap; picking a row shows its label and stores
	 * its code in hasKey.
	 */
	void comDialog(){
		comDialog = new Dialog(context, R.style.MyDialog);
		comDialog.setContentView(R.layout.layout_dialog_zufang_check_common);
		listView = (ListView) comDialog.findViewById(R.id.lv_tab);
		dicListAdapter = new ZFDicDataCommonAdapter(context);
		listView.setAdapter(dicListAdapter);
		WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_key.setText(list.get(position).getValue());
				hasKey = list.get(position).getCode();
				comDialog.cancel();
			}
		});
		list = new ArrayList<DicModel>();
		DicModel dm = new DicModel();
		// One DicModel per index, so codes and values must have the same length.
		for(int i = 0; i< codes.length; i++) {
			dm = new DicModel();
			dm.setCode(codes[i]);
			dm.setValue(values[i]);
			list.add(dm);
		}
		dicListAdapter.setDatas(list);
		dicListAdapter.notifyDataSetChanged();
		comDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 with data is read; it expects the extras userName, phone and userId.
		if (resultCode == 0) {
			if (data != null) {
				contactPerson = data.getExtras()
						.getString("userName");
				contactPhone = data.getExtras().getString(
						"phone");
				userId = data.getExtras().getString("userId");
				tv_name.setText(contactPerson);
				tv_phone.setText(contactPhone);
			}
		}
	}

}

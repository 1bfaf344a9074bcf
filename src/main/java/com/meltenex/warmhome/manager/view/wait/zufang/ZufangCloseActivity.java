/*
 * Closes one rental listing: collects a commission and a close reason, posts them with the house
 * id from the intent to the close endpoint, and finishes with result 0 when the server reports
 * updateResult 0.
 */
package com.meltenex.warmhome.manager.view.wait.zufang;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;

import java.util.HashMap;
import java.util.Map;

public class ZufangCloseActivity extends BaseActivity implements View.OnClickListener {
	
	Context context;
	EditText et_commision;// 佣金
	EditText et_rentDescript;// 关闭原因
	Button bt_submit;
	
	String rentInfoId;// 房屋Id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_zufang_closeroom);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	void initView() {
		context = this;
		rentInfoId = getIntent().getStringExtra(
				"rentInfoId");// 房屋Id
		title.setText("处理");
		
		et_commision = (EditText) findViewById(R.id.et_commision);
		et_rentDescript = (EditText) findViewById(R.id.et_rentDescript);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}
	
	/**
	 * Closes the dialog on every response; a null map or a non-zero result shows failure and keeps
	 * the form open for another try.
	 */
	Handler closeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;			
			if (rMap != null
					&& (Integer)rMap.get("updateResult") == 0) {
				WarmhomeUtils.toast(context, "操作成功！");
				setResult(0, new Intent());
				finish();
			} else {
				WarmhomeUtils.toast(context, "操作失败！");
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submit2Server();
			break;
		}
		
	}
	
	/**
	 * Field text is sent as typed, empty values included; nothing is checked here.
	 */
	void submit2Server() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentInfoId", rentInfoId);
		pMap.put("commision", et_commision.getText().toString());
		pMap.put("rentDescript", et_rentDescript.getText().toString());
		

		HttpRequestUtils.postRequest(
				WarmhomeContants.closedRentHouseInfo, pMap,
				new CommonParser(), closeHandler, context);

		// Opened after the post is issued and cannot be dismissed; closeHandler closes it.
		WarmhomeUtils.showDialog("请求中...", context);
		WarmhomeUtils.setCancelable(false);
	}
	
	
}

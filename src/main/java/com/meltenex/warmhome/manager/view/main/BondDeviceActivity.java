/*
 * Screen that rebinds this device's push registration ID to the logged-in account after an SMS
 * check-code step. The user requests a code for the login name, enters it, and submits the mobile
 * number, a fixed device type, the registration ID and the code. Each request goes through
 * HttpRequestUtils with a parser and a Handler, and the parsed HashMap arrives in msg.obj. On
 * success the returned UserModel gets the login name and community ID from the shared
 * WarmhomeContants.USERINFO, is saved locally, and the activity finishes.
 */
package com.meltenex.warmhome.manager.view.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.TimeCount;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.UserModel;
import com.meltenex.warmhome.manager.parser.impl.BondDeviceParser;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;

import java.util.HashMap;

/**
 * 绑定蓝牙
 *
 */
public class BondDeviceActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG = "BondDeviceActivity";
	private Context context;
	private EditText et_vericode;
	private TextView tv_phone;
	private Button bt_sure;
	private Button bt_getvericode;
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView runs after both, using the
		// inherited title view.
		setContentView(R.layout.activity_bond_device);
		super.onCreate(savedInstanceState);	
		initView();
	}

	private void initView() {
		context=this;
		title.setText("绑定蓝牙");
		et_vericode = (EditText) findViewById(R.id.et_vericode);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// WarmhomeContants.USERINFO must already be set when this screen opens; it is read here
		// and again for every request.
		tv_phone.setText(WarmhomeContants.USERINFO.getLoginname());
		
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_getvericode = (Button) findViewById(R.id.bt_getvericode);
		bt_sure.setOnClickListener(this);
		bt_getvericode.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_sure:
				submitBond();
				break;
			case R.id.bt_getvericode:
					getVericode();
				break;
		}
	}

	private void getVericode() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("registerMobile", WarmhomeContants.USERINFO.getLoginname());
		// The answer is handled in rHandler, and the countdown starts right after the request is
		// queued, without waiting for it.
		HttpRequestUtils.postRequest(WarmhomeContants.sendCheckCodeBindChange,pMap, new CommonParser(), rHandler,context);
		// The timer is built once and reused on later presses: 120000 ms total with 1000 ms ticks,
		// which is 120 one-second ticks, bound to the code button.
		if(time == null){
			time = new TimeCount(context, 120000, 1000);
			time.setButton(bt_getvericode);
		}
		time.start();
	}

	/**
	 * 提交绑定信息
	 */
	private void submitBond() {
		String registerMobile = WarmhomeContants.USERINFO.getLoginname();
		String deviceType = "01";
		String pushSignature = JPushInterface.getRegistrationID(context);
		String checkCode = et_vericode.getText().toString();
		// The registration ID is checked first, so a bad check code is only reported once the
		// device has a push ID.
		if(WarmhomeUtils.isEmpty(pushSignature)){
			WarmhomeUtils.toast(context, "绑定失败，设备标志错误！");
		}else if(!WarmhomeUtils.isStringRule(checkCode)){
			WarmhomeUtils.toast(context, "请输入验证码，不能空格");
		}else{
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("registerMobile", registerMobile);
			pMap.put("deviceType", deviceType);
			pMap.put("pushSignature", pushSignature);
			pMap.put("checkCode", checkCode);
			HttpRequestUtils.postRequest(WarmhomeContants.updateBindChange,pMap,new BondDeviceParser(),submitHandler,context);
			// The non-cancelable dialog stays up until submitHandler receives a result and calls
			// cancelDialog.
			WarmhomeUtils.showDialog("绑定中...", context);
			WarmhomeUtils.setCancelable(false);
		}
	}
	
	/**
	 * 修改标志信息的回调
	 */
	Handler submitHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// A null map is treated as a failed request.
			if(rMap!=null){
				// An updateResult of 0 means success; any other value shows the server's
				// updateDescript text.
				if((int)rMap.get("updateResult") == 0){
					UserModel userModel = (UserModel) rMap.get("userModel");
					// The parsed model lacks the login name and community ID, so they are copied
					// from the current USERINFO before saving.
					userModel.setLoginname(WarmhomeContants.USERINFO.getLoginname());
					userModel.setCommunityId(WarmhomeContants.USERINFO.getCommunityId());
					//保存蓝牙信息到本地
					WarmhomeUtils.saveTheBlueToothData(context, userModel);
					WarmhomeUtils.toast(context, "绑定成功！");					
					finish();
				}else{
					WarmhomeUtils.toast(context, (String)rMap.get("updateDescript"));
				}
			}else{
				WarmhomeUtils.toast(context, "绑定失败，请重试！");					
			}			
		}
	};
	/**
	 * 更改验证码接口的回调
	 */
	Handler rHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			// The null check short-circuits before sendResult is read; a failure is only logged,
			// with no message to the user.
			if(rMap!=null && (int)rMap.get("sendResult") == 0){
				LogUtil.i(TAG, TAG+"-获取验证码成功！");
				WarmhomeUtils.toast(context, "验证码已发送");
			}else{
				LogUtil.i(TAG, TAG+"-获取验证码失败！");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// time stays null if no code was ever requested; an error from cancel is logged and not
		// rethrown.
		if(time!=null){
			try{
				time.cancel();		
			}catch(Exception e){
				LogUtil.w(TAG, TAG+"-time取消异常");
			}
		}
	}

}

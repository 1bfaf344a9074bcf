/*
 * Changes the user's password. submitChangePasswd checks that all three fields pass isStringRule
 * and that both new entries match. It then posts oldPassword and newPassword to the changePassword
 * endpoint with submitHandler as the callback. On updateResult 0 the handler stores the new
 * password locally and closes the screen; otherwise it shows a retry toast.
 */
package com.meltenex.warmhome.manager.view.systemset;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * 修改密码页面
 *
 */
public class ChangePasswdActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private EditText ed_oldpasswd;
	private EditText ed_newpasswd1;
	private EditText ed_newpasswd2;
	private Button bt_submit;
	/**
	 * Kept as a field because the new password is needed again in updateUserCacheInfo, after the
	 * asynchronous response arrives.
	 */
	private String newPasswd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changepasswd);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title.setText("修改密码");
		ed_oldpasswd = (EditText)findViewById(R.id.ed_oldpasswd);
		ed_newpasswd1 = (EditText)findViewById(R.id.ed_newpasswd1);
		ed_newpasswd2 = (EditText)findViewById(R.id.ed_newpasswd2);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit:
			submitChangePasswd();
			break;
		default:
			break;
		}
	}
	
	Handler submitHandler = new Handler(){
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// A null result or any updateResult other than 0 is treated as a failure, and the
			// local password stays unchanged.
			if(rMap!=null&&(Integer)rMap.get("updateResult")==0){
				WarmhomeUtils.toast(context, "修改成功！");
				updateUserCacheInfo();
			}else{
				//访问服务器失败
				WarmhomeUtils.toast(context, "修改失败，请重试！");
			}
		};
	};
	
	private void submitChangePasswd(){
		String oldPasswd = ed_oldpasswd.getText().toString();
		newPasswd1 = ed_newpasswd1.getText().toString();
		String newPasswd2 = ed_newpasswd2.getText().toString();
		// If any of the three inputs fails isStringRule, nothing is sent and one combined toast
		// appears.
		if(WarmhomeUtils.isStringRule(oldPasswd)&&WarmhomeUtils.isStringRule(newPasswd1)&&WarmhomeUtils.isStringRule(newPasswd2)){
			// The comparison is exact, so "abc" and "abc " count as different and block
			// submission.
			if(!newPasswd1.equals(newPasswd2)){
				WarmhomeUtils.toast(context, "两次输入的新密码不一致！");
			}else{
				HashMap<String, String> pMap = new HashMap<String, String>();
				pMap.put("oldPassword", oldPasswd);
				pMap.put("newPassword", newPasswd1);
				HttpRequestUtils.postRequest(
						WarmhomeContants.changePassword, pMap, new CommonParser(),
						submitHandler, context);
				WarmhomeUtils.showDialog("提交中...", context);
				// The progress dialog cannot be dismissed by the user; submitHandler cancels it
				// when the response arrives.
				WarmhomeUtils.setCancelable(false);
			}
			
		}else{
			WarmhomeUtils.toast(context, "旧密码和新密码不能为空！");
		}
		
		
	}
	
	/**
	 * 修改本地账户信息（目前只有密码）
	 */
	private void updateUserCacheInfo(){
		//修改本地存储信息
		SharedPreferences userInfo = getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
		// The saved password is overwritten under "passwd" in "userlogininfo" only after the
		// server reports success. The screen then closes.
		userInfo.edit().putString("passwd", newPasswd1).commit();
		finish();
	}




}

/*
 * Login screen that fills in the username and password from the "userlogininfo" preferences and
 * submits them through WarmhomeUtils.login. On success it saves them with logined=1 and opens the
 * main screen. Tapping the image quickly several times shows the server IP and app version. Back
 * has to be pressed twice within 2 seconds to clear the session statics and finish. getResources
 * resets the configuration to defaults on every call.
 */
package com.meltenex.warmhome.manager.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.UserModel;

public class LoginActivity extends Activity implements View.OnClickListener {
	public static final int LOAD_SUCCESS = 0;
	public static final int LOAD_FAILE = 1;
	private Button bt_login;
	private EditText login_username, login_passwd;
	private String username, oldUsername, passwd;
	private ImageView login_view2;
	private long mExitTime;
	/**
	 * Time of the tap that opened the current hidden-gesture window; temp counts the taps inside
	 * it.
	 */
	private long mExitTime2;
	private int temp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		// APPSTART is set to 1 here and reset to 0 when the user exits with a double Back press.
		WarmhomeContants.APPSTART = 1;
		bt_login = (Button) findViewById(R.id.bt_login);
		login_view2 = (ImageView) findViewById(R.id.login_view2);
		login_username = (EditText) findViewById(R.id.login_username);
		login_passwd = (EditText) findViewById(R.id.login_passwd);

		bt_login.setOnClickListener(this);
		login_view2.setOnClickListener(this);

		LoadUserinfo();

	}

	/**
	 * 登录操作
	 */
	private void getLogin() {
		username = login_username.getText().toString();
		passwd = login_passwd.getText().toString();
		// The result arrives through the listener; when flag is false nothing happens here, and
		// the fields keep what was typed.
		WarmhomeUtils.login(this, username, passwd, new AutoLoginReturnListener() {
			public void back(boolean flag) {
				if(flag){
					// Saves the username and passwd read from the fields just before the login
					// call.
					SaveUserinfo(WarmhomeContants.USERINFO);
					WarmhomeUtils.startActivity(LoginActivity.this, MainActivity.class, true, null);
				}
			}
		});
	}

	private void SaveUserinfo(UserModel usermodel) {
		SharedPreferences sp = getSharedPreferences("userlogininfo",
				Context.MODE_PRIVATE);
		// Each value is written with its own edit and commit, and each commit writes to storage
		// before returning.
		sp.edit().putString("username", username).commit();
		sp.edit().putString("passwd", passwd).commit();
		sp.edit().putInt("logined", 1).commit();
	}

	private void LoadUserinfo() {
		SharedPreferences sp = getSharedPreferences("userlogininfo",
				Context.MODE_PRIVATE);
		// On first run both values default to empty, so the fields start blank.
		oldUsername = sp.getString("username", "");
		String passwd = sp.getString("passwd", "");
		login_username.setText(oldUsername);
		login_passwd.setText(passwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_view2:
			// 2秒内连续点击5次显示服务器地址和版本号
			if (System.currentTimeMillis() - mExitTime2 < 2000) {
				temp++;
				if (temp == 5) {
					WarmhomeUtils.toast(LoginActivity.this,
							"IP:" + WarmhomeContants.IP + "\n版本号:"+WarmhomeUtils.getAppVersion(this));
				}

			} else {
				mExitTime2 = System.currentTimeMillis();
				temp = 0;
			}
			break;
		case R.id.bt_login:
			getLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * onKeyDown事件监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断从上一次的按键和现在按键的时间差
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				// 大于2000ms则认为是误操作，使用Toast进行提示
				Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// 并记录下本次点击“返回键”的时刻，以便下次进行判断
				mExitTime = System.currentTimeMillis();
			} else {
				// Clears the token and Bluetooth binding statics so that nothing from this session
				// carries over to the next login.
				WarmhomeContants.APPSTART = 0;
				WarmhomeContants.TOKEN=null;
				WarmhomeContants.BONDDEVICEINFO4BLUETOOTH=false;
				WarmhomeContants.BONDDEVICEINFODESCRIPTION4BLUETOOTH="";
				//退出
				finish();
			}
		} else {
			// Keys other than Back get the default Activity handling.
			isTrue = super.onKeyDown(keyCode, event);
		}

		return isTrue;
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// A Configuration reset with setToDefaults is applied on every call, so user settings such
		// as the system font scale do not change this screen.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}

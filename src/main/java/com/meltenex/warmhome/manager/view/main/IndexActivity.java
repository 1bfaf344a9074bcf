/*
 * Launch screen that registers itself with WarmhomeApp, loads the custom font and starts a version
 * check; all navigation waits until that check sends a message to startLater. If the launching
 * intent carries a "className" extra, that class is started with the same extras. Otherwise the
 * saved "logined" flag chooses between the main screen with auto-login and the login screen.
 */
package com.meltenex.warmhome.manager.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.jpush.android.api.InstrumentedActivity;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.DownloadApkManager;
import com.meltenex.warmhome.manager.common.util.FontUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

public class IndexActivity extends InstrumentedActivity {
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		context=this;
		WarmhomeApp.getInstance().addActivity(this);
		//获取更新管理对象
		DownloadApkManager downloadApkManager = new DownloadApkManager(this, startLater);
        //如果有新版本就更新
		downloadApkManager.check4NewVersion();
		//设置字体
		FontUtils.typeFace=Typeface.createFromAsset(this.getAssets(), "fonts/myface.TTF");
	}	
	
	/**
	 * 版本检查完成后的跳转处理
	 */
	Handler startLater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				SharedPreferences sp=getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
				//获取更新完成后继续执行的参数
				Bundle bundle = IndexActivity.this.getIntent().getExtras();
				String updateMessage=(String)msg.obj;
				//更新失败时给出提示信息
				if(!WarmhomeUtils.isEmpty(updateMessage) && msg.arg1==1000){
					WarmhomeUtils.toast(IndexActivity.this, updateMessage);
				}
				//读取参数，如果指定要启动的类，则启动；否则，执行默认地程序启动
				if(bundle != null && bundle.getSerializable("className") != null){
						// The "className" extra has to be a Class object. All extras are
						// forwarded, so the target sees the same parameters this screen was given.
						Intent intent = new Intent(IndexActivity.this, (Class<?>)bundle.getSerializable("className"));
						intent.putExtras(bundle);
						IndexActivity.this.startActivity(intent);
						IndexActivity.this.finish();
				}else{
					// "logined" is set to 1 by LoginActivity after a successful login, so a
					// returning user skips the login form.
					if(sp.getInt("logined",0)==1){
						Bundle bundlee = new Bundle();
						bundlee.putBoolean("AUTOLOGIN", true);
						WarmhomeUtils.startActivity(IndexActivity.this, MainActivity.class, true, bundlee);
					}else{
						WarmhomeUtils.startActivity(IndexActivity.this, LoginActivity.class, true, null);
					}
				}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default key handling, so Back does not
		// close the launch screen.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

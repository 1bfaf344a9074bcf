/*
 * Shows system settings: entry points to change the password, switch community and check for a new
 * app version, plus two SlipButton switches for notification sound and vibration. Each toggle
 * updates the matching boolean field, writes "Y" or "N" to the "warmHome" preferences, and passes
 * both flags to PushSet. PushSet installs a JPush default notification builder. loadPushSet
 * restores the switches and fields from preferences at startup. The version check shows a
 * non-cancellable progress dialog and gives startLater to DownloadApkManager, which reports back
 * through that handler.
 */
package com.meltenex.warmhome.manager.view.systemset;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myinterface.OnChangedListener;
import com.meltenex.warmhome.manager.common.module.myview.SlipButton;
import com.meltenex.warmhome.manager.common.util.DownloadApkManager;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.main.WarmhomeApp;

/**
 * 系统设置页面
 *
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private RelativeLayout rl_changepasswd;
	private RelativeLayout rl_checknewappversion;
	private RelativeLayout rl_areachoose;
	private RelativeLayout rl_bluedoor;
	private SlipButton iv_voiceset;
	private SlipButton iv_shakeset;
	private ImageView line_common_divider3;
	private TextView tv_versionNum;
	/**
	 * Both flags start true and mirror the switches. Every toggle passes both flags to PushSet, so
	 * changing one keeps the other's current setting.
	 */
	private boolean ifVoice = true;
	private boolean ifShake = true;
	private PushSet pushSet;
	
	/**
	 * Closes the version-check progress dialog and shows the returned text, unless
	 * WarmhomeUtils.isEmpty reports it empty.
	 */
	Handler startLater = new Handler(){
		public void handleMessage(Message msg) {
			//取消进度对话框
			WarmhomeUtils.cancelDialog();
			String message = (String) msg.obj;
			if(!WarmhomeUtils.isEmpty(message)){
				WarmhomeUtils.toast(context, message);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_systemset);
		super.onCreate(savedInstanceState);
		// Registers this screen with WarmhomeApp.
		WarmhomeApp.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		context = this;
		title.setText("系统设置");
		pushSet = new PushSet();
		rl_changepasswd = (RelativeLayout)findViewById(R.id.rl_changepasswd);
		rl_checknewappversion = (RelativeLayout)findViewById(R.id.rl_checknewappversion);
		rl_areachoose = (RelativeLayout)findViewById(R.id.rl_areachoose);
		iv_voiceset = (SlipButton)findViewById(R.id.iv_voiceset);
		iv_shakeset = (SlipButton)findViewById(R.id.iv_shakeset);
		rl_bluedoor = (RelativeLayout) findViewById(R.id.rl_bluedoor);
		tv_versionNum = (TextView) findViewById(R.id.tv_versionNum);
		line_common_divider3=(ImageView) findViewById(R.id.line_common_divider3);
		rl_bluedoor.setOnClickListener(this);
		rl_changepasswd.setOnClickListener(this);
		rl_areachoose.setOnClickListener(this);
		rl_checknewappversion.setOnClickListener(this);
		// The bluetooth door row and its divider are hidden, so its click listener is never
		// reached from the screen.
		rl_bluedoor.setVisibility(View.GONE);
		line_common_divider3.setVisibility(View.GONE);
		iv_voiceset.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferences userInfo = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
				if (CheckState) {
					ifVoice = true;
					//设置推送
					pushSet.setVoice(ifVoice, ifShake);
					userInfo.edit().putString("ifVoice", "Y").commit();
				} else {
					ifVoice = false;
					pushSet.setVoice(ifVoice, ifShake);
					userInfo.edit().putString("ifVoice", "N").commit();
				}
			}
		});
		iv_shakeset.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferences userInfo = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
				if (CheckState) {
					ifShake = true;
					pushSet.setVoice(ifVoice, ifShake);
					userInfo.edit().putString("ifShake", "Y").commit();
				} else {
					ifShake = false;
					pushSet.setVoice(ifVoice, ifShake);
					userInfo.edit().putString("ifShake", "N").commit();
				}
			}
		});
		// loadPushSet only sets the switches and fields; it does not call PushSet, so no builder
		// is installed when the screen opens.
		loadPushSet();
		tv_versionNum.setText(WarmhomeUtils.getAppVersion(context));
	}
	
	/**
	 * 加载推送设置
	 */
	private void loadPushSet(){
		SharedPreferences userInfo = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		// Missing keys default to "", which, like "Y", leaves the switch on and the field true.
		// Only a stored "N" turns a setting off.
		String ifVoice = userInfo.getString("ifVoice", "");
		String ifShake = userInfo.getString("ifShake", "");
		if("N".equals(ifVoice)){
			iv_voiceset.setChecked(false);
			this.ifVoice = false;
		}
		
		if("N".equals(ifShake)){
			iv_shakeset.setChecked(false);
			this.ifShake = false;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_changepasswd:
			Intent it1 = new Intent(context,ChangePasswdActivity.class);
			startActivity(it1);
			break;
		case R.id.rl_areachoose:
			Intent it = new Intent(context,AreaChooseActivity.class);
			startActivity(it);
			break;
		case R.id.rl_checknewappversion:
			WarmhomeUtils.showDialog("检测中...", context);
			WarmhomeUtils.setCancelable(false);
			// A new DownloadApkManager is created for each tap and reports its result to
			// startLater.
			DownloadApkManager downloadApkManager = new DownloadApkManager(context,
					startLater);
			downloadApkManager.check4NewVersion();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a JPush notification builder whose default sound and vibration follow the two flags.
	 */
	class PushSet{
		void setVoice(boolean ifVoice, boolean ifShake) {
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
					context);
			// FLAG_AUTO_CANCEL makes the notification disappear when tapped.
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
			// Starting from 0 means both flags false gives a notification with no default sound or
			// vibration.
			builder.notificationDefaults = 0;
			// Example: voice true and shake true gives DEFAULT_SOUND | DEFAULT_VIBRATE. Voice true
			// and shake false gives DEFAULT_SOUND alone. Voice false and shake true gives
			// DEFAULT_VIBRATE alone.
			if (ifVoice) {
				builder.notificationDefaults = Notification.DEFAULT_SOUND;
				if (ifShake) {
					builder.notificationDefaults |= Notification.DEFAULT_VIBRATE;
				}
			} else {
				if (ifShake) {
					builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
				}
			}
			// Becomes the default builder for JPush notifications from here on, replacing any
			// earlier one.
			JPushInterface.setDefaultPushNotificationBuilder(builder);
		}
	}


}

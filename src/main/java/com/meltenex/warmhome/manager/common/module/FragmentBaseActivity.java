package com.meltenex.warmhome.manager.common.module;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

/**
 * 含 Fragment 页面的基类，标题栏与返回的处理同 BaseActivity。
 */
public class FragmentBaseActivity extends FragmentActivity {

	protected TextView title;
	protected Button newReport;
	protected ImageView back;
	protected ImageView iv_titleBar_right1;
	/** 1 表示从通知进入，返回时回到首页 */
	protected int notificationType = 0;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		title = (TextView) findViewById(R.id.title);
		newReport = (Button) findViewById(R.id.newReport);
		back = (ImageView) findViewById(R.id.back);
		iv_titleBar_right1 = (ImageView) findViewById(R.id.iv_titleBar_right1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.goBack(FragmentBaseActivity.this, notificationType);
			}
		});
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	@Override
	public void onBackPressed() {
		BaseActivity.goBack(this, notificationType);
	}
}

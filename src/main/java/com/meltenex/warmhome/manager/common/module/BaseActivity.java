/*
 * Base activity that finds the shared title bar once the layout is set. It sends both the bar's
 * back icon and the system back key through one exit rule.
 */
package com.meltenex.warmhome.manager.common.module;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.main.MainActivity;

/**
 * 页面基类，绑定公共标题栏(layout_reportandmysuggest_common_top)。
 * 子类有的先 setContentView 再 super.onCreate，有的相反，所以标题栏在 setContentView 里查找。
 */
public class BaseActivity extends Activity {

	protected TextView title;
	protected Button newReport;
	protected ImageView back;
	/** 1 表示从通知进入，返回时回到首页 */
	protected int notificationType = 0;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		title = (TextView) findViewById(R.id.title);
		newReport = (Button) findViewById(R.id.newReport);
		// Every layout set through this method must contain R.id.back, since the listener is
		// attached to it without a null check.
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * 返回：从通知进入的回到首页，否则关闭当前页面
	 */
	private void goBack() {
		if (notificationType == 1) {
			// This branch does not call finish itself; what happens to the current page is left to
			// WarmhomeUtils.startActivity.
			WarmhomeUtils.startActivity(this, MainActivity.class, true, null);
		} else {
			finish();
		}
	}
}

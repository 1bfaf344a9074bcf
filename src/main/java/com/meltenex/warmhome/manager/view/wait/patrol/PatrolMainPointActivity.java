/*
 * Shows a patrol main-point screen with a title read from string resources and body text taken
 * from the "content" intent extra. If the activity is recreated from saved state, it closes at
 * once instead.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

public class PatrolMainPointActivity extends BaseActivity {

	public Context mContext;
	public Intent intent;
	public final String TAG = getClass().getSimpleName();
	@Bind(R.id.tv_patrolMainPoint_content) TextView tv_patrolMainPoint_content;

	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate still runs on this path before finish, because an Activity must call it.
		if (savedInstanceState != null) {
			LogUtil.w(TAG, "内存被回收");
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		setContentView(R.layout.activity_patrol_mainpoint);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		mContext = this;
		String titleContent = WarmhomeUtils.getResourcesString(mContext,R.string.string_villagePatrol_mainPoint);
		title.setText(titleContent);
		// 传参数
		content = getIntent().getStringExtra("content");
		// When WarmhomeUtils.isEmpty reports the content as empty, the text view is left as the
		// layout defines it.
		if(!WarmhomeUtils.isEmpty(content)){
			tv_patrolMainPoint_content.setText(content);
		}
	}
}

/*
 * Displays the text from the launching intent's content extra in a single text view, under a fixed
 * scan-result title.
 */
package com.meltenex.warmhome.manager.view.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;

public class ShowQRCodeContentActivity extends BaseActivity {
	private Context context;
	private TextView tv_content;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate finds it already
		// in place.
		setContentView(R.layout.activity_showqrcodecontent);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;

		title.setText("扫描结果");

		content = getIntent().getStringExtra("content");

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(content);
	}
}

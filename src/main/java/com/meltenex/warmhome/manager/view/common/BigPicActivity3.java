/*
 * Shows one local image file full-screen and lets the user send its list position back to the
 * caller. The "type" extra (default 1) chooses the title-bar control: 2 shows a text delete
 * button, and any other value shows the delete icon. Both controls lead to onClick, which returns
 * RESULT_OK with the "position" extra and finishes. The picture is loaded from localpath with
 * Picasso, falling back to a default drawable on error.
 */
package com.meltenex.warmhome.manager.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.io.File;

public class BigPicActivity3 extends BaseActivity implements View.OnClickListener {
	public final String TAG=getClass().getSimpleName();
	
	public Intent intent;
	private ImageView iv_bigPicture;
	private ImageView iv_titleBar_right1;
	private Button bt_titleBar_delete;
	private LinearLayout ll_titleBar;

	private String localpath;
	private int position = 0;
	/**
	 * The starting 0 is always overwritten in onCreate, where the intent default is 1.
	 */
	private int type=0;//默认为1 照片浏览   2-编辑


	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bigpicture);
		super.onCreate(savedInstanceState);
		mContext=this;

		localpath=getIntent().getStringExtra("localpath");
		// Position defaults to 0 when the extra is absent, so a caller that omits it gets position
		// 0 back.
		position = getIntent().getIntExtra("position", 0);
		type=getIntent().getIntExtra("type", 1);
		initView();
	}
	
	void initView() {
		ll_titleBar = (LinearLayout) findViewById(R.id.ll_titleBar);
		iv_titleBar_right1 = (ImageView) findViewById(R.id.iv_titleBar_right1);
		bt_titleBar_delete = (Button) findViewById(R.id.newReport);

		iv_bigPicture = (ImageView) findViewById(R.id.iv_bigPicture);
		iv_titleBar_right1.setImageResource(R.drawable.icon_delete);
		bt_titleBar_delete.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_delete));
		ll_titleBar.setVisibility(View.VISIBLE);
		if(type==2){
			iv_titleBar_right1.setVisibility(View.GONE);
			bt_titleBar_delete.setVisibility(View.VISIBLE);
			bt_titleBar_delete.setOnClickListener(this);
		}else {
			iv_titleBar_right1.setVisibility(View.VISIBLE);
			iv_titleBar_right1.setOnClickListener(this);
			bt_titleBar_delete.setVisibility(View.INVISIBLE);
		}

		if(!WarmhomeUtils.isEmpty(localpath)){
			Log.i("print","localpath:" + localpath);
		}
		Picasso.with(mContext).load(new File(localpath)).error(R.drawable.zufang_main_default).into(iv_bigPicture);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Both ids fall through to the same branch, so either delete control returns the same
			// result.
			case R.id.newReport:
			case R.id.iv_titleBar_right1:
				intent=new Intent();
				intent.putExtra("position",position);
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}
}

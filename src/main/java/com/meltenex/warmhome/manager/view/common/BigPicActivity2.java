/*
 * Shows one picture from a URL-encoded "path" extra, decoded as UTF-8 and loaded with Picasso into
 * a MyImageView, with a default drawable on error. Tapping the image closes the activity.
 */
package com.meltenex.warmhome.manager.view.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.MyImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BigPicActivity2 extends Activity {
	private String path;
	private MyImageView bigpic;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpic);
		try {
			// Java requires every platform to support UTF-8, so this catch is not expected to run.
			path = URLDecoder.decode(getIntent().getStringExtra("path"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		initView();
	}
	
	void initView() {
		bigpic = (MyImageView) this.findViewById(R.id.bigpic);
		bigpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BigPicActivity2.this.finish();
			}
		});
		Picasso.with(this).load(path).error(R.drawable.zufang_main_default).into(bigpic);
	}
	
}

/*
 * Click listener that opens BigPicActivity2 for one picture, using the context and URL given at
 * construction.
 */
package com.meltenex.warmhome.manager.common.module.myinterface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meltenex.warmhome.manager.view.common.BigPicActivity2;

public class SmallPicOnClickListener implements View.OnClickListener {
	Context context;
	String bigPicUrl;

	public SmallPicOnClickListener(Context context, String bigPicUrl) {
		super();
		this.context = context;
		this.bigPicUrl = bigPicUrl;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(context, BigPicActivity2.class);
		// The receiving activity reads the URL under the "path" key.
		it.putExtra("path", bigPicUrl);
		context.startActivity(it);
	}

}

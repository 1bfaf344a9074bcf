/*
 * Shows one picture full-screen, preferring a local file and falling back to a download from the
 * server path. initView tries setPic with the local path. When that path fails
 * WarmhomeUtils.isStringRule or the file cannot be decoded, it shows a loading dialog and requests
 * the bitmap. picHandler receives the result map, records it through PicServices.updatePicDetail,
 * then displays the downloaded local file. Tapping the picture returns result code 100 and closes
 * the screen.
 */
package com.meltenex.warmhome.manager.view.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.db.services.PicServices;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.Map;

public class BigPicActivity extends Activity{
	private String localpath;
	private String serverpath;
	private PicServices services;
	private String tablename;
	private ImageView bigpic;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpic);
		localpath=getIntent().getStringExtra("localpath");
		serverpath=getIntent().getStringExtra("serverpath");
		// Callers must pass a PicServices instance as the Serializable "services" extra. It is
		// used only after a download finishes.
		services=(PicServices) getIntent().getSerializableExtra("services");
		tablename=getIntent().getStringExtra("tablename");
		initView();
	}
	
	void initView() {
		bigpic=(ImageView) this.findViewById(R.id.bigpic);
		if(WarmhomeUtils.isStringRule(localpath)){
			if(!setPic(localpath)){
				WarmhomeUtils.showDialog("加载中..", this);
				HttpRequestUtils.getNetBitmap(serverpath, null, null, picHandler, null);
			}
		}else{
			WarmhomeUtils.showDialog("加载中..", this);
			HttpRequestUtils.getNetBitmap(serverpath, null, null, picHandler, null);
		}
	}
	
	private boolean setPic(String localpath) {
		Bitmap bm=FileUploadUtils.getImage(localpath, 3072);
		// A null bitmap means the file could not be read, which sends initView to the network
		// path.
		if (bm == null) {
			return false;
		} else {
			bigpic.setImageBitmap(bm);
			bigpic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent ti = new Intent();
					BigPicActivity.this.setResult(100, ti);
					BigPicActivity.this.finish();
				}
			});
			return true;
		}
	}
	
	Handler picHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, String> map = (Map<String, String>) msg.obj;
			if (map != null) {
				// The table name is added to the downloaded map before it goes to updatePicDetail.
				// Afterwards the map's "local" entry is what gets displayed.
				map.put("tablename", tablename);
				services.updatePicDetail(BigPicActivity.this, "warmhome_01.db", null, 8, map, 1);
				setPic(map.get("local"));
			}
			WarmhomeUtils.cancelDialog();
		}
	};
	
}

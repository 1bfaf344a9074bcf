/*
 * Shows a record's small local picture in an ImageView. When the picture loads, a tap opens
 * BigPicActivity with the big picture's local and server paths.
 */
package com.meltenex.warmhome.manager.common.file;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.meltenex.warmhome.manager.common.db.services.PicServices;
import com.meltenex.warmhome.manager.model.PicModel;
import com.meltenex.warmhome.manager.view.common.BigPicActivity;

public class PicShowUtils {

	/**
	 * 
	 * @param iv
	 *            图片容器
	 * @param picModel
	 *            图片信息
	 * @param context
	 *            当前activity
	 */
	public static boolean setImageViewLocal(final String tablename, final ImageView iv,
			final PicModel picModel, final Activity context,final PicServices services) {
		boolean planSucess = false;
		// The view is made visible before decoding, so it stays visible even when the picture
		// cannot be read.
		iv.setVisibility(View.VISIBLE);
		Bitmap bm = FileUploadUtils.getImage(picModel.getSmallLocal(), 1024);
		if (bm != null) {
			planSucess = true;
			iv.setImageBitmap(bm);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, BigPicActivity.class);
					it.putExtra("tablename",tablename);
					it.putExtra("services", services);
					it.putExtra("localpath", picModel.getBigLocal());
					it.putExtra("serverpath", picModel.getBigPicUrl());
					// Request code 2 identifies this launch in the calling activity's
					// onActivityResult.
					context.startActivityForResult(it, 2);
				}
			});
		}
		return planSucess;
	}
}

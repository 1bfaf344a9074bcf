/*
 * Shows one permission explanation dialog at a time, kept in static fields together with its
 * context and an operation type. The left button closes the dialog and, for type 2, finishes the
 * activity, or for type 3 exits the app. The right button closes it and opens the app settings
 * screen.
 */
package com.meltenex.warmhome.manager.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.RemindInfoDialog;
import com.meltenex.warmhome.manager.view.main.WarmhomeApp;

/**
 * 权限申请说明
 */
public class PermissionUtil {

	public final static String TAG = PermissionUtil.class.getSimpleName();

	public static RemindInfoDialog jurisdictionDialog;
	public static Context mContext;
	public static int type = 0;

	/**
	 * 显示申请权限说明
	 * 
	 * @param content
	 * @param liftText
	 * @param rightText
	 */
	public static void jurisdictionDialog(Context context, String content, String liftText, String rightText, int operationType) {
		// A dialog from another context is only dropped, not dismissed, so a new one can be built;
		// for the same context no second dialog appears, but the type is still updated.
		if (jurisdictionDialog != null && mContext != context) {
			jurisdictionDialog = null;
		}
		mContext = context;
		type = operationType;
		if (jurisdictionDialog == null) {
			jurisdictionDialog = new RemindInfoDialog(context, content, liftText, rightText, jurisdictionListener, true);
			jurisdictionDialog.show();
			jurisdictionDialog.setCancelable(false);
		}
	}

	public static View.OnClickListener jurisdictionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_dialog_liftButton:
					if (jurisdictionDialog != null) {
						jurisdictionDialog.cancel();
						jurisdictionDialog = null;
						// Type 0 and values other than 2 and 3 just close the dialog.
						if (type != 0) {
							if (type == 2) {
								((Activity) mContext).finish();
							} else if (type == 3) {
								WarmhomeApp.getInstance().exit();
							}
						}

					}
					break;
				case R.id.btn_dialog_rightButton:
					if (jurisdictionDialog != null) {
						jurisdictionDialog.cancel();
						jurisdictionDialog = null;
						// mContext is cast to Activity, so callers must pass an Activity.
						if (mContext != null) {
							((Activity) mContext).startActivity(DeviceUtil.getAppSettingIntent());
						}
					}
					break;
			}
		}
	};

}

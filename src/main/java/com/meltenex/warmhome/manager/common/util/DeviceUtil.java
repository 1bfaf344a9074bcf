/*
 * Checks runtime permissions for the camera and for external storage before a feature uses them.
 * It also builds the intent that opens this app's system settings page, so a missing permission
 * can be granted there.
 */
package com.meltenex.warmhome.manager.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.main.WarmhomeApp;

/**
 * 权限检查
 */
public class DeviceUtil {

	public static boolean cameraPermission(Context context) {
		return hasPermissions(context, R.string.string_text_notPermission_takePhoto, android.Manifest.permission.CAMERA);
	}

	public static boolean readWritePermission(Context context) {
		return hasPermissions(context, R.string.string_text_notPermission_readWrite,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 应用的系统设置页（去开权限）
	 */
	public static Intent getAppSettingIntent() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI makes the settings action open the details page of this app rather than
		// a general list.
		intent.setData(Uri.fromParts("package", WarmhomeApp.getInstance().getPackageName(), null));
		return intent;
	}

	/**
	 * 权限都有时返回true；缺少时弹出说明框（可去设置页开启）并返回false
	 */
	private static boolean hasPermissions(Context context, int remindId, String... permissions) {
		for (String permission : permissions) {
			// The check uses this process's pid and uid. The first missing permission shows the
			// explanation dialog once and returns false straight away, so later permissions in the
			// list are not checked.
			if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				PermissionUtil.jurisdictionDialog(context, WarmhomeUtils.getResourcesString(context, remindId),
						WarmhomeUtils.getResourcesString(context, R.string.string_text_cancel),
						WarmhomeUtils.getResourcesString(context, R.string.string_text_setting), 0);
				return false;
			}
		}
		return true;
	}
}

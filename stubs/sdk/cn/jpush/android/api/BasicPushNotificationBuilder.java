/*
 * Stands in for BasicPushNotificationBuilder of the JPush push SDK (cn.jpush.android.api), which no package
 * registry serves: the settings (Notification flags and defaults: sound, vibrate) of the notifications the push
 * service would show; JPushInterface.setDefaultPushNotificationBuilder keeps it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}

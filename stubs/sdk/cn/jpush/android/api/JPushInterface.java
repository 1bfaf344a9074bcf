/*
 * Stands in for JPushInterface of the JPush push SDK (cn.jpush.android.api), which no package registry serves.
 * The push service is a server this build lacks: the class keeps the state the service would keep
 * (the registration id given after init, stopped/resumed, the notification builder) so the app's calls
 * behave as with the service; it delivers no pushes on its own.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	private static BasicPushNotificationBuilder defaultBuilder;

	/** Only the SDK's own logging; nothing here logs. */
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Registers this install with the push service: the registration id is made once and kept across starts,
	 * as the service keeps it.
	 */
	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		if (sp.getString("registrationId", "").length() == 0) {
			sp.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).commit();
		}
	}

	/** "" until init has registered this install. */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString("registrationId", "");
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		defaultBuilder = builder;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}
}

package com.meltenex.warmhome.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh stand-in backend for each test at the host the app reads (system property warmhome.host, set by the
 * build), and a wait that runs the main looper while the app's request threads answer.
 */
public final class AppRun {
	private static Backend backend;

	private AppRun() {
	}

	public static Backend backend() throws Exception {
		if (backend != null) {
			backend.stop();
		}
		backend = new Backend(Integer.parseInt(WarmhomeContants.IP.split(":")[1]));
		WarmhomeContants.TOKEN = null;
		WarmhomeContants.USERINFO = null;
		WarmhomeContants.APPSTART = 0;
		return backend;
	}

	/** Logs in as the app does on a start after an earlier login: saved credentials, then auto-login. */
	public static void login(String user, String passwd) throws Exception {
		context().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).edit().putString("username", user)
				.putString("passwd", passwd).putInt("logined", 1).commit();
		final boolean[] done = new boolean[2];
		WarmhomeUtils.autoLogin(context(), new AutoLoginReturnListener() {
			@Override
			public void back(boolean b) {
				done[0] = true;
				done[1] = b;
			}
		});
		waitFor(() -> done[0]);
		if (!done[1]) {
			fail("login refused");
		}
	}

	/** Runs the main looper, moving its clock on, until the condition holds (at most 10 s of real time). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The activity that the given one started last, once it is there. */
	public static Class<?> nextActivity(Activity from) {
		android.content.Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent() == null ? null : classOf(i.getComponent().getClassName());
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** All visible texts under a view, one line each. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}

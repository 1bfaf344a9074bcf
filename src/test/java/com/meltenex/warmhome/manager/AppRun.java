package com.meltenex.warmhome.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.DeviceCheckUtil;
import com.meltenex.warmhome.manager.common.util.DeviceMaintainUtil;
import com.meltenex.warmhome.manager.common.util.DownloadDeviceOfflineDataUtil;
import com.meltenex.warmhome.manager.common.util.PatrolUtil;
import com.meltenex.warmhome.manager.common.util.UploadPictureDialogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import standin.Backend;

import static org.junit.Assert.assertEquals;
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
		freshApp();
		return backend;
	}

	/**
	 * What a new process would have: the app's singletons and the one loading dialog belong to the last test's app, and
	 * a click's debounce may be left on by it. The camera's file:// output of a targetSdk-23 app is handed to the media
	 * store first, which Robolectric lacks: a provider that answers with the same file stands in.
	 */
	private static void freshApp() throws Exception {
		Object[][] statics = { { WarmhomeUtils.class, "progressDialog", null }, { PatrolUtil.class, "patrolUtil", null },
				{ DeviceCheckUtil.class, "deviceUtil", null }, { DeviceMaintainUtil.class, "deviceUtil", null },
				{ DownloadDeviceOfflineDataUtil.class, "instance", null },
				{ DebouncingOnClickListener.class, "enabled", true } };
		for (Object[] s : statics) {
			Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, s[2]);
		}
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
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

	/** Add-photo, the camera, and the camera writes a picture at the path the app gave it. */
	public static void photo(Activity a, int addButton) throws Exception {
		a.findViewById(addButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_selectPicture_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		try (FileOutputStream out = new FileOutputStream(UploadPictureDialogUtil.myCaptureFile)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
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
		Intent i = shadowOf(from).getNextStartedActivity();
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

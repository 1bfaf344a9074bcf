package com.meltenex.warmhome.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.util.DeviceCheckUtil;
import com.meltenex.warmhome.manager.common.util.DeviceMaintainUtil;
import com.meltenex.warmhome.manager.common.util.DownloadDeviceOfflineDataUtil;
import com.meltenex.warmhome.manager.common.util.PatrolUtil;
import com.meltenex.warmhome.manager.common.util.SharePreferencesContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.manager.view.bluetooth.myblue.BlueToothService;
import com.zbar.lib.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh stand-in backend and app for each test, the backend at the host the app reads (system property
 * warmhome.host, set by the build), a wait that runs the main looper while the app's request threads answer, and the
 * steps the job tests share: logging in, the camera and the scanner, the network and position, passing between screens.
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
		SharePreferencesContants.NAME_VERSION_C = "";
		SharePreferencesContants.NAME_DATA_C = "";
		freshApp();
		return backend;
	}

	/**
	 * What a new process would have: the app's singletons and the one loading dialog belong to the last test's app, and
	 * a click's debounce may be left on by it. The camera's file:// output of a targetSdk-23 app is handed to the media
	 * store first, which Robolectric lacks: a provider that answers with the same file stands in.
	 */
	private static void freshApp() {
		ReflectionHelpers.setStaticField(WarmhomeUtils.class, "progressDialog", null);
		ReflectionHelpers.setStaticField(PatrolUtil.class, "patrolUtil", null);
		ReflectionHelpers.setStaticField(DeviceCheckUtil.class, "deviceUtil", null);
		ReflectionHelpers.setStaticField(DeviceMaintainUtil.class, "deviceUtil", null);
		ReflectionHelpers.setStaticField(DownloadDeviceOfflineDataUtil.class, "instance", null);
		ReflectionHelpers.setStaticField(OpenDoor4BlueToothMain.class, "instance", null);
		ReflectionHelpers.setStaticField(BlueToothService.class, "instance", null);
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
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
		saveLogin(user, passwd, 1);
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

	/** The credentials the login screen saves; logined 1 has the next start log in by itself. */
	public static void saveLogin(String user, String passwd, int logined) {
		context().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).edit().putString("username", user)
				.putString("passwd", passwd).putInt("logined", logined).commit();
	}

	/** Add-photo, then the camera. */
	public static void photo(Activity a, int addButton) throws Exception {
		a.findViewById(addButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_selectPicture_camera).performClick();
		camera(a);
	}

	/** The camera the screen has just started writes a picture at the path the screen gave it and returns. */
	public static void camera(Activity a) throws Exception {
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the scanner and hands its camera a preview frame (NV21: the luminance plane, then grey chroma) holding the QR
	 * code of the text: the intent of the screen the scanner opens for it.
	 */
	public static Intent scan(String text) throws Exception {
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.capture_preview)).getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitFor(scanner::isFinishing);
		return shadowOf(scanner).getNextStartedActivity();
	}

	/** Taps a view whose listener ButterKnife debounces: it takes a tap again once the main looper has run. */
	public static void tap(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id).performClick();
	}

	/** The phone on a network of the given type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
	public static void network(int type) {
		connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	public static void offline() {
		connectivity().setActiveNetworkInfo(null);
	}

	private static ShadowConnectivityManager connectivity() {
		return shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	/** Where the phone is, as its GPS tells it. */
	public static void position(double lat, double lng) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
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

	/**
	 * Lets the requests the app still has out answer, and the main looper run what they post, so that no answer lands
	 * in the next test's app while Robolectric sets it up.
	 */
	public static void settle() throws Exception {
		waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.meltenex.")));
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

	/** The screen the given one started last (once it has), created from the intent it gave. */
	public static <T extends Activity> T open(Activity from, Class<T> c) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& c.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return Robolectric.buildActivity(c, shadowOf(from).peekNextStartedActivity()).setup().get();
	}

	/** Hands the result a finished screen set to the screen that started it, as the system does. */
	public static void back(Activity starter, Activity finished) {
		shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** A list's row at pos, as its adapter makes it. */
	public static View view(AdapterView<?> lv, int pos) {
		return ((ListAdapter) lv.getAdapter()).getView(pos, null, lv);
	}

	public static void click(AdapterView<?> lv, int pos) {
		lv.performItemClick(view(lv, pos), pos, pos);
	}

	/** Taps the first row of a list that shows the text. */
	public static void clickRow(AdapterView<?> lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (texts(view(lv, i)).contains(text)) {
				click(lv, i);
				return;
			}
		}
		fail("no row " + text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The last record of a stand-in table. */
	public static JsonObject last(JsonArray table) {
		return table.get(table.size() - 1).getAsJsonObject();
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

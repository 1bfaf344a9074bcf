/*
 * Gathers static helpers used across the app: emptiness checks, toasts, one shared loading dialog,
 * screen and network queries, date conversion, bitmap reading, Picasso setup and the login flow.
 * Login runs as a chain of asynchronous requests whose handlers call the next step. The public
 * login or autoLogin calls the private login; its success handler stores the token and user in
 * shared fields, the local database and the Bluetooth preferences, then calls checkForce. That
 * handler sets feature switches, starts push setup and finally closes the dialog and reports true.
 * A failed login request closes the dialog and reports false; a failed switch request still goes
 * on to push setup.
 */
package com.meltenex.warmhome.manager.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.DBTables;
import com.meltenex.warmhome.manager.common.db.services.impl.UserService;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.common.push.PushUtils;
import com.meltenex.warmhome.manager.model.UserModel;
import com.meltenex.warmhome.manager.parser.impl.CheckForceListParser;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.LoginUserParser;
import com.meltenex.warmhome.manager.view.main.WarmhomeApp;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共工具类
 */
public class WarmhomeUtils {
	private static final String TAG = "WarmhomeUtils";
	/**
	 * Shared by date2long and long2date, so text from long2date parses back to the same time, cut
	 * to whole seconds.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 图片长边与短边之比的上限 */
	private static final int MAX_PICTURE_SCALE = 3;
	/** 加载框，同一时间只有一个 */
	private static Dialog progressDialog;

	/**
	 * 为空：null、空白字符串、空的集合/Map/数组
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		// Arrays of any element type, primitive ones included, are measured through reflection,
		// since they share no interface with collections.
		if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		// Anything else counts as empty when its toString is blank after trimming, so objects are
		// judged by their text form: " " is empty, "0" is not.
		return o.toString().trim().length() == 0;
	}

	/**
	 * 字符串有内容（非null、非空白）
	 */
	public static boolean isStringRule(String s) {
		return !isEmpty(s);
	}

	public static void toast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastFromResources(Context context, int resId) {
		toast(context, getResourcesString(context, resId));
	}

	public static void toastNotConnectNet(Context context, String tag) {
		LogUtil.w(tag, "网络未连接");
		toastFromResources(context, R.string.string_text_notNetConnect);
	}

	public static void toastRequestFailure(Context context, String tag) {
		LogUtil.w(tag, "请求失败");
		toastFromResources(context, R.string.string_text_requestFailure1);
	}

	public static String getResourcesString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 显示加载框（先关掉正在显示的）
	 */
	public static void showDialog(String msg, Context context) {
		// Closing the previous dialog first keeps a single loading dialog on screen; otherwise the
		// old one would be lost when the field is overwritten, and cancelDialog could no longer
		// reach it.
		cancelDialog();
		progressDialog = new Dialog(context, R.style.MyDialog);
		progressDialog.setContentView(R.layout.layout_dialog);
		((TextView) progressDialog.findViewById(R.id.text)).setText(msg);
		progressDialog.show();
	}

	/**
	 * Acts only on the dialog currently held; before showDialog or after cancelDialog it does
	 * nothing.
	 */
	public static void setCancelable(boolean flag) {
		if (progressDialog != null) {
			progressDialog.setCancelable(flag);
		}
	}

	public static void cancelDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so the next showDialog
		// starts fresh.
		progressDialog = null;
	}

	/**
	 * 跳转页面，bundle放入Intent的extras
	 */
	public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		// Finishing casts the context to Activity, so finish=true needs an Activity context; the
		// new activity is started before the current one finishes.
		if (finish) {
			((Activity) context).finish();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 7dp at density
		// 1.5 is 10.5, plus 0.5 is 11.0, so the result is 11 rather than the truncated 10.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean ifConnectNet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 手机有蓝牙适配器；是否已开启由调用者判断
	 */
	public static boolean blueIsOpened(Context context) {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// True for any device with a Bluetooth adapter, whether Bluetooth is switched on or off.
		return bluetoothManager.getAdapter() != null;
	}

	/**
	 * 设置dialog的宽（屏幕的80%）
	 */
	public static void setDialogWidthAndHeight(Dialog dialog, Context context) {
		UploadPictureDialogUtil.setDialogWidthAndHeight(dialog, context);
	}

	/**
	 * 首页“更多”弹出框：屏幕一半宽，靠右上
	 */
	public static void setDialogWidthAndHeight4MainMore(Dialog dialog, Context context) {
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Half the screen width in pixels, e.g. 540 on a 1080-pixel-wide screen; the height in the
		// attributes is left as it was.
		p.width = DisplayUtil.getScreenWidth(context) / 2;
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		dialog.getWindow().setAttributes(p);
	}

	public static long date2long(String date) {
		try {
			// A new SimpleDateFormat per call avoids sharing one instance across threads. Parsing
			// uses the device's default time zone, and text that does not match the pattern is
			// logged and yields 0.
			return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			LogUtil.w(TAG, "日期格式错误:" + date);
			return 0;
		}
	}

	public static String long2date(long time) {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		return FileUploadUtils.getDataColumn(context, uri, selection, selectionArgs);
	}

	/**
	 * 按所有子项的高度设置ListView的高度（放在ScrollView中时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Without an adapter the height is left untouched.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built without a recycled view and measured with measure(0, 0), which is
			// UNSPECIFIED in both directions, so rows report their natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows only, so n rows add n-1 divider heights. For example, 4 rows
		// of 100 px with a 2 px divider give 400 + 3*2 = 406 px; max(0, …) keeps an empty list at
		// 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static Bitmap readBitMap4FilePath(Context context, String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores each pixel in 2 bytes instead of 4 and drops alpha; decodeFile returns
		// null if the file cannot be decoded.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 读取图片，宽高缩到maxWidth*maxHeight以内，失败返回null
	 */
	public static Bitmap readBitMap4FilePathCompress(Context context, String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		// The sample size doubles until both scaled sides fit. For example, a 4000x3000 image with
		// limits 1000x1000 tries 1, 2 and 4, then decodes at 1000x750. If the bounds cannot be
		// read, the loop ends at once and the second decode returns null.
		while (opt.outWidth / sample > maxWidth || opt.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 图片宽高比例是否可用（长边不超过短边的3倍）
	 */
	public static boolean readBitMapWidthHeightScale(Context context, String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		// An unreadable file leaves the bounds at or below zero, so min > 0 rejects it. A 400x1200
		// image passes (1200 <= 400*3), while 400x1201 fails.
		int min = Math.min(opt.outWidth, opt.outHeight);
		return min > 0 && Math.max(opt.outWidth, opt.outHeight) <= min * MAX_PICTURE_SCALE;
	}

	/**
	 * 初始化Picasso：请求图片时带上token
	 */
	public static void initPicasso(Context context, boolean debug) {
		// The downloader adds the current token as a "token" header to each image request. The
		// field is read on every connection, so a token set later by login applies to later loads.
		Picasso picasso = new Picasso.Builder(context).downloader(new UrlConnectionDownloader(context) {
			@Override
			protected HttpURLConnection openConnection(Uri path) throws IOException {
				HttpURLConnection connection = super.openConnection(path);
				if (WarmhomeContants.TOKEN != null) {
					connection.setRequestProperty("token", WarmhomeContants.TOKEN);
				}
				return connection;
			}
		}).indicatorsEnabled(debug).loggingEnabled(debug).build();
		try {
			// setSingletonInstance throws if the singleton already exists, so a repeated call
			// keeps the first instance and its debug settings.
			Picasso.setSingletonInstance(picasso);
		} catch (IllegalStateException e) {
			// 同一进程中Application再次创建时已设置过
			LogUtil.w(TAG, "Picasso已初始化");
		}
	}

	/**
	 * 登录
	 */
	public static void login(Activity activity, String username, String passwd, AutoLoginReturnListener listener) {
		// Blank input reports false to the listener without sending a request or showing the
		// loading dialog.
		if (!isStringRule(username) || !isStringRule(passwd)) {
			toast(activity, "请输入用户名和密码");
			listener.back(false);
			return;
		}
		showDialog(getResourcesString(activity, R.string.string_text_logining), activity);
		// From code 1 tells push setup the login came from the login page.
		login(activity, username, passwd, 1, listener);
	}

	/**
	 * 用保存的账号密码自动登录；返回前先从本地数据库取出用户信息
	 */
	public static void autoLogin(Context context, AutoLoginReturnListener listener) {
		// A null context falls back to the application instance, so this can run without an
		// Activity.
		Context ctx = context != null ? context : WarmhomeApp.getInstance();
		SharedPreferences sp = ctx.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
		String username = sp.getString("username", "");
		// Cached user info is loaded from the local database before the request, so the shared
		// field is set even while the login is pending or after it fails.
		if (WarmhomeContants.USERINFO == null) {
			WarmhomeContants.USERINFO = UserService.loadUserinfo(ctx, DBTables.DBNAME, null, DBTables.DBVERSION, username);
		}
		// Stored credentials default to empty strings. Unlike the public login, no blank check and
		// no dialog happen here, so empty values are sent to the server.
		login(ctx, username, sp.getString("passwd", ""), 2, listener);
	}

	/**
	 * @param from 推送初始化的来源：1 登录页，2 自动登录
	 */
	private static void login(final Context context, final String username, final String passwd, final int from,
			final AutoLoginReturnListener listener) {
		// The Handler binds to the calling thread's Looper, so login must start on a thread that
		// has one, normally the main thread, where handleMessage then runs.
		Handler loginHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// Success means loginResult is the string "0". A null map means the request itself
				// failed and gets the generic failure toast instead of the server's description.
				if (rMap != null && "0".equals(rMap.get("loginResult"))) {
					UserModel userModel = (UserModel) rMap.get("userModel");
					// The typed name and password are put on the model, so the saved user record
					// holds the credentials that were used.
					userModel.setLoginname(username);
					userModel.setPasswd(passwd);
					WarmhomeContants.TOKEN = (String) rMap.get("token");
					WarmhomeContants.USERINFO = userModel;
					WarmhomeContants.APPSTART = 1;
					// The token and user are set before checkForce is called, so image loads from
					// then on carry the new token.
					UserService.saveUserinfo(context, DBTables.DBNAME, null, DBTables.DBVERSION, userModel);
					saveTheBlueToothData(context, userModel);
					checkForce(context, from, listener);
				} else {
					cancelDialog();
					if (rMap != null) {
						toast(context, (String) rMap.get("loginDescript"));
					} else {
						toastRequestFailure(context, TAG);
					}
					listener.back(false);
				}
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginName", username);
		params.put("password", passwd);
		// 不走自动登录，避免502时循环登录
		HttpRequestUtils.postRequest4TimeOut(WarmhomeContants.managerLoginUser, params, new LoginUserParser(), loginHandler,
				WarmhomeContants.REQUEST_TIMEOUT_LONG, null);
	}

	/**
	 * 取功能开关（code为开关名，flag为Y时开启），然后初始化推送
	 */
	private static void checkForce(final Context context, final int from, final AutoLoginReturnListener listener) {
		Handler checkHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// A flag of "Y" maps to "true" and any other flag to "false". Unknown codes
					// are ignored, and switches missing from the list keep their previous values;
					// a null map skips this step, but login still completes.
					for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) rMap.get("data")) {
						String open = "Y".equals(item.get("flag")) ? "true" : "false";
						switch (item.get("code")) {
						case "querySet":
							WarmhomeContants.querySet = open;
							break;
						case "forceChange":
							WarmhomeContants.forceChange = open;
							break;
						case "forceClose":
							WarmhomeContants.forceClose = open;
							break;
						case "forceCruiseChange":
							WarmhomeContants.forceCruiseChange = open;
							break;
						case "bluetoothSet":
							WarmhomeContants.bluetoothSet = open;
							break;
						default:
							break;
						}
					}
				}
				if (JPushInterface.isPushStopped(context.getApplicationContext())) {
					JPushInterface.resumePush(context.getApplicationContext());
				}
				// 推送信息上报答复后再返回，首页才能看到重新绑定设备的警告
				PushUtils.jPushInterfaceInit(context, from, new Runnable() {
					@Override
					public void run() {
						// If jPushInterfaceInit never runs this callback, the dialog stays open
						// and the listener is never called.
						cancelDialog();
						listener.back(true);
					}
				});
			}
		};
		HttpRequestUtils.postRequest4TimeOut(WarmhomeContants.checkForce, null, new CheckForceListParser(), checkHandler,
				WarmhomeContants.REQUEST_TIMEOUT_LONG, null);
	}

	/**
	 * 保存蓝牙开门用的用户信息
	 */
	public static void saveTheBlueToothData(Context context, UserModel userModel) {
		// commit writes synchronously on the calling thread, and the four values overwrite
		// whatever the previous user stored.
		context.getSharedPreferences("bluetooth3.0", Context.MODE_PRIVATE).edit()
				.putString("userAccount", userModel.getLoginname())
				.putString("communityId", userModel.getCommunityId())
				.putString("accessControlList", userModel.getAccessControlList())
				.putString("accessTermEnd", userModel.getAccessTermEnd())
				.commit();
	}

	/**
	 * 上传保存的开门记录，成功后删掉已上传的
	 */
	public static void sendBlueToothData2Server(Context context) {
		final SharedPreferences bluetooth = context.getSharedPreferences("bluetooth3.0", Context.MODE_PRIVATE);
		final String records = bluetooth.getString("accessRecords", "");
		// Empty or blank storage skips the request; this also keeps the substring below from
		// running on an empty string.
		if (isEmpty(records)) {
			return;
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String now = bluetooth.getString("accessRecords", "");
				// On success only the uploaded prefix is removed, so records appended during the
				// upload survive: if "A," was sent and the store now holds "A,B,", then "B,"
				// remains. If the store no longer starts with what was sent, nothing is changed.
				if (msg.obj != null && now.startsWith(records)) {
					// 上传期间新增的记录留到下次
					bluetooth.edit().putString("accessRecords", now.substring(records.length())).commit();
				} else if (msg.obj == null) {
					LogUtil.w(TAG, "开门记录上传失败");
				}
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		// The last stored character is dropped and the rest is wrapped in brackets, so "{a},{b},"
		// becomes "[{a},{b}]".
		params.put("accessRecords", "[" + records.substring(0, records.length() - 1) + "]");
		HttpRequestUtils.postRequest(WarmhomeContants.updateOpenTheDoorRecord, params, new CommonParser(), handler, context);
	}
}

/*
 * Checks the installed app version against the server and either installs a newer APK or reports
 * the outcome to the caller's startLater handler. check4NewVersion posts the local version, and
 * the parsed reply arrives on appVersionHandler. A differing version triggers downLoadApk straight
 * away when isForceUpgrade is exactly "Y"; otherwise an update dialog is shown, and its buttons
 * route through onClick. downLoadApk reuses an APK already on external storage if it passes
 * hasAppSignature; otherwise it downloads on a worker thread, with progress pushed through
 * textViewHandler. installApk hands the file to the system installer and exits the app, and the
 * other outcomes send a message to startLater.
 */
package com.meltenex.warmhome.manager.common.util;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.parser.impl.AppVersionParser;
import com.meltenex.warmhome.manager.view.main.WarmhomeApp;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * apk版本检测
 */
public class DownloadApkManager implements View.OnClickListener {
	/**
	 * Installed version, set by check4NewVersion and compared with newVersionNo when the server
	 * reply arrives.
	 */
	private String oldVersionNo;
	/**
	 * Filled from the server reply and read later by the dialog text, the download dialog and the
	 * cached file name.
	 */
	private String newVersionNo;
	private String downloadUri;
	private String isForceUpgrade;
	private String releaseDate;

	private Context context;
	/**
	 * Bound to views inside the download dialog by downLoadApk, so textViewHandler can only run
	 * after that dialog exists.
	 */
	private TextView textView;
	private ProgressBar progressbar;
	/**
	 * Receives every outcome that is not an install; obj carries a status string, or the message
	 * is empty for "go on" cases.
	 */
	private Handler startLater;
	private Dialog updateDialog;

	public DownloadApkManager(Context context, Handler startLater) {
		this.startLater = startLater;
		this.context = context;
	}

	/**
	 * Gets the parser's result as a HashMap in msg.obj; a null map is treated as a failed request.
	 */
	private Handler appVersionHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (rMap != null) {
				// 获取数据
				releaseDate = (String) rMap.get("releaseDate");
				newVersionNo = (String) rMap.get("versionNo");
				downloadUri = (String) rMap.get("downloadUri");
				isForceUpgrade = (String) rMap.get("isForceUpgrade");
				// 处理版本检查
				if (!WarmhomeUtils.isEmpty(newVersionNo)) {
					// Only string equality is tested, not order, so "1.1" against "1.2" differs
					// and so does "1.1" against "1.0".
					if (!newVersionNo.equals(oldVersionNo)) {// 版本号不同
						// A missing flag and any value other than "Y" both lead to the optional
						// dialog.
						if (!WarmhomeUtils.isEmpty(isForceUpgrade)) {
							if ("Y".equals(isForceUpgrade)) {// 强制更新
								DownloadApkManager.this.downLoadApk();
							} else {// 非强制更新
								showUpdateDialog();
							}
						} else {// 非强制更新
							showUpdateDialog();
						}
					} else {// 版本一致
						// Up to date: the status string goes to startLater after a 1000 ms delay.
						Message msg1 = new Message();
						msg1.obj = WarmhomeUtils.getResourcesString(context, R.string.string_version_newVersion);
						startLater.sendMessageDelayed(msg1, 1000);
					}
				} else {
					Message msg1 = new Message();
					msg1.obj = WarmhomeUtils.getResourcesString(context, R.string.string_version_newVersion);
					startLater.sendMessageDelayed(msg1, 1000);
				}
			} else {
				LogUtil.w("getAppVersion", "获取服务器版本信息失败！");
				Message msg1 = new Message();
				msg1.obj = WarmhomeUtils.getResourcesString(context, R.string.string_version_getInfosFailure);
				startLater.sendMessageDelayed(msg1, 1000);
			}
		};
	};

	/**
	 * 检测版本信息
	 */
	public void check4NewVersion() {
		// If the local version cannot be read, no request is made and startLater gets an empty
		// message after one second.
		oldVersionNo = WarmhomeUtils.getAppVersion(context);
		if (WarmhomeUtils.isEmpty(oldVersionNo)) {
			LogUtil.w("oldVersionNo:", oldVersionNo);
			startLater.sendEmptyMessageDelayed(0, 1000);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("appType", "02");
			map.put("deviceType", "01");
			map.put("versionNo", oldVersionNo);
			HttpRequestUtils.postRequest(WarmhomeContants.getAppVersion, map, new AppVersionParser(), appVersionHandler, null);
		}
	}

	/**
	 * 展示更新的界面
	 */
	private void showUpdateDialog() {
		// The dialog is not cancelable, so the user must press one of the two buttons that onClick
		// handles; the time row of the shared layout is hidden.
		updateDialog = new Dialog(context, R.style.MyDialog);
		updateDialog.setContentView(R.layout.layout_dialog_choosetime);
		TextView tv_content = (TextView) updateDialog.findViewById(R.id.tv_content);
		// The text is HTML: the new version number is wrapped in a font tag with a resource
		// colour, and the publish date goes on a second line.
		tv_content.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(context, R.string.string_version_findNewVersion) + "<font color=" + context.getResources().getColor(R.color.juhuangse2) + ">" + newVersionNo + "</font>"
				+ WarmhomeUtils.getResourcesString(context, R.string.string_version_isUpdateNow) + "<br>" + WarmhomeUtils.getResourcesString(context, R.string.string_version_publishDate) + releaseDate));
		LinearLayout ll_exit = (LinearLayout) updateDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) updateDialog.findViewById(R.id.ll_time);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) updateDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) updateDialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		updateDialog.setCancelable(false);
		updateDialog.show();
		WarmhomeUtils.cancelDialog();
	}

	/*
	 * 从服务器中下载APK
	 */
	protected void downLoadApk() {
		// 首先在本地找，没有再到服务器找
		File file = findFileFromSdk();
		// A file that already exists is reused only if its package name and signatures match;
		// otherwise a fresh download starts.
		if (file != null && hasAppSignature(file)) {
			installApk(file);
		} else {
			final ProgressDialog pd = new ProgressDialog(context, R.style.MyDialog);// 进度条对话框
			pd.setCancelable(false);
			pd.show();
			// The layout is set after show() so that the dialog's own content, installed when it
			// is first shown, does not replace it.
			pd.setContentView(R.layout.layout_dialog_download);
			TextView version = (TextView) pd.findViewById(R.id.version);
			version.setText(newVersionNo);
			textView = (TextView) pd.findViewById(R.id.text);
			progressbar = (ProgressBar) pd.findViewById(R.id.progressbar);
			WarmhomeUtils.cancelDialog();
			// Download runs off the UI thread after a one-second pause; any exception, including
			// one from installApk, dismisses the dialog and sends the failure text.
			new Thread() {
				public void run() {
					try {
						sleep(1000);
						File file = HttpRequestUtils.getFileFromServer(downloadUri, textViewHandler, newVersionNo);
						pd.dismiss(); // 结束掉进度条对话框
						installApk(file);
					} catch (Exception e) {
						LogUtil.w("getAppVersion", "下载失败");
						pd.dismiss(); // 结束掉进度条对话框
						Message msg = new Message();
						msg.obj = WarmhomeUtils.getResourcesString(context, R.string.string_version_downloadFailure);
						msg.arg1 = 1000;
						startLater.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	/**
	 * 显示数据
	 */
	Handler textViewHandler = new Handler() {
		// Reads obj as the status text, arg1 as progress and arg2 as the maximum; for example arg1
		// 512 and arg2 2048 shows 512 of 2048, while arg2 0 keeps the previous maximum.
		public void handleMessage(android.os.Message msg) {
			String text = (String) msg.obj;
			textView.setText(text);
			int max = msg.arg2;
			if (max != 0) {
				progressbar.setMax(max);
			}
			progressbar.setProgress(msg.arg1);
		};
	};

	/*
	 * 安装apk
	 */
	protected void installApk(File file) {
		// The downloaded file reaches here unchecked, so package and signatures are verified
		// before it is offered to the installer.
		if (!hasAppSignature(file)) {
			LogUtil.w("getAppVersion", "安装包签名不一致");
			Message msg = new Message();
			msg.obj = WarmhomeUtils.getResourcesString(context, R.string.string_version_downloadFailure);
			msg.arg1 = 1000;
			startLater.sendMessage(msg);
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with the APK MIME type opens the system package installer for the file URI.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
		WarmhomeApp.getInstance().exit();
	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	private boolean hasAppSignature(File file) {
		// Returns true only when the file exists, parses with at least one signature, has the
		// running app's package name, and the running app also has signatures.
		if (file == null || !file.exists()) {
			return false;
		}
		PackageManager packageManager = context.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		if (!context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		PackageInfo appInfo;
		try {
			appInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		if (appInfo.signatures == null || appInfo.signatures.length == 0) {
			return false;
		}
		// Sets make the comparison ignore order and duplicates; both sides must hold exactly the
		// same signatures.
		return new HashSet<Signature>(Arrays.asList(appInfo.signatures)).equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
	}

	/**
	 * 从本地SD卡寻找已下载的安装包
	 * 
	 * @return 找到的文件，不存在时为null
	 */
	private File findFileFromSdk() {
		// When external storage is not mounted, "-ext" is appended to its path; for version 2.0
		// the file looked for is WarmHomeManagerAndroidClient2.0.apk in the download folder.
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			sdk += "-ext";
		}
		String ALBUM_PATH = sdk + "/warmhomemanager/download/";
		String fileName = "WarmHomeManagerAndroidClient" + newVersionNo + ".apk";
		File file = new File(ALBUM_PATH, fileName);
		if (!file.exists()) {
			file = null;
		}
		return file;
	}

	@Override
	public void onClick(View v) {
		// Confirm dismisses the dialog and downloads; cancel dismisses it and sends an empty
		// message to startLater at once, without a delay. Other ids are ignored.
		switch (v.getId()) {
			case R.id.bt_sure:
				updateDialog.dismiss();
				downLoadApk();
				break;
			case R.id.bt_cancel:// 取消不更新
				updateDialog.dismiss();
				startLater.sendEmptyMessage(0);
				break;
		}
	}
}

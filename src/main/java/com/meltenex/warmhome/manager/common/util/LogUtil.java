/*
 * Static logging wrapper switched by one flag that is off by default. When the flag is on, each of
 * i, e, d and w writes to Logcat and also appends a line to a log file on external storage. Each
 * file line holds a timestamp, the app version, the OS release and the device model, then the
 * message. The tag goes only to Logcat.
 */
package com.meltenex.warmhome.manager.common.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.meltenex.warmhome.manager.view.main.WarmhomeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * log日志公共类
 */
public class LogUtil {

	/**
	 * Nothing is logged until setDebugMode(true) is called.
	 */
	private static boolean ifDebug = false;

	public static void setDebugMode(boolean debugMode) {
		LogUtil.ifDebug = debugMode;
	}

	/**
	 * 提示
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (ifDebug) {
			Log.i(tag, msg);
			saveLogFile(msg);
		}
	}

	/**
	 * 错误
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (ifDebug) {
			Log.e(tag, msg);
			saveLogFile(msg);
		}
	}

	/**
	 * 调试
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (ifDebug) {
			Log.d(tag, msg);
			saveLogFile(msg);
		}
	}

	/**
	 * 警告
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (ifDebug) {
			Log.w(tag, msg);
			saveLogFile(msg);
		}
	}

	/**
	 * 记录日志记录到文本
	 * 
	 * @param content
	 */
	@SuppressLint({"SimpleDateFormat", "SdCardPath"})
	private static void saveLogFile(String content) {
		StringBuilder sb = new StringBuilder();
		// The pattern has month, day and time but no year; a new formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date firstDate = new Date(System.currentTimeMillis());
		String str = formatter.format(firstDate);
		sb.append(str + "  app版本号:" + WarmhomeUtils.getAppVersion(WarmhomeApp.getInstance()) + "  android版本号:" + Build.VERSION.RELEASE + "  型号:" + Build.MODEL);
		sb.append(" : " + content);
		sb.append("\n");

		try {
			// The folder and file are created when needed, and the stream opens in append mode, so
			// the log grows across runs.
			File fileDir = new File("/sdcard/warmhomemanager/");
			if (!fileDir.exists())
				fileDir.mkdirs();
			File files = new File(fileDir, "warmhomemanager.log");
			if (!files.exists())
				files.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(files, true);
			try {
				fileOutputStream.write(sb.toString().getBytes());
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception ex) {
			// Any I/O failure is only printed and never rethrown, so logging does not break the
			// caller.
			ex.printStackTrace();
		}
	}
}

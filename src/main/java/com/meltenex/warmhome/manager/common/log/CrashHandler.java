/*
 * Installs one shared handler for uncaught exceptions. It logs the full stack trace and then
 * passes the crash to the handler that was installed before it, so the usual crash handling still
 * follows.
 */
package com.meltenex.warmhome.manager.common.log;

import android.content.Context;

import com.meltenex.warmhome.manager.common.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序崩溃捕获：把异常堆栈写进日志，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstanceMyCrashHandler() {
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Application再次创建时不要把自己当成默认处理
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		// Printing into a StringWriter gathers the whole trace, causes included, as one string for
		// a single log call.
		ex.printStackTrace(new PrintWriter(trace));
		LogUtil.e(TAG, trace.toString());
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}

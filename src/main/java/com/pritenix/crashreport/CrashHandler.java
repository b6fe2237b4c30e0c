package com.pritenix.crashreport;

import android.content.Context;

/**
 * The uncaught-exception handler of the crash reporting. A crash is written to the crash log and
 * uploaded as UPLOAD_TYPE_CRASH; CrashReporter ends the process once the upload is done. Without a
 * CrashReporter (CrashApplication starts only this handler) the crash goes to the handler that was
 * there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Keeps a second init from making this its own previous handler, which would loop when a
		// crash has no reporter.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		CrashReporter reporter = CrashReporter.getInstance();
		if (reporter != null) {
			// The crash log is written only when readCrashlog is set; the upload goes out either
			// way.
			if (reporter.readCrashlog != null) {
				CrashReporter.onCrash(ex);
			}
			CrashReporter.upload(CrashReporter.UPLOAD_TYPE_CRASH, String.valueOf(ex));
		} else if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}

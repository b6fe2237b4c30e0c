package com.melrenor.qdcrashreport;

import android.content.Context;

import com.pritenix.crashreport.CrashReporter;
import com.pritenix.reportlib.UploadLog;

public class QDCrashReport {
	public QDCrashReport() {
	}

	public static void init(Context context) {
		// Default enables all three log sources: crash log, logcat and client log.
		QDCrashReport.init(context, true, true, true);
	}

	/**
	 * init the crashreport,just like CrashReport.init(Context context);
	 */
	public static void init(Context context, Boolean isReadCrashlog,
			Boolean isReadLogcat, Boolean isReadClientlog) {
		CrashReporter.init(context, isReadCrashlog, isReadLogcat,
				isReadClientlog);
	}

	/**
	 * set the crash send to the server
	 */
	public static void setServerUrl(String url) {
		CrashReporter.setServerUrl(url);
	}

	/**
	 * get the crash send to the server
	 */
	public static String getServerUrl(String url) {
		return UploadLog.getServerUrl();
	}
}

/*
 * Application that sets up crash reporting once per process: it reads the crash server URL from
 * manifest meta-data, applies it only when non-empty, then initialises reporting with crash log,
 * logcat and client log reading all enabled.
 */
package com.melrenor.qdcrashreport;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class QDCrashApplication extends Application {
	private final String CrashServerUrl = "CrashServerUrl";
	private static Boolean isInit = false;

	@Override
	public void onCreate() {
		super.onCreate();
		if (!isInit) {
			isInit = true;
			// set the server for sending the crash report
			String url = readMetaString(CrashServerUrl);
			if (!url.equals("")) {
				QDCrashReport.setServerUrl(url);
			}
			// init the crash report
			QDCrashReport.init(this.getApplicationContext());
		}
	}

	private String readMetaString(String key) {
		String value = "";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// The lookup uses the CrashServerUrl field as its key rather than the key
				// parameter; with no meta-data or no such entry the result is an empty string.
				value = appInfo.metaData.getString(CrashServerUrl, "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}

/*
 * On application start, sets up the shared crash handler with the application context, guarded to
 * run once per instance.
 */
package com.pritenix.crashreport;

import android.app.Application;

public class CrashApplication extends Application {
	
	private Boolean isInit = false;

	@Override
	public void onCreate() {
		super.onCreate();

		if (!isInit) {
			isInit = true;
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}
	}
}

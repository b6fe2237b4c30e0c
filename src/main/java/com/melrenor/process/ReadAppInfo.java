/*
 * Gathers the package name, app label, version and device model and release from the context's
 * package manager into a string map used as report parameters. If the package lookup throws
 * NameNotFoundException, the four keys are still put, with any value not yet set left as an empty
 * string.
 */
package com.melrenor.process;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvaren.util.Torvaren;

import java.util.HashMap;

/*
 * 读取AppInfo
 * */
public class ReadAppInfo {
	Context mContext = null;
	public ReadAppInfo(Context context){
		mContext = context;
	}
	/**
	 * Collect Information about application
	 */
	public HashMap<String, String> getAppInfo(){
		HashMap<String, String> paramString = new HashMap<String, String>();
		PackageManager pm = null;
		PackageInfo pi = null;
		String pkgName = "";//软件包名;
		String appName = "";//应用名;
		String appVersion = "";//应用版本名;
		String deviceInfo = "";//设备信息
		try {
			pm = mContext.getPackageManager();
			pkgName = mContext.getPackageName();
			pi = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			if (pi != null) {

				String versionName = null;
				if (pi.versionName == null) {
					versionName = "null";
				} else {
					versionName = pi.versionName;
				}
				String versionCode = "" + pi.versionCode;
				// Example: versionName 1.2 and versionCode 7 give 1.2(7); a missing versionName
				// gives null(7).
				appVersion = versionName + "(" + versionCode+ ")";
			}
			appName = pi.applicationInfo.loadLabel(pm).toString();
			// Model and release are joined by one space, so model X on release 9 gives X 9.
			deviceInfo = Build.MODEL +" "+ Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {
			Torvaren.fwindlog("an error occured when collect package info:"+e);
		}
		paramString.put("pkgName", pkgName);
		paramString.put("appName", appName);
		paramString.put("appVersion", appVersion);
		paramString.put("deviceInfo", deviceInfo);
		return paramString;
	}
}

/*
 * Gathers app and device details for a crash report into two maps at construction. paramString
 * holds the text fields and paramFile maps a field name to the crash log path. The constructor
 * stores the context, message and crash path first, and only then does buildParam fill both maps.
 * So the getters return filled maps as soon as the object exists.
 */
package com.pritenix.crashreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class BuildParam {
	final String TAG = "ParamReport";

	
	HashMap<String, String> paramFile;
	HashMap<String, String> paramString;
	
	String pkgName = "";
	String appName = "";
	String appVersion = "";
	String deviceInfo = "";
	String problemMsg = "";
	String clientLogPath = "";
	String crashFilePath = "";
	String logcatFilePath = "";
	
	Context mContext;
	
	public HashMap<String, String> getParamFile() {
		return paramFile;
	}

	public HashMap<String, String> getParamString() {
		return paramString;
	}

	public  BuildParam(Context context, String problemMsg, String crashFilePath, String logcatFilePath) {
		
		mContext = context;
		this.problemMsg = problemMsg;
		this.crashFilePath = crashFilePath;
		paramFile = new HashMap<String, String>();
		paramString = new HashMap<String, String>();
		
		buildParam();
		
	}
	
	
	private void buildParam() {
		PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pkgName = mContext.getPackageName();
            // If the package lookup throws, the catch only logs it. Any field not yet set keeps
            // its "" default, and those values are still put into paramString below.
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = (pi.versionName == null ? "null" : pi.versionName);
                String versionCode = String.valueOf(pi.versionCode);
                // The version reads as name, then code in parentheses: versionName "1.2" with
                // versionCode 5 gives "1.2(5)", and a missing name gives "null(5)".
                appVersion = versionName + "(" + versionCode + ")";
            }
            appName = (String) pi.applicationInfo.loadLabel(pm).toString();
            // Device info is the model and the OS release, joined by one space.
            deviceInfo = Build.MODEL + " " + Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "an error occured when collect package info", e);
        }
 

        paramString.put("pkgName", pkgName);
        paramString.put("appName", appName);
        paramString.put("appVersion", appVersion);
        paramString.put("deviceInfo", deviceInfo);
        paramString.put("problemMsg", problemMsg);
        
        mContext.getExternalFilesDir("");
        // The file map holds only the crash log path, under the key crashLog.
        paramFile.put("crashLog", this.crashFilePath);
        

	}
	
}

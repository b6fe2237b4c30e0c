/*
 * Connects a native crash handler to Java. registerForNativeCrash must run first: it stores the
 * context and the static instance, builds a GET query from app info plus fixed crash fields, gives
 * it to native code through nCrashInit, then registers the handler and throws if that fails.
 * nativeCrashed starts NCrashActivity with the current server URL, and that activity later calls
 * unRegisterForNativeCrash through instance.
 */
package com.melrenor.nativecrash;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritenix.reportlib.UploadLog;
import com.melrenor.process.ReadAppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class NativeCrash{
	
	private native boolean nRegisterForNativeCrash();
	private native void nUnregisterForNativeCrash();
	
	public static native String nativeError();
	public static native void nativeTest();
	public static native void nCrashInit(String param);	 
	

    public static NativeCrash instance;
	Context mContext;

	
	private void nativeCrashed() {
		Intent intent = new Intent();  
		intent.setClass( mContext, NCrashActivity.class );  
		intent.putExtra("serverUrl", UploadLog.getServerUrl());
		// mContext is the application context, which starts an activity only in a new task
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent); 
		Log.e("fwindlog", "nativeCrashed on java");
	}
	
	public void registerForNativeCrash(Context context){
		mContext = context;
		instance = this;
		HashMap<String, String> pamrasString = new HashMap<String, String>();
		ReadAppInfo readAppinfo = new ReadAppInfo(context);
		pamrasString = readAppinfo.getAppInfo();
		pamrasString.put("problemMsg", "nativeCrash");
		String getString="";
		// Example: serverUrl S and an entry pkgName=a b give
		// S?pkgName=a+b&problemMsg=nativeCrash&type=1 among the other keys; values are URL-encoded
		// but keys are not, and HashMap iteration leaves key order unfixed.
		getString +=UploadLog.serverUrl+"?";
		Iterator<String> iterator = pamrasString.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = pamrasString.get(key);
			try {
				// Should UTF-8 encoding fail, the raw value is appended unchanged.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			getString += key+"="+value+"&";
		}
		getString += "type=1";//表示是nativeCrash
		nCrashInit(getString);
		boolean registeredSuccess = nRegisterForNativeCrash();
		if(!registeredSuccess)
			throw new RuntimeException("Could not register for native crash as nativeCrashHandler_onLoad was not called in JNI context");
	}
	
	public void unRegisterForNativeCrash(){
		nUnregisterForNativeCrash();
	}    
}

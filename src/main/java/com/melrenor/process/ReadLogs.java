/*
 * Base for log readers: keeps the context, package name and external files path that subclasses
 * use to build log paths; start and stop do nothing here.
 */
package com.melrenor.process;

import android.content.Context;
import android.os.Environment;

public class ReadLogs {
	Context mContext = null;
	ReadLogs self = null;
	/**
	 * sdcard的根目录
	 * */
	protected static String SD_ROOT = Environment.getExternalStorageDirectory().getPath();
	/**
	 * 包名
	 * */
	protected String pkgName = "";
	/**
	 * getExternalFilesDir下的绝对路径
	 * */
	@SuppressWarnings("unused")
	protected String externalFilePath = "";
	public ReadLogs(Context context){
		mContext = context;
		pkgName = mContext.getPackageName();
		externalFilePath =mContext.getExternalFilesDir(null).getAbsolutePath();
	}
	public void start(){
	}
	public void stop(){
	}
}

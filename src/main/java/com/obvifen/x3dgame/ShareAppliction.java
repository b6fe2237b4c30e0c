/*
 * Application subclass that runs the parent's setup first and then initializes sharing through
 * ShareHelper.InitJShare.
 */
package com.obvifen.x3dgame;

import android.util.Log;

import com.obvifen.platinfo.api.QdCommonSDKApplication;
import com.obvifen.x3dgame.lib.ShareHelper;

/**
 * 分享服务的 Application，用于初始化 sdk
 */
public class ShareAppliction extends QdCommonSDKApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("ShareAppliction", "Init JShare");
		ShareHelper.InitJShare(this);
	}

}

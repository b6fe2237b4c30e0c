/*
 * Shares an image file to one of five social platforms through the JShare library and reports
 * completions back to Unity. InitJShare must set up the library, and Init must store the game
 * activity before any share call. Every share method casts the stored context to X3DGameActivity
 * to post work on its UI thread. Each one checks on the calling thread that the platform client is
 * usable, then builds the parameters and starts the share on the UI thread. Results arrive on one
 * shared listener.
 */
package com.obvifen.x3dgame.lib;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.obvifen.x3dgame.X3DGameActivity;

import java.util.HashMap;

public class ShareHelper{
	private static Context sContext = null;
	private static String TAG = "JSHARE";
	 
	/**
	 * The context must be an X3DGameActivity: share methods cast it, so any other context gives
	 * ClassCastException, and a null one gives NullPointerException, once a valid client is found.
	 */
	public static void Init(Context context){
		sContext = context;
	}
	
	//初始化
	public static void InitJShare(Application mContext){
		JShareInterface.setDebugMode(true); // 设置调试模式，正式版不需要调用此 API
        JShareInterface.init(mContext);  //初始化 JShare 功能
        
	}
	
	//微信图片分享
	public static void WeChatImageShare(final String imagePath){
		// When the client check fails, nothing is shared and no callback reaches Unity; only a log
		// line records it.
		if(JShareInterface.isClientValid(Wechat.Name)){
			((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
				// Runs later on the UI thread, which is why imagePath is a final parameter
				// captured by this Runnable.
				public void run() {
			     ShareParams shareParams = new ShareParams();
			     shareParams.setShareType(2); // image share
			     shareParams.setImagePath(imagePath);
		         JShareInterface.share(Wechat.Name, shareParams, mPlatActionListener);
		         Log.e(TAG,"JShare Wechat imgae share success");
				}
			});
		}else{
			Log.e(TAG,"JShare Wechat imgae share failed, Wechat is client invalid");
		}
	}
	
	//微信朋友圈图片分享
	public static void WechatMomentsImageShare(final String imagePath){
		if(JShareInterface.isClientValid(WechatMoments.Name)){
			((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
				public void run() {
				 ShareParams shareParams = new ShareParams();
			     shareParams.setShareType(2); // image share
			     shareParams.setImagePath(imagePath);
		         JShareInterface.share(WechatMoments.Name, shareParams, mPlatActionListener);
		         Log.e(TAG,"JShare WechatMoments imgae share success");
				}
			});
		}else{
			Log.e(TAG,"JShare WechatMoments imgae share failed, WechatMoments is client invalid");
		}
	}
	
	//QQ图片分享
	public static void QQImageShare(final String imagePath){
		if(JShareInterface.isClientValid(QQ.Name)){
			((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
				public void run() {
			     ShareParams shareParams = new ShareParams();
			     shareParams.setShareType(2); // image share
			     shareParams.setImagePath(imagePath);
		         JShareInterface.share(QQ.Name, shareParams, mPlatActionListener);
		         Log.e(TAG,"JShare QQ imgae share success");
				}
			});
		}else{
			Log.e(TAG,"JShare QQ imgae share failed, QQ is client invalid");
		}
	}
	
	//QZone图片分享
	public static void QZoneImageShare(final String imagePath){
		if(JShareInterface.isClientValid(QZone.Name)){
			((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
				public void run() {
				 ShareParams shareParams = new ShareParams();
			     shareParams.setShareType(2); // image share
			     shareParams.setImagePath(imagePath);
		         JShareInterface.share(QZone.Name, shareParams, mPlatActionListener);
		         Log.e(TAG,"JShare QZone imgae share success");
				}
			});
	    }else{
			Log.e(TAG,"JShare QZone imgae share failed, QZone is client invalid");
		}
	}
	
	//SinWeibo图片分享
	public static void SinWeiboImageShare(final String imagePath){
		if(JShareInterface.isClientValid(SinaWeibo.Name)){
			((X3DGameActivity)sContext).runOnUiThread(new Runnable() {
				public void run() {
					ShareParams shareParams = new ShareParams();
				    shareParams.setShareType(2); // image share
				    shareParams.setImagePath(imagePath);
				    JShareInterface.share(SinaWeibo.Name, shareParams, mPlatActionListener);
				    Log.e(TAG,"JShare SinaWeibo imgae share success");
				}
			});
		}else{
			Log.e(TAG,"JShare SinaWeibo imgae share failed, SinaWeibo is client invalid");
		}	
	}
	
	//不同平台回调接口
	private static PlatActionListener mPlatActionListener = new PlatActionListener() {
	    @Override
	    public void onError(Platform platform, int action, int errorCode,Throwable error) {
	    	Log.e(TAG,"JShare "+platform.getName()+" imgae share success");
	    }

	    @Override
	    public void onComplete(Platform platform, int action,HashMap<String, Object> data) {
	    	Log.e(TAG,"JShare "+platform.getName()+" imgae share success");
	    	// Only completion reaches Unity, as {"callback":"ImageShare","data":name}, where name
	    	// is platform.getName().
	    	PlatformInterfaceManager.Instance().CallScriptFunc("ImageShare", platform.getName());
	    }

	    @Override
	    public void onCancel(Platform platform, int action) {
	    	Log.e(TAG,"JShare "+platform.getName()+" imgae share success");
	    }
	};
}

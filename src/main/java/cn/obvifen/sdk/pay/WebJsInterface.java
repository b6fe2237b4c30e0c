/*
 * Object exposed to the page's JavaScript, whose overloads turn a result from the page into a
 * Message for the handler given at construction, tagged with the what code given there. Each
 * overload sends its message and then finishes the web activity, so a single call from the page
 * ends the screen.
 */
package cn.obvifen.sdk.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.obvifen.sdk.common.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网页脚本按方法名调用以下接口，方法名不可更改
 */
public class WebJsInterface {
	
	Handler handler;
	WebViewActivity activity;
	int what;
	
	public WebJsInterface(WebViewActivity activity,Handler handler,int what){
		this.handler = handler;
		this.what = what;
		this.activity = activity;
	}

	@JavascriptInterface
	public void a(String result){
		Logger.log("JS callback", "js call back executed");
		Message msg =handler.obtainMessage();
		msg.what = this.what;
		msg.obj = result;
		handler.sendMessage(msg);
		activity.finish();
	}
	
	@JavascriptInterface
	public void a(String resultCode, String des){
		Logger.log("JS callback", "js call back executed");
		Message msg =handler.obtainMessage();
		msg.what = this.what;
		Bundle bd = new Bundle();
		String resultDes;
		try {
			resultDes = URLDecoder.decode(des, "UTF-8");
			bd.putString("resultDes", resultDes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.log("trans code", "trans form error");
		}
		bd.putString("resultCode", resultCode);
		msg.setData(bd);
		msg.obj = resultCode;
		handler.sendMessage(msg);
		activity.finish();
	}

}

/*
 * Shows a payment web page in a WebView and returns the page's result through a Handler. start()
 * stores the handler and the what code in static fields before launching. onCreate reads them to
 * hide the web bar and to build the WebJsInterface exposed to the page. It then loads the URL from
 * the intent and shows a cancelable loading dialog whose cancel closes the activity. Back sends a
 * localized "cancelled" message to that same handler.
 */
package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.ui.WaitingDialogs;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private static String URL_EXTRA_KEY = "url";
	private static String TITLE_EXTRA_KEY = "title";
	private LinearLayout logoBar;
	private LinearLayout webBar;

	private TextView titleTv ;
	private ImageView backIv ;
	/**
	 * Static, so each start() call replaces the handler and the what code for any WebViewActivity
	 * that builds its interface or handles back afterwards.
	 */
	static int resultWhat;

	WebView webView;
	static  Handler resultHandler;
	String url;
	Dialog loadingDialog;

	/**
	 * 初始化内容
	 */
	private void initWebSettings() {
		// No cache, database or DOM storage, so the page is fetched fresh each time and keeps
		// nothing between visits.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setDomStorageEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(url);
		// The page reaches the bridge as window.ObvifenSdk and reports through its overloaded
		// a(...) methods, using the current static handler and what code.
		webView.addJavascriptInterface(new WebJsInterface(this, resultHandler, resultWhat), "ObvifenSdk");
		webView.setWebViewClient(new PayWebViewClient(this));
	}

	/**
	 * 
	 * 浏览器跳转页面
	 * @param context 当前Activity或者其他可用context
	 * @param handler  获取网站结果回调
	 * @param what  传入回调what参数
	 * @param url 需要跳转浏览器的url
	 * @param title 跳转页面标题
	 */
	public static void start(Context context, Handler handler, int what, String url,
			String title) {
		resultHandler = handler;
		resultWhat = what;

		Intent intent = new Intent();
		intent.putExtra(URL_EXTRA_KEY, url);
		intent.putExtra(TITLE_EXTRA_KEY, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WebViewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "obvifen_pay_web_activity"));

		this.logoBar = (LinearLayout) findViewById(ResUtil.getId(this, "obvifen_logo_bar"));
		this.webBar = (LinearLayout) findViewById(ResUtil.getId(this, "obvifen_pay_web_bar"));
		this.titleTv = (TextView) findViewById(ResUtil.getId(this, "obvifen_pay_title"));
		this.backIv = (ImageView) findViewById(ResUtil.getId(this, "obvifen_pay_back"));
		
		if(SdkConfig.showLogo==0){
			logoBar.setVisibility(View.GONE);
		}
		
		// When a result handler is present, the web bar is hidden.
		if (resultHandler != null) {
			webBar.setVisibility(View.GONE);
		}
		
		backIv.setOnClickListener(this);

		webView = (WebView) findViewById(ResUtil.getId(this, "obvifen_pay_wv"));

		Intent i = getIntent();
		url = i.getStringExtra(URL_EXTRA_KEY);
		titleTv.setText(i.getStringExtra(TITLE_EXTRA_KEY));
		initWebSettings();
		// 加载中对话框，被取消时关闭当前页面
		loadingDialog = WaitingDialogs.showCancelableWaitingDialog(this, new WebCancelListener(this));
	}

	@Override
	public void onBackPressed() {

		// With a handler, the caller receives the localized obvifen_operate_cancelled text as
		// msg.obj under the what code given to start(); without one, the activity just closes.
		if (resultHandler!= null) {
			Message msg = resultHandler.obtainMessage();
			msg.what = resultWhat;
			msg.obj = getResources().getString(ResUtil.getStringId(this, "obvifen_operate_cancelled"));
			resultHandler.sendMessage(msg);
			//返回
			finish();
		} 
		//关闭当前activity
		finish();
	}

	@Override
	public void onClick(View v) {
		// The back icon follows the same path as the system back key.
		if(v.getId()==ResUtil.getId(this, "obvifen_pay_back")) {
			this.onBackPressed();
		}
	}

}

/*
 * Builds a forum screen around a WebView: the constructor inflates the layout, pulls out the web
 * view and progress bar, wires BbsWebViewClient and BbsProgressClient to them, and loads the forum
 * URL from BaseInfoStore when the device is online. Attaching shows the title bar with the forum
 * title; detaching hides it, wipes the web view's cache and databases and destroys the web view.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

public class BbsView extends LoginBaseView {
	LayoutInflater inflater;
	LoginViewController callback;
	public LinearLayout rootView;
	Context context;
	public WebView webView;
	public ProgressBar progressBar;

	public BbsView(Context context, LoginViewController controller) {
		super(context);
		this.context = context;
		this.callback = controller;
		this.inflater = LayoutInflater.from(getContext());
		this.rootView = (LinearLayout) this.inflater.inflate(
				ResUtil.getLayoutId(context, "obvifen_bbs_view"), null);
		this.webView = (WebView) this.rootView.findViewById(ResUtil.getId(
				context, "obvifen_bbs_webview"));
		this.webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
		// LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
		this.webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		this.progressBar = ((ProgressBar) this.rootView
				.findViewById(ResUtil.getId(context, "obvifen_bbs_pbar")));
		// A view can have only one parent, so the web view and bar are detached from the inflated
		// root before being handed to setProgressAndWebView.
		this.rootView.removeAllViews();
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		this.webView.requestFocus();
		this.webView.setWebViewClient(new BbsWebViewClient(this));
		this.webView.setWebChromeClient(new BbsProgressClient(this));
		setProgressAndWebView(this.progressBar, this.webView);
		String str = BaseInfoStore.getBbsUrl(context);

		// Offline, only the no-network title is shown and nothing loads; online, a null or empty
		// URL also leaves the page blank.
		if (!NetworkUtil.isConnected(getContext()))// 判断网络来的
			controller.setTitle(StringLookup.getString(
					getContext(),
					ResUtil.getStringId(context,
							"obvifen_no_netwrok_connected")));
		else if ((str != null) && (!"".equals(str)))
			this.webView.loadUrl(str);

	}

	@Override
	protected void onAttachedToWindow() {
		this.callback.setTitleBarVisible(true);
		// 0 is View.VISIBLE, the counterpart of the View.GONE passed on detach.
		this.callback.showMessage(
				0,
				StringLookup.getString(getContext(),
						ResUtil.getStringId(context,
								"obvifen_m_title_bbs")));
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.log("BBSView onDetachedFromWindow() called");
		this.callback.setTitleBarVisible(false);
		// Hides the message area set when the view was attached.
		this.callback.showMessage(View.GONE, "");
		this.webView.clearCache(true);
		getContext().deleteDatabase("webview.db");
		getContext().deleteDatabase("webviewCache.db");
		// After destroy() the web view may not be used again, so this instance is finished once it
		// is detached.
		this.webView.destroy();
		super.onDetachedFromWindow();
	}

}

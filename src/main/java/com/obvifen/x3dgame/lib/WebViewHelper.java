/*
 * Shows one page in a WebView with JavaScript on, and wires four buttons found by resource name:
 * back and forward move through the history when they can, refresh reloads, and any other clicked
 * view closes the activity.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser that OpenBowser starts with the Bundle string "url". Links stay inside it.
 */
public class WebViewHelper extends Activity implements View.OnClickListener {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(X3DResUtil.getLayoutId(this, "x3dgame_webview"));
		mWebView = (WebView) findViewById(X3DResUtil.getId(this, "webView"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links loading inside this WebView instead of handing them to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		for (String button : new String[]{"back", "forward", "refresh", "close"}) {
			findViewById(X3DResUtil.getId(this, button)).setOnClickListener(this);
		}
		mWebView.loadUrl(getIntent().getExtras().getString("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == X3DResUtil.getId(this, "back")) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		} else if (v.getId() == X3DResUtil.getId(this, "forward")) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (v.getId() == X3DResUtil.getId(this, "refresh")) {
			mWebView.reload();
		} else {
			// Only the four buttons get this listener, so this branch is the close button.
			finish();
		}
	}

}

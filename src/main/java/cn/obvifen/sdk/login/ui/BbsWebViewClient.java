package cn.obvifen.sdk.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BbsWebViewClient extends WebViewClient {
	final BbsView owner;

	BbsWebViewClient(BbsView paramBbsView) {
		this.owner = paramBbsView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		// Keeps forum navigation inside this WebView instead of opening an outside browser.
		paramWebView.loadUrl(paramString);
		return true;
	}
}

/*
 * Keeps link navigation inside the forum web view: each requested URL is loaded there and reported
 * as handled.
 */
package cn.obvifen.sdk.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BbsWebViewClient extends WebViewClient {
	final BbsView owner;

	BbsWebViewClient(BbsView bbsView) {
		this.owner = bbsView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView,
			String url) {
		webView.loadUrl(url);
		return true;
	}
}

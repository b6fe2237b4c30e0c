/*
 * Keeps terms-page navigation in the same web view: each link URL is loaded there and returned as
 * handled.
 */
package cn.obvifen.sdk.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolUrlClient extends WebViewClient {
	final TermsView owner;

	ProtocolUrlClient(TermsView termsView) {
		this.owner = termsView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView,
			String url) {
		webView.loadUrl(url);
		return true;
	}
}

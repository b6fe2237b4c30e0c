package cn.obvifen.sdk.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolUrlClient extends WebViewClient {
	final TermsView owner;

	ProtocolUrlClient(TermsView paramTermsView) {
		this.owner = paramTermsView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		// Loads every link in this same WebView, and returning true stops the system from handing
		// the link to an outside browser.
		paramWebView.loadUrl(paramString);
		return true;
	}
}

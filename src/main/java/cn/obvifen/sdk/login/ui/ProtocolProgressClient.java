/*
 * Calls hide() on the owning TermsView's host once the terms page reports progress 100; earlier
 * progress values do nothing here.
 */
package cn.obvifen.sdk.login.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProtocolProgressClient extends WebChromeClient {
	final TermsView owner;

	ProtocolProgressClient(TermsView termsView) {
		this.owner = termsView;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		if (progress == 100)
			this.owner.host.hide();
		super.onProgressChanged(webView, progress);
	}

}

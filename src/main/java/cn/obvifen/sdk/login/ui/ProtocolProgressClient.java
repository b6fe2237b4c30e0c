package cn.obvifen.sdk.login.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProtocolProgressClient extends WebChromeClient {
	final TermsView owner;

	ProtocolProgressClient(TermsView paramTermsView) {
		this.owner = paramTermsView;
	}

	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		// Hides the host's progress indicator only once loading reaches 100; lower progress values
		// leave it showing.
		if (paramInt == 100)
			this.owner.host.hide();
		super.onProgressChanged(paramWebView, paramInt);
	}

}

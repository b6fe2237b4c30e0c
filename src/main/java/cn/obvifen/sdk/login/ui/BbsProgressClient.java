package cn.obvifen.sdk.login.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BbsProgressClient extends WebChromeClient {
	final BbsView owner;

	BbsProgressClient(BbsView bbsView) {
		this.owner = bbsView;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		// The bar is shown on each update and hidden once progress reaches 100.
		this.owner.progressBar.setVisibility(View.VISIBLE);
		this.owner.progressBar.setProgress(progress);
		if (progress == 100)
			this.owner.progressBar.setVisibility(View.GONE);
		super.onProgressChanged(webView, progress);
	}

}

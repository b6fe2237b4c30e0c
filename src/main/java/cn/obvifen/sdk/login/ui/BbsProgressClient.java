package cn.obvifen.sdk.login.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BbsProgressClient extends WebChromeClient {
	final BbsView owner;

	BbsProgressClient(BbsView paramBbsView) {
		this.owner = paramBbsView;
	}

	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		// 0 is VISIBLE; the bar is shown on each update and hidden (8, GONE) once progress reaches
		// 100.
		this.owner.progressBar.setVisibility(0);
		this.owner.progressBar.setProgress(paramInt);
		if (paramInt == 100)
			this.owner.progressBar.setVisibility(8);
		super.onProgressChanged(paramWebView, paramInt);
	}

}

package cn.obvifen.sdk.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obvifen.sdk.ui.WaitingDialogs;

/**
 * The pay page's client: links stay in the WebView, and the waiting dialog ends when a page is loaded.
 */
class PayWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    PayWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading here keeps the navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs for every page that finishes, so the first finished page ends the dialog.
        WaitingDialogs.dismissDialog(activity.loadingDialog);
        super.onPageFinished(view, url);
    }
}

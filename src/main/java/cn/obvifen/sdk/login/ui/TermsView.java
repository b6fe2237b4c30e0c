/*
 * Shows the terms of service in a WebView built in code, loading the URL stored in BaseInfoStore.
 * The constructor configures the WebView and installs the page and progress clients. It starts
 * loading only when a network is available and the URL is non-empty, showing the host spinner
 * first; setBusy hides that spinner. Detaching clears the WebView's cache and databases and
 * destroys it, so after detach the instance cannot show the page again.
 */
package cn.obvifen.sdk.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.ui.LoginBaseView;
import cn.obvifen.sdk.ui.LoginViewController;

/**
 * 服务条款视图区
 * <p/>
 * 使用到Webview. 注意各资源释放问题。
 *
 */
public class TermsView extends LoginBaseView {

    /**
     * 父容器
     */
    LoginViewController host;
    /**
     *  Webview
     */
    WebView webView;
    /**
     * 上下文
     */
    Context appContext;

    LayoutInflater inflater;
    LinearLayout lineAndShadow;

    @SuppressWarnings("deprecation")
    public TermsView(Context context, LoginViewController host) {
        super(context);
        this.appContext = context;
        this.host = host;

        inflater = LayoutInflater.from(appContext);
        lineAndShadow = (LinearLayout) inflater.inflate(ResUtil.getLayoutId(appContext,"obvifen_line_and_shadow"), null);

        webView = new WebView(this.getContext());
        webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        // With no cache and JavaScript on, each open fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ProtocolUrlClient(this));
        webView.setWebChromeClient(new ProtocolProgressClient(this));

        this.setMainViewAsWebView(webView);

        String termsContent = BaseInfoStore.getTermsUrl(appContext);

        // No network sets an error title; an empty URL leaves the page blank with no message.
        if (!NetworkUtil.isNetworkAvailable(getContext()))
        {
            // 设置网络错误标题提示
            host.setTitle( StringLookup.getString(this.getContext(), ResUtil.getStringId(appContext, "obvifen_no_netwrok_connected")));
        }
        else if (termsContent == null || "".equals(termsContent) ) {
            ;
        } else{
            host.show();
            webView.loadUrl(termsContent);
        }
    }

    @Override
    public void setBusy(boolean busy)
    {
        // Any busy value, true or false, only hides the host spinner.
        host.hide();
    }

    @Override
    protected void onAttachedToWindow()
    {
        host.setTitleBarVisible(true);
        host.showMessage(View.VISIBLE, StringLookup.getString(this.getContext(), ResUtil.getStringId(appContext, "obvifen_terms_title") ) );
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View arg0) {}

    @Override
    protected void onDetachedFromWindow()
    {
        Logger.debug("BBSView onDetachedFromWindow() called");

        // Cache and the WebView database files are removed before destroy(); after destroy the
        // WebView must not be used.
        webView.clearCache(true);
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
        webView.destroy();

        host.setTitleBarVisible(false);
        host.showMessage(View.GONE, "");
        super.onDetachedFromWindow();
    }
}

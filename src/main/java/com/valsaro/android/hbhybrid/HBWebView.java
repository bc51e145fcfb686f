package com.valsaro.android.hbhybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.utils.AppVersionUtils;

/**
 * Pull-to-refresh WebView with the hybrid bridge injected as WebViewJavascriptBridge and a
 * "Hybrid/1.0.1" tag in the user agent.
 */
public class HBWebView extends PullToRefreshWebView {

    public HBWebView(Context context) {
        super(context);
        init();
    }

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HBWebView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        WebView webView = getRefreshableView();
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");
        settings.setUserAgentString(settings.getUserAgentString()
                + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", AppVersionUtils.getVersionName(getContext())));
    }

    /** Turns pulling off, leaving a plain WebView. */
    public void disablePullToRefresh() {
        setMode(Mode.DISABLED);
    }
}

/*
 * Configures a pull-to-refresh WebView for hybrid pages. Every constructor runs init, which turns
 * off zoom and file access and enables JavaScript, DOM storage and databases. init then exposes a
 * HybridBridge to pages as WebViewJavascriptBridge and appends a hybrid tag with the app's version
 * name to the user agent.
 */
package com.valsaro.minebex.pay.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.utils.AppVersionUtils;

/**
 * Hybrid Web View<br/>
 * 下拉刷新的 WebView，注入 JS 接口 WebViewJavascriptBridge
 */
public class HybridWebView extends PullToRefreshWebView {

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    public void init() {
        WebView webView = getRefreshableView();

        // Below API 19 the system WebView registers these interfaces itself, so they are removed
        // to keep pages from reaching them.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings settings = webView.getSettings();

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // The bridge gets the inner WebView, not this wrapper, so its replies load into the view
        // the JavaScript runs in. The name must match the WebViewJavascriptBridge.actionDidFinish
        // calls the bridge builds.
        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");
        // If reading the version name throws, the default user agent stays as it was.
        try {
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", AppVersionUtils.getVersionName(this.getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode.DISABLED turns off the pull gesture while leaving the page in place.
     */
    public void disablePullToRefresh() {
        setMode(Mode.DISABLED);
    }

}

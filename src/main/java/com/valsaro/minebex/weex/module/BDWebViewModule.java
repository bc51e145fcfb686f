package com.valsaro.minebex.weex.module;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.weex.common.WXModule;

/**
 * "webview" module: back, forward and reload for the web view of the calling page's "bd-web".
 */
public class BDWebViewModule extends WXModule {

    public void goBack() {
        WebView webView = findWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void goForward() {
        WebView webView = findWebView();
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void reload() {
        WebView webView = findWebView();
        if (webView != null) {
            webView.reload();
        }
    }

    private WebView findWebView() {
        View root = mWXSDKInstance == null ? null : mWXSDKInstance.getRootView();
        return find(root);
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.valsaro.minebex.privacy;

import android.webkit.WebView;

/**
 * A screen that can hand out the WebView it shows its content in.
 */
public interface IObtainWebView {
    WebView getWebView();
}

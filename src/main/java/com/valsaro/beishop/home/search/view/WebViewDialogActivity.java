/*
 * Opens a URL passed in the intent inside a full-window activity that holds a transparent hybrid
 * web view with pull-to-refresh turned off. onCreate sets up the window and status bar, then
 * initWebView adjusts settings and the user agent, and loads the page with extra request headers.
 * Pages on one fixed host also get client headers from WebSSR.
 */
package com.valsaro.beishop.home.search.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.utils.AppInfoUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewDialogActivity extends BdBaseActivity {

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before super.onCreate, since the base activity reads this choice while it
        // builds its toolbar.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.setStatusBarColor(this, 0, true);

        setContentView(R.layout.search_coupon_webview_dialog);
        HBWebView hbWebView = (HBWebView) findViewById(R.id.webview);
        hbWebView.disablePullToRefresh();
        webView = hbWebView.getRefreshableView();
        // Zero alpha, so areas the page leaves blank show whatever the window draws beneath the
        // web view.
        webView.setBackgroundColor(Color.parseColor("#00000000"));

        // No default is given, so a missing extra leaves url null when it is loaded and parsed
        // below.
        url = getIntent().getStringExtra("url");

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings setting = webView.getSettings();

        configureSettings(setting);
        setting.setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even if expired; the network is used only when
        // nothing is cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.loadUrl(url, buildRequestHeaders(url, true));
    }

    private Map<String, String> buildRequestHeaders(String url, boolean addCacheHeaders) {
        Map<String, String> headers = new HashMap<>();
        if (addCacheHeaders) {
            // A fixed past timestamp is sent as a conditional header when cache headers are
            // requested, and initWebView always requests them.
            headers.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }
        Uri uri = Uri.parse(url);
        // Hosts are compared case-insensitively, and only the one configured host gets the WebSSR
        // client headers.
        if (uri != null && !TextUtils.isEmpty(uri.getHost()) && uri.getHost().equalsIgnoreCase("m.shop.example")) {
            WebSSR.setClientPipe(headers);
        }
        return headers;
    }

    private void configureSettings(WebSettings settings) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            String userAgentString = settings.getUserAgentString();
            // Cuts any earlier hybrid suffix, so repeated setup does not stack copies; the leading
            // space before the marker stays and separates the new suffix.
            if (!TextUtils.isEmpty(userAgentString) && userAgentString.contains(" Hybrid/1.0.1 ")) {
                int index = userAgentString.indexOf("Hybrid/1.0.1 ");
                userAgentString = userAgentString.substring(0, index);
            }
            // The suffix carries the app's version name, read from the application context.
            userAgentString = userAgentString + String.format("Hybrid/1.0.1 ShopApp/%s (Android)", AppInfoUtils.getVersionName(AppGlobals.getApplication()));
            settings.setUserAgentString(userAgentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

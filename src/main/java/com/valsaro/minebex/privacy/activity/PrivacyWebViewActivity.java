/*
 * Shows the privacy policy or user agreement page in a pull-to-refresh WebView, reached through
 * one of two router paths. onCreate configures the WebView with a wide viewport, mixed content and
 * a custom user-agent marker, then installs the chrome and view clients and wires pull-down
 * reload. Finally, initState creates a state object for the routed path and executes it, or
 * finishes the activity if the path is unknown. setPendingUrl and reloadPendingUrl are public so
 * other code can set and load the page URL, and buildHeaders adds SSR headers for selected hosts.
 * Link taps pass through the URL handler chain and a scheme filter, and repeated blank pages close
 * the activity.
 */
package com.valsaro.minebex.privacy.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.activity.BaseWebNavBarControlActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.monitor.MonitorManager;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.privacy.IObtainWebView;
import com.valsaro.minebex.privacy.state.IPrivacyState;
import com.valsaro.minebex.privacy.state.UserAgreementAction;
import com.valsaro.minebex.privacy.state.PrivacyWordAction;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.WebViewReleaser;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.minebex.utils.DeviceUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Router(bundleName = "HBSDK", value = {"hb/base/privacy_policy", "hb/base/user_agreement"})
@PageTag(value = "PrivacyWebViewActivity", id = true)
public class PrivacyWebViewActivity extends BaseWebNavBarControlActivity implements IObtainWebView {
    // Progress value at which the loading bar is hidden.
    private static final int PROGRESS_COMPLETE = 100;
    // Number of consecutive about:blank page finishes, counted while titleFromWeb is true, that
    // closes the activity.
    private static final int MAX_BLANK_PAGE_COUNT = 3;

    private ProgressBar progressBar;
    protected WebViewReleaser webViewHelper;
    private HBWebView refreshWebView;
    private WebView webView;
    private int blankPageCount;          // about:blank页面空白页面的数量
    // Captured once from network availability at creation. When true, page titles replace the
    // centre title and blank-page counting is active.
    private boolean titleFromWeb;
    protected UrlHandlerChain urlHandlerChain;
    private IPrivacyState privacyState;
    // Holds subscriptions registered through addDisposable, all of which are disposed in
    // onDestroy.
    private CompositeDisposable disposables = new CompositeDisposable();

    // URL loaded by reloadPendingUrl; if it is empty at that point, the activity finishes instead.
    protected String pendingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urlHandlerChain = UrlHandlerChain.getInstance();
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        refreshWebView = (HBWebView) findViewById(R.id.activity_webview);
        webView = refreshWebView.getRefreshableView();
        titleFromWeb = NetworkUtils.isNetworkAvailable(this);
        // The refreshUnable extra turns pull-to-refresh off, but enablePullToRefresh can turn it
        // back on later.
        boolean refreshUnable = getIntent().getBooleanExtra("refreshUnable", false);
        if (refreshUnable) {
            refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        webViewHelper = new WebViewReleaser();
        webViewHelper.bind(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String userAgentString;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // An existing Hybrid marker is cut off before the current one is appended, so it is
            // not repeated. E.g. "Base Hybrid/1.0.1 Old/1 (Android)" is trimmed to "Base " and
            // then gets " Hybrid/1.0.1 appDisplayName/versionName (Android)". A failure anywhere
            // in this block is printed and leaves the default user agent.
            userAgentString = webSettings.getUserAgentString();
            if (!TextUtils.isEmpty(userAgentString) && userAgentString.contains(" Hybrid/1.0.1 "))
                userAgentString = userAgentString.substring(0, userAgentString.indexOf("Hybrid/1.0.1 "));
            userAgentString += String.format(" Hybrid/1.0.1 %s/%s (Android)", MinebexConfig.appDisplayName, DeviceUtils.getVersionName(this));
            webSettings.setUserAgentString(userAgentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remote WebView debugging is on only in debug mode on API 19 and above.
        if (LogUtils.debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new PrivacyWebChromeClient());
        webView.setWebViewClient(new PrivacyWebViewClient());
        // Pull-down first copies the page title to the centre title when no logo view is shown,
        // then reloads the current URL with pull-down headers. The spinner is stopped in
        // onPageFinished.
        refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title) && mLogoView == null)
                        setCenterTitle(title);
                    webView.loadUrl(webView.getUrl(), buildHeaders(webView.getUrl(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });

        initState();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    // router_target selects the state: the privacy policy path gets PrivacyWordAction and the user
    // agreement path gets UserAgreementAction, both given titleFromWeb. Any other value finishes
    // the activity without loading anything.
    private void initState() {
        String routerTarget = getData().getString("router_target");
        if ("hb/base/privacy_policy".equals(routerTarget)) {
            privacyState = new PrivacyWordAction(this, titleFromWeb);
        } else if ("hb/base/user_agreement".equals(routerTarget)) {
            privacyState = new UserAgreementAction(this, titleFromWeb);
        }
        if (privacyState != null)
            privacyState.execute();
        else
            finish();
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    private class PrivacyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Web titles are used only when no logo view is shown and the network was available at
            // creation.
            if (mLogoView == null && titleFromWeb) {
                PrivacyWebViewActivity.this.setCenterTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar reappears whenever progress is below 100 while it is hidden, and hides once
            // progress reaches 100; e.g. 30 shows it at 30 and 100 hides it.
            if (newProgress < PROGRESS_COMPLETE && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            if (newProgress >= PROGRESS_COMPLETE) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class PrivacyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 处理URL
            if (handleUrlOverride(view, url)) {
                return true;
            }
            // URLs not consumed by the handler chain or the scheme filter are reported to the
            // monitor and left to the default handling, which lets the WebView load them.
            MonitorManager.getInstance().onUrlOverride(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MonitorManager.getInstance().recordPageFinish(url);
            if (refreshWebView != null) {
                refreshWebView.onRefreshComplete();
            }
            // Only about:blank finishes count, and only while titleFromWeb is true; any other
            // finish resets the count. E.g. blank, blank, blank closes the activity on the third,
            // while blank, page, blank leaves the count at 1.
            if ("about:blank".equals(url) && titleFromWeb) {
                blankPageCount++;
                if (blankPageCount >= MAX_BLANK_PAGE_COUNT) {
                    blankPageCount = 0;
                    webView.stopLoading();
                    PrivacyWebViewActivity.this.finish();
                }
            } else {
                blankPageCount = 0;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The load is cancelled rather than proceeded, and if cancel throws the default
            // handling is used instead. The error is then recorded, and any failure while
            // recording is swallowed.
            if (handler != null) {
                try {
                    handler.cancel();
                } catch (Exception e) {
                    super.onReceivedSslError(view, handler, error);
                }
            }
            try {
                MonitorManager.getInstance().recordError(view.getUrl(), error.getPrimaryError(), "https error " + error.getUrl());
            } catch (Throwable t) {
            }
        }
    }

    // Returns true when the URL must not load in the WebView, because either the handler chain
    // consumed it or its scheme is unsupported. E.g. a tel: link not handled by the chain is
    // dropped.
    protected boolean handleUrlOverride(WebView v, String url) {

        if (urlHandlerChain.dispatchUrl(url, this, v, null)) {
            return true;
        } else if (!isSupportedScheme(url)) {
            // 不支持的协议不在WebView中加载
            return true;
        }
        return false;
    }

    // Loads pendingUrl with non-pull-down headers, or finishes the activity when no URL was set.
    public void reloadPendingUrl() {
        if (!TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl, buildHeaders(pendingUrl, false));
        } else {
            finish();
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    // Returns a new map on each call. A pull-down adds an If-Modified-Since header, and WebSSR
    // adds its headers only when the URL's host starts with one of two fixed prefixes. A URL
    // without a host gets no SSR headers, and because the match is a prefix test, any host
    // beginning with a listed prefix qualifies.
    public Map<String, String> buildHeaders(String pendingUrl, boolean fromPullDown) {
        Map<String, String> headers = new HashMap<>();
        if (fromPullDown) {
            headers.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }
        // 仅以下域名启用SSR
        final Uri uri = Uri.parse(pendingUrl);
        final String[] SSR_DOMAINS = new String[]{"m.shop.example", "local.warehouse.example"};
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return headers;
        }
        boolean matched = false;
        for (String domain : SSR_DOMAINS) {
            if (uri.getHost().startsWith(domain)) {
                matched = true;
                break;
            }
        }
        if (!matched)
            return headers;
        else
            WebSSR.setClientPipe(headers);
        return headers;
    }

    protected boolean isSupportedScheme(String url) {
        if (url.startsWith("http://"))
            return true;
        if (url.startsWith("https://"))
            return true;
        if (url.startsWith("ftp://"))
            return true;
        if (url.startsWith("ftps://"))
            return true;
        if (url.startsWith("file://"))
            return true;
        if (url.startsWith("data://"))
            return true;
        return false;
    }

    @Override
    public boolean shouldHideRightButton() {
        return true;
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {

    }

    // Back walks the WebView history and reports the new URL; with no history it closes the page
    // and records the close.
    @Override
    public void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
            // 标注上级页面url
            MonitorManager.getInstance().onGoBack(webView.getUrl());
        } else {
            finish();
            MonitorManager.getInstance().recordClose();
        }
    }

    @Override
    public void disablePullToRefresh() {
        if (refreshWebView != null)
            refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    // Allows pull-down only, even if the refreshUnable extra disabled refresh at creation.
    @Override
    public void enablePullToRefresh() {
        if (refreshWebView != null)
            refreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void hybridRefresh() {
        if (webView != null)
            webView.reload();
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void dismissLoading() {

    }

    // Disposes every subscription added through addDisposable; after this, CompositeDisposable
    // disposes any newly added one at once.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}

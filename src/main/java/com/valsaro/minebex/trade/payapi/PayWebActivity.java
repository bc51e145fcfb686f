/*
 * Shows a payment web page in a WebView and checks each navigation against the configured result
 * pages. When a page starting to load matches the success or failure URL for the pay type passed
 * in the intent, it reports to the AlipayDirectPayApi singleton, stops loading and closes. The
 * intent supplies the title, url and type; the refresh menu item reloads the current page.
 */
package com.valsaro.minebex.trade.payapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;

/**
 * 支付专用webview界面
 */
@PageTag
@Router(bundleName = "Core", value = "bb/trade/pay_result_web", isPublic = false)
public class PayWebActivity extends BaseActivity {

    /** 支付宝支付类型 */
    public static final int TYPE_ALIPAY = 0;

    /** 刷新菜单ID */
    public static final int MENU_REFRESH_ID = 1;

    private WebView webView;
    private String url;
    private int payType;

    /**
     * Id shared by onCreateOptionsMenu and onOptionsItemSelected to recognise the refresh item.
     */
    private final int refreshMenuId = MENU_REFRESH_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_webview);

        Intent intent = getIntent();
        mActionBar.setTitle(intent.getStringExtra("title"));
        mActionBar.setDisplayHomeAsUpEnabled(false);
        url = intent.getStringExtra("url");
        // Defaults to TYPE_ALIPAY; any other value selects the Tenpay result URLs in
        // getPayResultUrl.
        payType = intent.getIntExtra("type", TYPE_ALIPAY);

        webView = (WebView) findViewById(R.id.alipay_webview);
        // Below API 19 the system WebView can expose these built-in JavaScript interfaces to page
        // script, so they are removed before JavaScript is enabled.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // 禁用被WebView保存密码功能
        webView.getSettings().setSavePassword(false);
        // 禁止本地文件系统访问
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new AlipayWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuItem refreshMenu = menu.add(0, refreshMenuId, 1, getString(R.string.ic_actionbar_menu_refresh));
        refreshMenu.setIcon(R.drawable.ic_actbar_refresh);
        refreshMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == refreshMenuId) {
            webView.reload();
        }
        // After reloading, the refresh item still falls through to the base handler.
        return super.onOptionsItemSelected(item);
    }

    private class AlipayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // 这里存在安全隐患，恶意网站会伪装页面、跳转到本页面
            if (isPayResultUrl(url, getPayResultUrl(true))) {
                // Matching happens as soon as a navigation starts, before the result page renders.
                // The success URL is tested first, and after reporting, stopLoading and finish
                // close the page.
                AlipayDirectPayApi.getInstance().onPaySuccess(getString(R.string.c_label_pay_success));
                view.stopLoading();
                finish();
            } else if (isPayResultUrl(url, getPayResultUrl(false))) {
                AlipayDirectPayApi.getInstance().onPayFailed(getString(R.string.c_label_pay_fail));
                view.stopLoading();
                finish();
            }
            // Any URL that matches neither result page loads normally.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }


    /**
     * Matches scheme and host ignoring case, port exactly and path exactly; query and fragment are
     * ignored, so a result URL with extra query parameters still matches. An empty path counts as
     * "/", so a bare host equals the host followed by "/". Uri.getPort returns -1 when no port is
     * written, so an explicit default port does not match an omitted one.
     */
    private boolean isPayResultUrl(String url, String resultUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(resultUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri expected = Uri.parse(resultUrl);
        // Relative URLs and opaque ones parse without a scheme or host, so they never match.
        if (target.getScheme() == null || target.getHost() == null) {
            return false;
        }
        String targetPath = TextUtils.isEmpty(target.getPath()) ? "/" : target.getPath();
        String expectedPath = TextUtils.isEmpty(expected.getPath()) ? "/" : expected.getPath();
        return target.getScheme().equalsIgnoreCase(expected.getScheme())
                && target.getHost().equalsIgnoreCase(expected.getHost())
                && target.getPort() == expected.getPort()
                && targetPath.equals(expectedPath);
    }

    /**
     * Reads the URLs from ConfigManager on every call rather than caching them here.
     */
    private String getPayResultUrl(boolean isSuccess) {
        if (payType == TYPE_ALIPAY) {
            if (isSuccess) {
                return ConfigManager.getInstance().getAlipayWapSuccessUrl();
            } else {
                return ConfigManager.getInstance().getAlipayWapFailedUrl();
            }
        } else {
            if (isSuccess) {
                return ConfigManager.getInstance().getTenpayWapSuccessUrl();
            } else {
                return ConfigManager.getInstance().getTenpayWapFailedUrl();
            }
        }
    }
}

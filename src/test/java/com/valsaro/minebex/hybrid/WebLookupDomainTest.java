package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's domain lookup: a call without the domain is answered with an invalid-param error. */
@RunWith(RobolectricTestRunner.class)
public class WebLookupDomainTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aLookupWithoutItsDomainRepliesInvalidParam() {
        WebViewActivity page = Screen.start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("url", "https://m.shop.example/dns.html"));
        WebView webView = ((HBWebView) page.findViewById(com.valsaro.minebex.compat.R.id.activity_webview)).getRefreshableView();

        ((HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":1,\"target\":\"lookupDN\",\"data\":{}}");
        ApiServer.runUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));

        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, {\"code\":2,\"message\":\"invalid param: domain\"})",
                shadowOf(webView).getLastLoadedUrl());
    }
}

package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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
import org.robolectric.shadows.ShadowActivity;

/** A web page's bank card scan: without the camera permission the page's screen asks for it first. */
@RunWith(RobolectricTestRunner.class)
public class WebBankCardScanTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aBankCardScanWithoutTheCameraPermissionAsksForIt() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity page = Screen.start(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://m.shop.example/card.html"));
        WebView webView = ((HBWebView) page.findViewById(com.valsaro.minebex.compat.R.id.activity_webview)).getRefreshableView();

        ((HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":1,\"target\":\"bankCardOcr\",\"data\":{}}");
        ApiServer.runUntil(() -> shadowOf(page).getLastRequestedPermission() != null || shadowOf(app).peekNextStartedActivity() != null);

        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked == null ? null : asked.requestedPermissions);
    }
}

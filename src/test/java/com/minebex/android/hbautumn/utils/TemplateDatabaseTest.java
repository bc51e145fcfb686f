package com.minebex.android.hbautumn.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.MineBexApp;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebShareTest;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateDatabaseTest {
    @Rule
    public final ApiServer server = new ApiServer();

    /** The store is the process's one (kept by TemplateManager since an app's start), so each test starts it empty. */
    @Before
    public void startEmpty() {
        TemplateDatabase.getInstance(RuntimeEnvironment.getApplication()).clearTemplates();
    }

    @Test
    public void savingUnderAKeyAgainReplacesTheTemplate() {
        TemplateDatabase db = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveTemplate("card", JsonParser.parseString("{\"v\":1}").getAsJsonObject());
        db.saveTemplate("card", JsonParser.parseString("{\"v\":2}").getAsJsonObject());

        Map<String, JsonObject> all = db.loadAllTemplates();

        assertEquals(1, all.size());
        assertEquals(2, all.get("card").get("v").getAsInt());
    }

    @Test
    @Config(application = MineBexApp.class)
    public void aTemplateAWebPageSharesIsKept() {
        WebViewActivity page = Screen.start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://m.shop.example/share.html"));
        HBWebView webView = page.findViewById(R.id.activity_webview);
        ((HybridBridge) shadowOf(webView.getRefreshableView()).getJavascriptInterface("WebViewJavascriptBridge")).sendMessage(
                "{\"id\":1,\"target\":\"share\",\"data\":{\"template_prepare\":true,\"template\":" + WebShareTest.TEMPLATE + "}}");
        TemplateDatabase db = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication());
        ApiServer.runUntil(() -> !db.loadAllTemplates().isEmpty());

        assertEquals(JsonParser.parseString(WebShareTest.TEMPLATE), db.loadTemplate("template_image_key"));
    }
}

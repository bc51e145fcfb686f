package com.valsaro.minebex.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A web page's share: the share image drawn from the page's template and data, and the page's reply after a share. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    public static final String TEMPLATE = "{\"html\":\"<div class='card'><p class='title'>{{title}}</p>"
            + "{{#items}}<p class='item'>{{name}}</p>{{/items}}</div>\","
            + "\"css\":{\".card\":{\"flex-direction\":\"column\",\"padding\":\"10px\"},\".item\":{\"font-size\":\"14px\"}}}";
    @Rule
    public final ApiServer server = new ApiServer();
    private WebViewActivity page;
    private WebView webView;

    @Before
    public void openPage() {
        page = Screen.start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://m.shop.example/share.html"));
        webView = ((HBWebView) page.findViewById(R.id.activity_webview)).getRefreshableView();
    }

    @Test
    public void thePagesTemplateIsDrawnWithItsData() {
        share("{\"template_prepare\":true,\"url\":\"https://m.shop.example/s/1\",\"template\":" + TEMPLATE
                + ",\"template_data\":{\"title\":\"今日好物\",\"items\":[{\"name\":\"苹果\"},{\"name\":\"香蕉\"}]}}");
        ApiServer.runUntil(() -> page.getShareBitmap() != null);

        AtmnViewHolder holder = ReflectionHelpers.getField(page.shareHelper, "viewHolder");
        assertEquals(Arrays.asList("今日好物", "苹果", "香蕉"), texts(holder.itemView, new ArrayList<>()));
        assertNotNull(page.getShareBitmap());
    }

    @Test
    public void aListsItemSpacingSeparatesItsItems() {
        share("{\"template_prepare\":true,\"url\":\"https://m.shop.example/s/1\",\"template\":{\"html\":\"<div class='card'><rv class='list'>"
                + "{{#items}}<li li_type='a'><p>{{name}}</p></li>{{/items}}</rv></div>\",\"css\":{\".list\":{\"width\":\"300px\",\"height\":\"100px\",\"minimum-interitem-spacing\":\"10px\"}}},"
                + "\"template_data\":{\"items\":[{\"name\":\"苹果\"},{\"name\":\"香蕉\"}]}}");
        ApiServer.runUntil(() -> page.getShareBitmap() != null);

        AtmnViewHolder holder = ReflectionHelpers.getField(page.shareHelper, "viewHolder");
        RecyclerView list = list(holder.itemView);
        assertEquals(2, list.getChildCount());
        assertEquals(Math.round(10 * page.getResources().getDisplayMetrics().density),
                list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(1)));
    }

    @Test
    public void aListsLineSpacingSeparatesItsLines() {
        share("{\"template_prepare\":true,\"url\":\"https://m.shop.example/s/1\",\"template\":{\"html\":\"<div class='card'><rv class='list'>"
                + "{{#items}}<li li_type='a' class='item'><p>{{name}}</p></li>{{/items}}</rv></div>\",\"css\":{\".list\":{\"width\":\"300px\",\"height\":\"100px\",\"minimum-line-spacing\":\"10px\"},"
                + "\".item\":{\"width\":\"200px\"}}},\"template_data\":{\"items\":[{\"name\":\"苹果\"},{\"name\":\"香蕉\"}]}}");
        ApiServer.runUntil(() -> page.getShareBitmap() != null);

        AtmnViewHolder holder = ReflectionHelpers.getField(page.shareHelper, "viewHolder");
        RecyclerView list = list(holder.itemView);
        assertEquals(2, list.getChildCount());
        assertEquals(Math.round(10 * page.getResources().getDisplayMetrics().density),
                list.getLayoutManager().getTopDecorationHeight(list.getChildAt(1)));
    }

    @Test
    public void aCopyShareRepliesToThePage() {
        share("{\"platforms\":[\"copy\"],\"title\":\"今日好物\",\"url\":\"https://m.shop.example/s/1\"}");
        ApiServer.runUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));

        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, null, \"copy\")", shadowOf(webView).getLastLoadedUrl());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.shop.example/s/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aWeixinShareWithoutItsOverrideRepliesFailure() {
        share("{\"platforms\":[\"weixin\"],\"title\":\"今日好物\",\"url\":\"https://m.shop.example/s/1\","
                + "\"platform_overrides\":{\"timeline\":{\"local_url\":\"/no/such.jpg\"}}}");
        ApiServer.runUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));

        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, {\"code\":1,\"message\":\"failed\"})",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void severalImagesThatWeChatCannotTakeSayTheShareFailed() throws IOException {
        File image = new File(page.getExternalCacheDir(), "look.jpg");
        new FileOutputStream(image).close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no WeChat here to open its share screen

        share("{\"platforms\":[\"weixin\"],\"title\":\"今日好物\",\"multi_images\":[\"" + image.getPath() + "\"],\"multi_title\":\"今日好物\"}");
        ApiServer.runUntil(() -> "分享失败请重试".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("分享失败请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongScreenshotOfAPageThatFailsToLoadFailsOnce() {
        share("{\"platforms\":[\"longcapture\"],\"url\":\"https://m.shop.example/s/1\","
                + "\"page_url\":\"https://m.shop.example/long.html\",\"qcode_url\":\"https://m.shop.example/q/1\"}");
        ApiServer.runUntil(() -> page.getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName()) != null);
        WebView longPage = ((WebViewFragment) page.getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName())).getWebView();

        // The WebView reports the failed load, then finishes with its error page.
        shadowOf(longPage).getWebViewClient().onReceivedError(longPage, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.shop.example/long.html");
        ApiServer.runUntil(() -> "生成长图失败".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        shadowOf(longPage).getWebViewClient().onPageFinished(longPage, "https://m.shop.example/long.html");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals("生成长图失败", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aNewIntentLoadsItsOwnPage() {
        page.onNewIntent(new Intent().putExtra("url", "https://m.shop.example/next.html"));

        assertEquals("https://m.shop.example/next.html", shadowOf(webView).getLastLoadedUrl());
    }

    private void share(String data) {
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge");
        bridge.sendMessage("{\"id\":1,\"target\":\"share\",\"data\":" + data + "}");
    }

    private static RecyclerView list(View view) {
        for (int i = 0; !(view instanceof RecyclerView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}

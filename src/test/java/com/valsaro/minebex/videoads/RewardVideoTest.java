package com.valsaro.minebex.videoads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.videoads.widget.VideoAdsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A web page's rewarded video ad (loadAds, bs_reward_video): the page hears whether the watched video earned its reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    @Rule
    public final ApiServer server = new ApiServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void closingRightAfterTheVideoEndsStillTellsThePageItsReward() {
        server.answer("rebate.fish.video.get", "{\"success\":true,\"data\":{\"videoUrl\":\""
                        + System.getProperty("minebex.api.host") + "/ad.mp4\"}}")
                .answer("/ad.mp4", "{}").answer("rebate.fish.video.done", "{\"success\":true}");
        WebViewActivity page = Screen.start(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://m.shop.example/reward.html"));
        WebView webView = ((HBWebView) page.findViewById(R.id.activity_webview)).getRefreshableView();
        ((HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge")).sendMessage("{\"id\":1,"
                + "\"target\":\"loadAds\",\"data\":{\"type\":\"bs_reward_video\",\"android_data\":{\"biz_id\":\"b1\",\"scene_id\":\"s1\"}}}");
        ApiServer.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<VideoAdsActivity> ad = Robolectric.buildActivity(VideoAdsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();

        shadowOf((VideoView) ad.get().findViewById(R.id.video_ads_view)).getOnCompletionListener().onCompletion(null);
        ad.get().findViewById(R.id.video_ads_close).performClick();
        ad.pause().stop().destroy();

        ApiServer.runUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("onRewardVerify"));
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, null, "
                + "{\"success\":true,\"message\":\"\",\"function\":\"onRewardVerify\",\"type\":\"bs_reward_video\"})",
                shadowOf(webView).getLastLoadedUrl());
    }
}

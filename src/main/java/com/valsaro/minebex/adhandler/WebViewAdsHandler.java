/*
 * Opens an ad's target URL in the activity resolved from the "bb/base/webview" route, passing the
 * URL and a title as extras.
 */
package com.valsaro.minebex.adhandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsHandler;
import com.valsaro.beishop.bdbase.BdUtils;

/**
 * 处理普通的http/https处理
 */
public class WebViewAdsHandler extends AdsHandler {

    public static String httpScheme = "http";

    @Override
    public void handle(Ads ads, Context activity) {
        String url = ads.target;

        Intent intent = new Intent();
        intent.setClass(activity, BdUtils.getActivityClass("bb/base/webview"));
        intent.putExtra("url", url);
        // Falls back to the ad description when the title is null or empty.
        intent.putExtra("title", TextUtils.isEmpty(ads.title) ? ads.desc : ads.title);
        activity.startActivity(intent);
    }
}

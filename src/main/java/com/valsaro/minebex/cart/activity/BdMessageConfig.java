/*
 * Holds the message-center address parsed from JSON and opens it through the ads handler chain. An
 * empty address falls back to a fixed default, and a null activity opens nothing.
 */
package com.valsaro.minebex.cart.activity;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

@Keep
public class BdMessageConfig {
    @SerializedName("message_url")
    public String messageUrl;

    public void gotoMessageCenter(Activity context) {
        String url = messageUrl;
        if (TextUtils.isEmpty(url)) {
            url = "http://m.shop.example/message/center.html";
        }
        if (context != null) {
            Ads ad = new Ads();
            ad.target = url;
            AdsHandlerChain.handleAds(ad, context);
        }
    }
}

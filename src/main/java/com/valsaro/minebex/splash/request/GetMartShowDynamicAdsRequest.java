package com.valsaro.minebex.splash.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.splash.model.SplashAds;

/**
 * Fetches the ads shown on the splash screen.
 */
public class GetMartShowDynamicAdsRequest extends BaseApiRequest<SplashAds> {

    public GetMartShowDynamicAdsRequest() {
        setApiMethod("beidian.martshow.dynamic.ads.get");
    }
}

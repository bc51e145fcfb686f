/*
 * Routes an engine navigation URL by making it the target of an otherwise empty Ads object and
 * passing that through the app's ad handler chain.
 */
package com.valsaro.minebex.hbautumn.impl;

import android.content.Context;

import com.minebex.android.hbautumn.utils.IAutumnRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

public class AutumnRouterImpl implements IAutumnRouter {

    @Override
    public void route(Context context,String url) {
        Ads ads = new Ads();
        ads.target = url;
        AdsHandlerChain.handleAds(ads,context);
    }
}

package com.valsaro.minebex.utils.ads;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;

/** Opens an ad whose target has the scheme the handler is registered for in AdsHandlerChain. */
public abstract class AdsHandler {

    public abstract void handle(Ads ads, Context context);
}

/*
 * Registers WebViewAdsHandler in AdsHandlerChain under the "http" scheme key when
 * registerHandlers() is called.
 */
package com.valsaro.minebex.adhandler;

import com.valsaro.minebex.utils.ads.AdsHandlerChain;

public class AdsHandlerRegistry {

    /**
     * register ad handler.
     */
    public static void registerHandlers() {
        AdsHandlerChain.register(WebViewAdsHandler.httpScheme, WebViewAdsHandler.class);
    }
}

package com.valsaro.minebex.splash.preload;

import com.valsaro.minebex.core.AbstractAction;

/**
 * "minebex/splash_ads_module": fetches the splash ads and caches their images for the next start.
 */
public class SplashAdsModuleAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        new AdsPreloader().requestAds();
        return null;
    }
}

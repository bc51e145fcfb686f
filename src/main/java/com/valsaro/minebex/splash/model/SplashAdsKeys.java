/*
 * Holds the string keys used for splash-ad data, its cache, its last cache and last show times,
 * the cache success and failure flags, and the bundle flag for showing ads; the private
 * constructor means it is never instantiated.
 */
package com.valsaro.minebex.splash.model;

/**
 * 开屏广告相关所有的key
 */
public final class SplashAdsKeys {

    private SplashAdsKeys() {
    }

    //广告数据缓存key
    public static final String SPLASH_ADS_CACHE_KEY = "splash_ads_cache_key";

    //广告数据
    public static final String SPLASH_ADS_KEY = "splash_ads";

    //最后一次缓存广告数据时间key
    public static final String LAST_ADS_CACHE_TIME_KEY = "last_ads_cache_time";

    //最后一次显示广告时间key
    public static final String LAST_ADS_SHOW_TIME_KEY = "last_ads_show_time";

    //是否显示广告
    public static final String SHOW_ADS_BUNDLE_KEY = "show_splash_ads_bundle";

    //是否缓存成功
    public static final String ADS_CACHE_SUCCESS_KEY = "ads_cache_success";

    //是否缓存失败
    public static final String ADS_CACHE_FAIL_KEY = "ads_cache_fail";
}

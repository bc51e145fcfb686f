package com.valsaro.android.ads.helper;

import com.valsaro.android.ads.AdsMarker;

/**
 * The app's side of loading ads: fetching, parsing and announcing them.
 */
public interface AdsCoreHelper {

    /** Announces ads that have been loaded. */
    void onAdsLoaded(AdsMarker adsMarker);

    /** One ad object parsed from its JSON, or null when it cannot be read. */
    Object parseAds(String responseResult);

    /** The raw answer for these position ids, or null when nothing may or can be fetched. */
    String requestAds(int[] ids);
}

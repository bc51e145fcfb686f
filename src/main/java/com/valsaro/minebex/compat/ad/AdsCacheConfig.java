/*
 * Reads a clear_ads_cache flag from the JSON-mapped config and, when it is true, wipes both the
 * in-memory and on-disk ad caches.
 */
package com.valsaro.minebex.compat.ad;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.AdsCache;
import com.valsaro.minebex.config.ConfigManager;

public class AdsCacheConfig {
    @SerializedName("clear_ads_cache")
    private boolean clearAdsCache = false;

    public boolean getClearAdsCache() {
        return clearAdsCache;
    }

    public static void clearAdsCacheIfConfigured(){
        ConfigManager configManager = ConfigManager.getInstance();
        // Returns without touching the caches if the config manager or this config section is not
        // available.
        if (configManager == null) {
            return;
        }
        AdsCacheConfig config = configManager.getConfig(AdsCacheConfig.class);
        if (config == null) {
            return;
        }
        if (config.getClearAdsCache()) {
            AdsCache.clearMemory();
            AdsCache.clearDisk();
        }
    }
}

package com.valsaro.minebex.ad;

import com.valsaro.minebex.utils.AdsNewManager;

import java.util.List;

/**
 * The ads of the app's own screens by name, over AdsCache and AdManager: the cached ads of a
 * screen's position, which are loaded when none are cached (an AdEvent of that position then
 * announces them).
 */
public class MineBexAdsManager {

    public enum AdsType {
        /** The banner of the rating screen, the position of the orders waiting for a rating. */
        Rating(AdsNewManager.AdsType.ORDER_UNRATE_BANNERS.getId()),
        /** The banners above the cart list. */
        Cart(12),
        /** The banners of the pay success screens, the position PaySuccessNewFragment loads. */
        PaySuccessAds(32);

        public final int id;

        AdsType(int id) {
            this.id = id;
        }
    }

    private static MineBexAdsManager instance;

    public static synchronized MineBexAdsManager getInstance() {
        if (instance == null) {
            instance = new MineBexAdsManager();
        }
        return instance;
    }

    /** The cached ads of type's position, or null while none are cached; those are then loaded. */
    public List<Ads> getAds(AdsType type) {
        List<Ads> ads = AdsCache.get(type.id);
        if (ads == null) {
            AdManager.load(type.id);
        }
        return ads;
    }
}

/*
 * Defines the ad slot ids used when requesting ads, plus a lazily created singleton that holds no
 * state of its own.
 */
package com.valsaro.minebex.utils;

public class AdsNewManager {

    public enum AdsType {
        ALL(0),
        TRADE_BANNERS(8),
        SHINPPING_TOP_BANNERS(9),
        ORDER_SHIPPING_BANNERS(10),
        ORDER_UNRATE_BANNERS(11);

        private int mId = -1;

        AdsType() {

        }

        AdsType(int id) {
            mId = id;
        }

        public int getId() {
            // Every constant passes an id, so the ordinal fallback applies only to the no-argument
            // constructor; for example, TRADE_BANNERS yields 8.
            return mId == -1 ? ordinal() : mId;
        }

    };

    private static AdsNewManager instance;

    public static AdsNewManager getInstance() {
        if (instance == null) {
            instance = new AdsNewManager();
        }
        return instance;
    }
}

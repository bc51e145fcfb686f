package com.valsaro.minebex.utils;

import com.valsaro.minebex.model.IconPromotion;

/** Rules of the promotion badges shown on products. */
public class PromotionUtils {

    /**
     * A badge is left out when it has no picture, or when it has a time range (gmt_begin/gmt_end,
     * server time in seconds) and now lies outside it. A badge without a range always shows.
     */
    public static boolean isExcluded(IconPromotion icon) {
        if (icon == null || icon.mIcon == null || icon.mIcon.isEmpty()) {
            return true;
        }
        if (icon.mGmtBegin == 0 && icon.mGmtEnd == 0) {
            return false;
        }
        long end = icon.mGmtEnd == 0 ? Long.MAX_VALUE : icon.mGmtEnd;
        return !DateUtils2.isBetween(icon.mGmtBegin, end);
    }
}

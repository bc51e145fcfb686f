package com.valsaro.android.ads.helper;

/**
 * Validates an ad position id before its ads are used.
 */
public interface AdsCheckHelper {
    void check(long id);
}

package com.valsaro.zxing;

/**
 * The picture and text the scan screen shows under its frame, set once at start-up.
 */
public final class ScanTipsConfig {
    private static int tipsImageRes;
    private static int tipsTextRes;

    private ScanTipsConfig() {
    }

    public static void setTips(int imageRes, int textRes) {
        tipsImageRes = imageRes;
        tipsTextRes = textRes;
    }
}

package com.valsaro.minebex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in an app market.
 */
public final class MarketHelper {

    private MarketHelper() {
    }

    /**
     * Opens the market page of appPackage, in the market app marketPackage (any market when it is
     * empty).
     *
     * @return whether a market took the request
     */
    public static boolean canOpenInMarket(Context context, String marketPackage, String appPackage) {
        if (context == null || TextUtils.isEmpty(appPackage)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

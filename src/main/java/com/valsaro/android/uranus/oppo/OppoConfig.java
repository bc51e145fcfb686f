package com.valsaro.android.uranus.oppo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The OPPO app key and secret: those given to OppoRegistrar, else the manifest meta-data
 * OPPO_APP_KEY / OPPO_APP_SECRET.
 */
public class OppoConfig {

    public static String getAppKey(Context context) {
        String key = OppoRegistrar.appKey;
        return key != null ? key : metaData(context, "OPPO_APP_KEY");
    }

    public static String getAppSecret(Context context) {
        String secret = OppoRegistrar.appSecret;
        return secret != null ? secret : metaData(context, "OPPO_APP_SECRET");
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

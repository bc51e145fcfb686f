package com.valsaro.beishop.bdbase;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valsaro.minebex.AppGlobals;

/**
 * Values of the build's environment, read from the application's meta-data in the manifest.
 */
public class BdEnvironment {

    public static final String META_SHARE_KEY = "SHARE_KEY";

    /**
     * The key of the share service, from the SHARE_KEY meta-data; empty when the manifest has none.
     */
    public static String getShareKey() {
        Application application = AppGlobals.getApplication();
        if (application == null) {
            return "";
        }
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(META_SHARE_KEY);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

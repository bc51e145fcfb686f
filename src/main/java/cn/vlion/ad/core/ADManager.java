package cn.vlion.ad.core;

import android.app.Application;
import android.text.TextUtils;

/**
 * Entry of the ad layer: init gives it the application and the app id it serves ads under.
 */
public class ADManager {

    private static final ADManager INSTANCE = new ADManager();

    private Application mApplication;
    private String mAppId;

    public static ADManager getInstance() {
        return INSTANCE;
    }

    /** @throws IllegalArgumentException when application or appId is missing */
    public synchronized void init(Application application, String appId) {
        if (application == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("application and app id are required");
        }
        mApplication = application;
        mAppId = appId;
    }
}

package com.valsaro.minebex.ad;

import android.util.Log;
import android.util.SparseArray;

import com.valsaro.android.ads.annotation.HBAds;
import com.valsaro.android.ads.annotation.ShowAds;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * Loads the ads a screen shows: the screen's methods marked @ShowAds(id) receive the ads of their
 * position (cached ones at once, fresh ones when they arrive); @HBAds(mapvalue) on the screen's class
 * names more positions to load.
 */
public class AdsLoader {

    private static final String TAG = "AdsLoader";

    private Object mHost;
    private final SparseArray<Method> mShowMethods = new SparseArray<>();

    public AdsLoader(Object host) {
        mHost = host;
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                ShowAds showAds = method.getAnnotation(ShowAds.class);
                if (showAds != null && mShowMethods.get(showAds.id()) == null) {
                    method.setAccessible(true);
                    mShowMethods.put(showAds.id(), method);
                }
            }
        }
    }

    public void loadAds() {
        if (mHost == null || mShowMethods.size() == 0 && mHost.getClass().getAnnotation(HBAds.class) == null) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        for (int i = 0; i < mShowMethods.size(); i++) {
            AdsCacheManager.of(mShowMethods.keyAt(i)).load();
        }
        HBAds hbAds = mHost.getClass().getAnnotation(HBAds.class);
        if (hbAds != null) {
            for (int id : hbAds.mapvalue()) {
                if (mShowMethods.get(id) == null) {
                    AdsCacheManager.of(id).load();
                }
            }
        }
    }

    public void onEventMainThread(AdEvent event) {
        Method method = mShowMethods.get(event.type);
        if (mHost == null || method == null || event.ads == null) {
            return;
        }
        try {
            method.invoke(mHost, event.ads);
        } catch (Exception e) {
            Log.w(TAG, "showing ads of " + event.type, e);
        }
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHost = null;
    }
}

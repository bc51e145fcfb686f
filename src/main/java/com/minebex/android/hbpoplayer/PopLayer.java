package com.minebex.android.hbpoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.minebex.android.hbpoplayer.model.IConfigItem;
import com.minebex.android.hbpoplayer.view.PenetrateWebViewContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup layer over app pages. It follows the top Activity, keeps the cached popup
 * configurations (cacheStore), the queue of popups waiting to show (popQueue) and the popup on
 * screen, and re-checks a page when a configuration's start time comes (scheduleDelay).
 */
public class PopLayer {

    /** What is being matched: a url (type 1, "poplayer://" events) or a page (type 2). */
    public static class PopRequest {
        public final String url;
        public final String data;
        public final int type;

        public PopRequest(String url, String data, int type) {
            this.url = url;
            this.data = data;
            this.type = type;
        }
    }

    /** Cached configurations, kept in the layer's preferences. */
    public static class CacheStore {
        private static final String PREFS = "hb_poplayer_cache";

        private SharedPreferences prefs(Context context, PopLayer layer) {
            return context.getSharedPreferences(PREFS + "_" + layer.name, Context.MODE_PRIVATE);
        }

        /** Keys of the cached items, comma separated. */
        public String readCacheKeys(Context context, PopLayer layer) {
            return prefs(context, layer).getString("keys", "");
        }

        /** Device models the configuration applies to, comma separated. */
        public String readModels(Context context, PopLayer layer) {
            return prefs(context, layer).getString("models", "");
        }

        public String readCacheItem(Context context, PopLayer layer, String key) {
            return prefs(context, layer).getString("item_" + key, null);
        }
    }

    /** Popups waiting to be shown, in order. */
    public static class PopQueue {
        public final List<IConfigItem> items = new ArrayList<>();
    }

    public final CacheStore cacheStore = new CacheStore();
    public final PopQueue popQueue = new PopQueue();

    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private WeakReference<PenetrateWebViewContainer> current = new WeakReference<>(null);
    private OnDelayListener delayListener;

    /** Told when a scheduled configuration becomes active for a request. */
    public interface OnDelayListener {
        void onDelayReached(PopRequest request);
    }

    public PopLayer(Application application, String name) {
        this.name = name;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public void setOnDelayListener(OnDelayListener listener) {
        this.delayListener = listener;
    }

    /** The resumed Activity, or null. */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Shows a popup container over the top Activity, replacing the one shown before. */
    public void show(PenetrateWebViewContainer container) {
        Activity activity = getTopActivity();
        if (activity == null || container == null) {
            return;
        }
        dismissCurrent();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = new WeakReference<>(container);
    }

    /** Removes the popup on screen, if any. */
    public void dismissCurrent() {
        PenetrateWebViewContainer container = current.get();
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        current = new WeakReference<>(null);
    }

    /** Asks for the request to be matched again after delay ms. */
    public void scheduleDelay(final PopRequest request, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delayListener != null) {
                    delayListener.onDelayReached(request);
                }
            }
        }, Math.max(0, delay));
    }
}

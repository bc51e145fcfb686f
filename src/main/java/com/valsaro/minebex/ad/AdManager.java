package com.valsaro.minebex.ad;

import android.util.Log;

import com.valsaro.android.ads.AdsHelperCreater;
import com.valsaro.android.ads.AdsMarker;
import com.valsaro.android.ads.helper.AdsCheckHelper;
import com.valsaro.android.ads.helper.AdsCoreHelper;
import com.valsaro.android.ads.helper.AdsExecutorServiceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the ads of ad positions through the app's helpers: the core helper fetches the answer for the
 * position ids (a JSON object with, under each id, the array of that position's ads) and parses each
 * ad; the ads of each position go into AdsCache and are announced (an AdEvent on the EventBus).
 * Nothing loads while AdController is disabled or before the helpers are set.
 */
public final class AdManager {

    private static final String TAG = "AdManager";

    private static AdsCoreHelper sCore;
    private static AdsCheckHelper sCheck;
    private static ExecutorService sExecutor;

    private AdManager() {
    }

    public static synchronized void setHelperFactory(AdsHelperCreater creater) {
        sCore = creater.createCoreHelper();
        sCheck = creater.createCheckHelper();
        AdsExecutorServiceHelper executorHelper = creater.createExecutorServiceHelper();
        ExecutorService executor = executorHelper != null ? executorHelper.getExecutorService() : null;
        sExecutor = executor != null ? executor : Executors.newSingleThreadExecutor();
    }

    /** Loads the positions' ads off the calling thread. */
    public static void load(final int... ids) {
        final AdsCoreHelper core;
        final ExecutorService executor;
        synchronized (AdManager.class) {
            core = sCore;
            executor = sExecutor;
        }
        if (core == null || executor == null || ids == null || ids.length == 0
                || !AdController.getInstance().isEnabled()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadNow(core, ids);
            }
        });
    }

    private static void loadNow(AdsCoreHelper core, int[] ids) {
        for (int id : ids) {
            if (sCheck != null) {
                sCheck.check(id);
            }
        }
        String answer = core.requestAds(ids);
        if (answer == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(answer);
            for (int id : ids) {
                JSONArray array = json.optJSONArray(String.valueOf(id));
                if (array == null) {
                    continue;
                }
                List<Object> parsed = new ArrayList<>();
                List<Ads> ads = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Object ad = core.parseAds(array.optString(i));
                    if (ad != null) {
                        parsed.add(ad);
                        if (ad instanceof Ads) {
                            ads.add((Ads) ad);
                        }
                    }
                }
                AdsCache.put(id, array.toString(), ads);
                core.onAdsLoaded(new AdsMarker(id, parsed));
            }
        } catch (Exception e) {
            Log.w(TAG, "ads answer not readable", e);
        }
    }

    /** Announces ads already at hand for a position (from the cache). */
    static void deliver(int id, List<Ads> ads) {
        AdsCoreHelper core = sCore;
        if (core != null) {
            core.onAdsLoaded(new AdsMarker(id, new ArrayList<Object>(ads)));
        }
    }

    /** Parses an ad position's cached JSON array again. */
    static List<Ads> parse(String jsonArray) {
        List<Ads> ads = new ArrayList<>();
        AdsCoreHelper core = sCore;
        if (core == null || jsonArray == null) {
            return ads;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                Object ad = core.parseAds(array.optString(i));
                if (ad instanceof Ads) {
                    ads.add((Ads) ad);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cached ads not readable", e);
        }
        return ads;
    }
}

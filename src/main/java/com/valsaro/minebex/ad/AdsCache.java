package com.valsaro.minebex.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.AppGlobals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The last loaded ads of each position: in memory, and their JSON on disk for the next launch. */
public final class AdsCache {

    private static final String PREFS = "ads_cache";
    private static final Map<Integer, List<Ads>> sMemory = new HashMap<>();

    private AdsCache() {
    }

    private static SharedPreferences prefs() {
        Context context = AppGlobals.getApplication();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    static synchronized void put(int id, String json, List<Ads> ads) {
        sMemory.put(id, ads);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(String.valueOf(id), json).apply();
        }
    }

    /** The position's ads from memory, else from disk, else null. */
    static synchronized List<Ads> get(int id) {
        List<Ads> ads = sMemory.get(id);
        if (ads != null) {
            return ads;
        }
        SharedPreferences prefs = prefs();
        String json = prefs != null ? prefs.getString(String.valueOf(id), null) : null;
        if (json == null) {
            return null;
        }
        ads = AdManager.parse(json);
        sMemory.put(id, ads);
        return ads;
    }

    static synchronized void remove(int id) {
        sMemory.remove(id);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(String.valueOf(id)).apply();
        }
    }

    public static synchronized void clearMemory() {
        sMemory.clear();
    }

    public static synchronized void clearDisk() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}

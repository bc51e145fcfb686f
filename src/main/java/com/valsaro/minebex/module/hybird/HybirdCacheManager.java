package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.io.FileStreamHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * The hybrid cache: web resources (pages, scripts, styles, images) that {@link LoadCacheServcie}
 * downloads ahead of time into the app's "webcache" directory, so pages load them from disk. Its
 * config, kept in the "hyybird_utils" preferences, is the cache's JSON: "version", and for each
 * cached URL (without query) an object with the resource's "version". A resource is stored under
 * its host and path, so it keeps its file name and extension.
 */
public final class HybirdCacheManager {

    static final String PREFS_NAME = "hyybird_utils";
    static final String KEY_CONFIG = "cache_config";
    static final String KEY_VERSION = "version";
    private static final String CACHE_DIR = "webcache";

    private HybirdCacheManager() {
    }

    static Context context() {
        return AppGlobals.getApplication();
    }

    /** The directory the cached resources are kept in. */
    static File getCacheDir() {
        return new File(context().getApplicationInfo().dataDir, CACHE_DIR);
    }

    /** Where the resource of url is stored; null for a URL with no host. */
    static File getCacheFile(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            path = (path == null ? "/" : path) + "index.html";
        }
        return new File(getCacheDir(), uri.getHost() + path);
    }

    /** The cache's config; an empty object while nothing is cached. */
    public static JSONObject getCacheConfig() {
        String text = context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    static void saveCacheConfig(JSONObject config) {
        context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CONFIG, config.toString()).apply();
    }

    /**
     * "file://" and the path of the cached resource of url (a URL without query), or null when it
     * is not cached.
     */
    public static String getCachePath(String url) {
        if (TextUtils.isEmpty(url) || !getCacheConfig().has(url)) {
            return null;
        }
        File file = getCacheFile(url);
        return file != null && file.isFile() ? "file://" + file.getAbsolutePath() : null;
    }

    /**
     * The URL a page is loaded with: trimmed, and a scheme-relative ("//host/path") or scheme-less
     * ("host/path") web address given "https:", so its resources match the cache's keys. Null and
     * empty stay as they are.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (Uri.parse(trimmed).getScheme() == null) {
            return "https://" + trimmed;
        }
        return trimmed;
    }

    /** The MIME type a resource is served with, from the extension of its path. */
    public static String getMimeType(String url) {
        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html";
        } else if (name.endsWith(".js")) {
            return "application/javascript";
        } else if (name.endsWith(".css")) {
            return "text/css";
        } else if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".svg")) {
            return "image/svg+xml";
        }
        return "text/html";
    }

    /** Deletes every cached resource and the config. */
    public static void clear() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().remove(KEY_CONFIG).apply();
        FileStreamHelper.deleteRecursively(getCacheDir().getAbsolutePath());
    }
}

package com.valsaro.android.hbpatch.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.valsaro.android.hbpatch.app.reporter.TinkerServiceReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Installs hotfix patches through Tinker. The config the server sends is JSON:
 * {"patch_url": "...", "md5": "...", "patch_version": "..."}. A patch version is fetched and
 * handed to Tinker once; Tinker applies it on the next start.
 */
public class HotfixManager {

    private static final String TAG = "Tinker.HotfixManager";
    private static final String PREFS = "hb_hotfix";
    private static final String KEY_APPLIED_VERSION = "applied_patch_version";

    private static Application application;
    private static Tinker tinker;
    private static int appType;
    private static String appVersion;
    private static String marketChannel;
    private static String channel;
    private static boolean debug;

    private static volatile boolean applying;

    /**
     * Remembers the app and its Tinker instance; patches can be applied after this.
     */
    public static void install(Application app, Tinker tinkerInstance, int type, String version,
                               String market, String appChannel, boolean isDebug) {
        application = app;
        tinker = tinkerInstance;
        appType = type;
        appVersion = version;
        marketChannel = market;
        channel = appChannel;
        debug = isDebug;
        Map<String, Object> params = new HashMap<>();
        params.put("market_channel", market);
        params.put("channel", appChannel);
        params.put("tinker_enabled", tinkerInstance != null && tinkerInstance.isTinkerEnabled());
        TinkerServiceReporter.report("hotfix_install", params);
    }

    /**
     * Downloads the patch the config names, on a background thread, and hands it to Tinker.
     *
     * @param force true to fetch even a version already handed over
     */
    public static void applyPatch(final boolean force, final String config) {
        if (application == null || TextUtils.isEmpty(config) || applying) {
            return;
        }
        final JSONObject json;
        try {
            json = new JSONObject(config);
        } catch (Exception e) {
            Log.w(TAG, "bad hotfix config: " + config);
            return;
        }
        final String url = json.optString("patch_url");
        final String md5 = json.optString("md5");
        final String version = json.optString("patch_version");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!force && TextUtils.equals(version, prefs.getString(KEY_APPLIED_VERSION, null))) {
            return;
        }
        applying = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("patch_version", version);
                params.put("channel", channel);
                params.put("market_channel", marketChannel);
                params.put("app_type", appType);
                params.put("app_version", appVersion);
                try {
                    File patch = download(url, new File(application.getFilesDir(), "hotfix_patch.apk"));
                    if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(patch))) {
                        patch.delete();
                        params.put("reason", "md5 mismatch");
                        TinkerServiceReporter.report("hotfix_fail", params);
                        return;
                    }
                    TinkerInstaller.onReceiveUpgradePatch(application, patch.getAbsolutePath());
                    prefs.edit().putString(KEY_APPLIED_VERSION, version).apply();
                    TinkerServiceReporter.report("hotfix_received", params);
                } catch (Exception e) {
                    if (debug) Log.w(TAG, "hotfix download failed", e);
                    params.put("reason", String.valueOf(e.getMessage()));
                    TinkerServiceReporter.report("hotfix_fail", params);
                } finally {
                    applying = false;
                }
            }
        }, "hotfix-download").start();
    }

    private static File download(String url, File target) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return target;
        } finally {
            connection.disconnect();
        }
    }

    private static String md5Of(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new java.io.FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}

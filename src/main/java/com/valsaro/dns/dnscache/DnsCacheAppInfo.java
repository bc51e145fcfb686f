/*
 * Static holder of an application Context that answers file, version and metadata queries for the
 * DNS cache. setContext must run before any other method, because each one reads the stored
 * context. getCacheDir prefers the external cache directory and falls back first to a built path,
 * then to the internal cache.
 */
package com.valsaro.dns.dnscache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class DnsCacheAppInfo {
    private static Context context;

    public static void setContext(Context context) {
        DnsCacheAppInfo.context = context;
    }

    public static Context getContext() {
        return context.getApplicationContext();
    }

    public static File getCacheDir() {
        File extCacheDir=context.getExternalCacheDir();
        if(extCacheDir==null)
            return getFallbackCacheDir();
        else
            return extCacheDir;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache and creates it if absent. If it
     * neither exists nor can be made, the internal cache directory is returned instead.
     */
    private static File getFallbackCacheDir() {
        File externalDir = Environment.getExternalStorageDirectory();
        File cacheDir = new File(new File(new File(externalDir, "Android"), "data"),
                context.getPackageName());
        cacheDir = new File(cacheDir, "cache");
        if (cacheDir.exists()||cacheDir.mkdirs())
            return cacheDir;
        else
            return context.getCacheDir();
    }
    /**
     * Returns the manifest versionName, or an empty string when that name is null or empty or the
     * lookup throws.
     */
    public static String getVersionName(){
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    public static String getAppKey(){
        try{
            String appKey=null;
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String metaKey="meta_name";
            String str = appInfo.metaData.getString(metaKey);
            Bundle bundle=appInfo.metaData;
            // Reads the DNSCACHE_APP_KEY metadata entry; the result is null when the entry is
            // absent or the lookup throws.
            if(bundle!=null){
                appKey=bundle.getString("DNSCACHE_APP_KEY");
            }
            return appKey;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }
}

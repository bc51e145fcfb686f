package com.valsaro.minebex.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders for the app's cache files: under the external cache when there is one (it can hold
 * large files and is cleared with the app), else the internal cache. Folders are created as needed.
 */
public class CacheDirs {

    private static File root(Context context) {
        File external = context.getExternalCacheDir();
        return external != null ? external : context.getCacheDir();
    }

    /** The cache folder name (the root itself for an empty name), created if missing. */
    public static File getDir(Context context, String name) {
        File dir = name == null || name.isEmpty() ? root(context) : new File(root(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file named name in the cache root (not created). */
    public static File newFile(Context context, String name) {
        return new File(getDir(context, ""), name);
    }
}

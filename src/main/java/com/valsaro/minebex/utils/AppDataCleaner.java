package com.valsaro.minebex.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's stored data files by name (used when a fusing switch clears stale data).
 */
public class AppDataCleaner {

    /**
     * Deletes the file shared_prefs/&lt;fileName&gt; in the app's data directory; fileName carries
     * its ".xml" suffix.
     */
    public static boolean deleteSharedPrefsFile(Context context, String fileName) {
        if (context == null || fileName == null) {
            return false;
        }
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return deleteFile(new File(dir, fileName));
    }

    /** Deletes the database of that name, with its journal files. */
    public static boolean deleteDatabaseFile(Context context, String dbName) {
        if (context == null || dbName == null) {
            return false;
        }
        return context.deleteDatabase(dbName);
    }

    private static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }
}

package com.valsaro.minebex.utils;

import android.content.Context;

import java.io.File;

/** Deleting the app's own stored files. */
public class FileUtils {

    /** Deletes the file fileName (e.g. "name.xml") from the app's shared_prefs folder. */
    public static boolean deleteFile(Context context, String fileName) {
        File file = new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), fileName);
        return file.delete();
    }

    /** Deletes the folder at path (e.g. "/okhttp") under the app's cache folder, with its contents. */
    public static boolean deleteDirectory(Context context, String path) {
        return deleteRecursively(new File(context.getCacheDir(), path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}

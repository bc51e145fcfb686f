package com.valsaro.minebex.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Clears the app's caches, and keeps the documents web pages store (under files/documents).
 */
public class CacheCleaner {

    private static final String DOCUMENTS_DIR = "documents";

    /**
     * Empties the app's cache directory; with external, also its cache on external storage.
     */
    public static void clean(Context context, boolean external) {
        deleteContents(context.getCacheDir());
        if (external) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Forgets one named cache: the preferences file of that name and the cache directory of that
     * name.
     */
    public static void clearCache(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
        File dir = new File(context.getCacheDir(), name);
        deleteContents(dir);
        dir.delete();
    }

    /**
     * The text of the stored document, or null when there is none.
     */
    public static String readDocument(Context context, String fileName) {
        File file = new File(documentsDir(context), fileName);
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileStreamHelper.readText(new FileInputStream(file), "UTF-8", true);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Stores content as the document fileName, replacing an earlier one.
     */
    public static boolean writeFile(Context context, String fileName, String content) {
        File file = new File(documentsDir(context), fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // The content was written or the write already failed.
                }
            }
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        return new File(documentsDir(context), fileName).delete();
    }

    private static File documentsDir(Context context) {
        return new File(context.getFilesDir(), DOCUMENTS_DIR);
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}

package com.valsaro.minebex.io;

import android.os.Environment;

import com.valsaro.minebex.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading, finding and deleting local files.
 */
public final class FileStreamHelper {

    private FileStreamHelper() {
    }

    /**
     * The whole stream as text in the given encoding; the stream is closed afterwards when close is
     * true. Null when it cannot be read.
     */
    public static String readText(InputStream in, String encoding, boolean close) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(encoding);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A stream of the file at path; null when there is no such file.
     */
    public static FileInputStream openStream(String path) {
        try {
            File file = new File(path);
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean fileExists(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * @return true when the file is gone afterwards
     */
    public static boolean deleteFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * True when shared external storage is mounted writable.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache directory on external storage; null when there is none.
     */
    public static String getSdCachePath() {
        File dir = AppGlobals.getApplication().getExternalCacheDir();
        return dir != null ? dir.getAbsolutePath() : null;
    }
}

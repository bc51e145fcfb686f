package com.valsaro.minebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files and encodings of Weex snapshots. A picture is kept in the app's cache under "snapshot",
 * named by a digest of its template code, data and width, so the same snapshot is made once.
 */
public final class SnapshotUtils {

    private static final String TAG = "SnapshotUtils";
    private static final String DIR = "snapshot";
    private static final int QUALITY = 90;

    private static long sStart;

    private SnapshotUtils() {
    }

    /** Notes when a snapshot request began. */
    public static void markStart() {
        sStart = SystemClock.uptimeMillis();
    }

    /** Logs how long the snapshot took since {@link #markStart()}. */
    public static void markEnd() {
        Log.d(TAG, "snapshot took " + (SystemClock.uptimeMillis() - sStart) + "ms");
    }

    /** Makes sure the snapshot directory exists. */
    public static void prepare(Context context, SnapshotModel model) {
        File dir = getDir(context);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
    }

    private static File getDir(Context context) {
        return new File(context.getCacheDir(), DIR);
    }

    /** Where the picture of this model (with its template code loaded) is kept. */
    public static String getSnapshotPath(Context context, SnapshotModel model, Bitmap.CompressFormat format) {
        String key = model.jsCode + "|" + model.getJsonData() + "|" + model.imageWidth;
        String extension = format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        return new File(getDir(context), digest(key) + extension).getAbsolutePath();
    }

    /** Writes the picture (scaled to the model's width when one is given); its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, SnapshotModel model) {
        String path = getSnapshotPath(context, model, format);
        Bitmap scaled = scale(bitmap, model);
        try (FileOutputStream out = new FileOutputStream(path)) {
            scaled.compress(format, QUALITY, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
    }

    /** The picture as base64 JPEG (scaled to the model's width when one is given). */
    public static String toBase64(Bitmap bitmap, SnapshotModel model) {
        Bitmap scaled = scale(bitmap, model);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static Bitmap scale(Bitmap bitmap, SnapshotModel model) {
        int width = model == null ? 0 : model.imageWidth;
        if (width <= 0 || width == bitmap.getWidth()) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}

package com.valsaro.minebex.upload.upyun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valsaro.minebex.AppGlobals;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * File work for uploads to the storage: shrinking images, cutting blocks, and the storage's
 * policy and signature for block uploads.
 */
public final class UpyunFileUtils {
    /** Images are shrunk to at most this many pixels on the longer side. */
    private static final int MAX_IMAGE_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;
    private static final String COMPRESS_PREFIX = "compress_small_";

    private UpyunFileUtils() {
    }

    /**
     * Writes a smaller JPEG copy ("compress_small_" + name, in the app's cache) of the image and
     * returns its path; returns the given path when the image is small enough or cannot be read.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0 || longer <= MAX_IMAGE_SIDE) {
            return path;
        }
        int sample = 1;
        while (longer / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(AppGlobals.getApplication().getCacheDir(), COMPRESS_PREFIX + new File(path).getName());
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int getBlockCount(File file, int blockSize) {
        return (int) ((file.length() + blockSize - 1) / blockSize);
    }

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String hash(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(bytes != null ? bytes : new byte[0]));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parameters as a JSON object, Base64-encoded on one line.
     */
    public static String encodePolicy(Map<String, Object> params) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * MD5 of every key followed by its value, in key order, then the secret.
     */
    public static String sign(Map<String, Object> params, String secret) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(params.get(key));
        }
        sb.append(secret);
        return hash(sb.toString().getBytes());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}

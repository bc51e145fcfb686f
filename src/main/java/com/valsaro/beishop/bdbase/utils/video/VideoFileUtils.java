/*
 * Static helpers for the video feature. They resolve and create the folders for trimmed clips,
 * final output, downloaded music and covers, and build a cache file name for a music URI. They
 * also ask the media scanner to index a file and test whether a bitmap is nearly one colour. Each
 * folder getter reads an override path from preferences, falls back to a default under external
 * storage or the external cache, and creates the folder on every call.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类
 */
public class VideoFileUtils {
    /**
     * Preference keys whose stored values override the default folders below.
     */
    public static final String VIDEO_TRIM_DIR_KEY = "video_trim_dir";
    public static final String OUTPUT_DIR_KEY = "short_video_output_dir";
    public static final String MIX_MUSIC_DIR_KEY = "mix_music_dir";

    /**
     * 获取剪辑视频存放目录
     */
    public static final String getVideoTrimDir() {
        String dir = PreferenceUtils.getString(AppGlobals.getApplication(), VIDEO_TRIM_DIR_KEY);
        File file = null;
        if (TextUtils.isEmpty(dir)) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "mallapp/video");
        } else {
            file = new File(dir);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取最终视频文件存放地址
     */
    public static String getOutputDir() {
        String dir = PreferenceUtils.getString(AppGlobals.getApplication(), OUTPUT_DIR_KEY);

        File file = null;
        if (TextUtils.isEmpty(dir)) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "mallapp/video");
        } else {
            file = new File(dir);
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取下载音乐绝对路径
     */
    public static String getMixMusicDir() {
        String dir = PreferenceUtils.getString(AppGlobals.getApplication(), MIX_MUSIC_DIR_KEY);
        File file = null;
        if (TextUtils.isEmpty(dir)) {
            file = new File(AppGlobals.getApplication().getExternalCacheDir(), "music");
        } else {
            file = new File(dir);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Hashes the URI bytes and names the file after the hex digest inside the music folder, so the
     * same URI always maps to the same cache file. Returns null if the digest algorithm is
     * unavailable. BigInteger.toString drops leading zeros, so a name can be shorter than the full
     * digest width.
     */
    public static String getHashedCachePath(String uri) {
        String hashName = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(uri.getBytes());
            String hash = new BigInteger(1, digest.digest()).toString(16);
            digest.reset();
            hashName = getMixMusicDir() + File.separator + hash;
        } catch (NoSuchAlgorithmException e) {
        }
        return hashName;
    }

    /**
     * Broadcasts a media scan request so that media apps can list the file; nothing happens for a
     * null context, a null file or a missing file.
     */
    public static void scanMediaFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    private static String escapeSql(String s) {
        return s.replace("'", "''");
    }

    /**
     * 生成封面地址
     *
     * @return 封面地址
     */
    public static String newCoverPath() {
        File file = new File(AppGlobals.getApplication().getExternalCacheDir(), "cover");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file + File.separator + "video_cover_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Shrinks the bitmap to about 20x20 and computes luminance with the 0.299/0.587/0.114 weights.
     * Returns true when the mean absolute deviation from the average is under 10% of 255, or 25.5
     * gray levels. For example, an image split between gray 100 and 140 deviates 20 on average, so
     * it counts as solid; a null bitmap gives false.
     */
    public static boolean isSolidColor(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        long start = System.currentTimeMillis();
        Matrix matrix = new Matrix();
        matrix.postScale(20f / bitmap.getWidth(), 20f / bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return false;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        float[] grays = new float[pixels.length];
        float avg = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // i rises by one per step and covers every pixel once, which the running mean on
                // the next lines relies on. After n values avg holds their mean: 10 then 20 gives
                // 10, then (20+1*10)/2 = 15.
                int i = x * h + y;
                //计算灰度值
                grays[i] = Color.red(pixels[i]) * 0.299f + Color.green(pixels[i]) * 0.587f + Color.blue(pixels[i]) * 0.114f;
                //灰度的累计平均值
                avg = (grays[i] + i * avg) / (i + 1);
            }
        }
        float avgDelta = 0;
        int total = grays.length;
        for (int i = 0; i < total; i++) {
            avgDelta += Math.abs(grays[i] - avg);
        }
        avgDelta = avgDelta / total;
        avgDelta = avgDelta / 255;
        if (LogUtils.debugMode) {
            Log.d("Utils", "calcSolidColor cost:" + (System.currentTimeMillis() - start));
        }
        return avgDelta < 0.1;
    }

}

/*
 * Grabs one frame of a video at a given time as a JPEG through an ffmpeg command, sized so that
 * the shorter side equals the requested scale. extractFrameToFile reads track presence, size and
 * rotation with MediaMetadataRetriever and returns null when no video or size is found. The other
 * two methods wrap it: one with a fixed 640 scale, the other by decoding the JPEG into a Bitmap
 * and deleting the file.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ffmpeg.utils.FFmpegCMD;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 帧提取
 */
public class VideoFrameExtractor {

    /**
     * The temporary JPEG goes to the external cache and is deleted after decoding, so only the
     * Bitmap remains; decodeFile yields null if no readable image was written.
     */
    public static Bitmap extractFrameBitmap(String sourcePath, long onFrameTime, int scale) {
        String coverPath = extractFrameToFile(sourcePath, onFrameTime, scale, null);
        if (TextUtils.isEmpty(coverPath)) {
            return null;
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
            File emp = new File(coverPath);
            if (emp.exists()) {
                emp.delete();
            }
            return bitmap;
        }
    }

    /**
     * 以640为缩放尺寸提取指定时间的帧
     */
    public static String extractFrame(String sourcePath, long onFrameTime) {
        return extractFrameToFile(sourcePath, onFrameTime, 640, null);
    }

    /**
     * Returns the target path whether or not ffmpeg produced the file. A null or empty outputPath
     * selects a JPEG named by timestamp in the external cache.
     */
    public static String extractFrameToFile(String sourcePath, long onFrameTime, int scale, String outputPath) {

        boolean hasVideo = false;
        int videoWidth = 0, videoHeight = 0;
        try {
            // 获取视频信息
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(sourcePath);
            boolean videoTrack = !TextUtils.isEmpty(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));

            videoWidth = DisplayUtils.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = DisplayUtils.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            // 旋转90或270度时交换宽高
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Swapping makes the scaling below use the displayed orientation.
            if (TextUtils.equals(rotation, "270")
                    || TextUtils.equals(rotation, "90")) {
                int tempWidth = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tempWidth;
            }
            retr.release();
            // hasVideo is set only after release, so an exception while reading leaves it false
            // and the method returns null.
            hasVideo = videoTrack;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasVideo) {
            return null;
        }

        if (videoWidth == 0 || videoHeight == 0) {
            return null;
        }

        // A scale of 0 keeps the shorter side at its native size; for example 1920x1080 uses 1080.
        if (scale == 0) {
            if (videoWidth > videoHeight) {
                scale = videoHeight;
            } else {
                scale = videoWidth;
            }
        }
        String subCmd = "";
        if (videoWidth != 0 && videoHeight != 0) {
            // The shorter side gets scale and the longer side is scaled in proportion; for example
            // 1920x1080 at 640 gives 1137 and 640, since 1920*640/1080 = 1137.8 truncates to 1137.
            if (videoWidth > videoHeight) {//横拍
                subCmd += videoWidth * scale / videoHeight;
                subCmd += "";
                subCmd += scale;
                subCmd += " ";
            } else {
                subCmd += scale;
                subCmd += "";
                subCmd += videoHeight * scale / videoWidth;
                subCmd += " ";
            }
        } else {
            subCmd += scale;
            subCmd += "";
            subCmd += scale;
            subCmd += " ";
        }

        String newCoverPath;
        if (TextUtils.isEmpty(outputPath)) {
            newCoverPath = new File(AppGlobals.getApplication().getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        } else {
            newCoverPath = outputPath;
        }
        if (sourcePath.contains(" ")) {
            sourcePath = sourcePath.replace(" ", "");
        }
        SimpleDateFormat sdf0 = new SimpleDateFormat(""); // 时区设为GMT+00:00
        TimeZone timeZone = TimeZone.getTimeZone("GMT+00:00");
        sdf0.setTimeZone(timeZone);
        String timeCmd = "" + sdf0.format(onFrameTime) + " ";
        String cmd = "ffmpeg " + timeCmd + "" + sourcePath + "" + subCmd + newCoverPath;
        // No progress listener is passed, and the return value is not used.
        new FFmpegCMD().runFFmpegCmd(cmd, null);
        return newCoverPath;
    }

}

/*
 * Prepares a picture for upload, shrinking large images into a JPEG in the external cache. Failure
 * returns the original path.
 */
package com.valsaro.beishop.identify.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.ImageUtils;

import processing.ImageProcessor;

import java.io.File;

/**
 * 图片用于上传，过大时进行缩放
 */
public class ImageCompressHelper extends ImageProcessor {

    private static final int MAX_EDGE_PX = 1024;
    private static final int TARGET_WIDTH = MAX_EDGE_PX * 5 / 8;

    public static String compressImage(String picture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture, options);

        // The limit is 640 × 1024 = 655,360 pixels, so a 3000×4000 photo is subsampled but a
        // 600×1000 one is returned unchanged. The cache name uses the path's hashCode, so the same
        // path reuses the same file.
        if (options.outWidth * options.outHeight > TARGET_WIDTH * MAX_EDGE_PX) {
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, -1, TARGET_WIDTH * MAX_EDGE_PX);
            options.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(picture, options);

            File f = new File(AppGlobals.getApplication().getExternalCacheDir(), "upload_" + picture.hashCode() + ".jpg");
            if (b != null && ImageUtils.saveBitmap(b, f)) {
                picture = f.getAbsolutePath();
            }
            if (b != null) {
                b.recycle();
            }
        }
        return picture;
    }
}

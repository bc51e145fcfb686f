/*
 * Loads an image from a file path or content URI, downsamples it, corrects its rotation and writes
 * it as JPEG to a target path. saveCompressedImage decodes twice, first for bounds and then for
 * pixels, rotates the result and hands it to saveAsJpeg, which creates missing parent directories
 * before writing.
 */
package com.valsaro.minebex.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.valsaro.minebex.upload.util.UploadImageUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    public static void saveCompressedImage(Context c, String originPath, String targetPath, boolean isUri)
            throws FileNotFoundException {

        Bitmap bmp;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen without
        // allocating pixels; a URI source is opened again for the second decode.
        opts.inJustDecodeBounds = true;
        if (isUri) {
            BitmapFactory.decodeStream(c.getContentResolver().openInputStream(Uri.parse(originPath)), null, opts);
        } else {
            BitmapFactory.decodeFile(originPath, opts);
        }
        // The sample size is computed for a 480 by 800 target before bounds-only mode is cleared.
        opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, 480, 800);
        opts.inJustDecodeBounds = false;

        Bitmap origin;
        int degree;

        if (isUri) {
            origin = BitmapFactory.decodeStream(c.getContentResolver().openInputStream(Uri.parse(originPath)), null, opts);
            degree = UploadImageUtils.getRotationDegree(c, Uri.parse(originPath));
        } else {
            origin = BitmapFactory.decodeFile(originPath, opts);
            degree = ImageUtils.getExifRotation(originPath);
        }
        // A failed decode gives null, which saveBitmap reports as false without writing anything.
        bmp = origin == null ? null : rotateBitmap(degree, origin);
        saveAsJpeg(bmp, targetPath);
    }

    /*
     * degree  旋转角度
     * bitmap  原图
     */

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    private static boolean saveAsJpeg(Bitmap orgBmp, String fullPath) {
        return saveBitmap(orgBmp, fullPath, Bitmap.CompressFormat.JPEG);
    }

    private static boolean saveBitmap(Bitmap orgBmp, String fullPath, Bitmap.CompressFormat format) {

        if (orgBmp == null) {
            return false;
        }

        // Parent directories are created only when the path contains a separator; the encoder is
        // given quality 100.
        if (fullPath.contains(File.separator)) {
            File dir = new File(fullPath.substring(0, fullPath.lastIndexOf(File.separator)));
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(fullPath);
            orgBmp.compress(format, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}

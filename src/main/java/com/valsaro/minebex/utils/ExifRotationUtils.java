/*
 * Corrects a decoded Bitmap's orientation from the EXIF orientation tag of its source image. The
 * two wrappers decide whether the string is a content uri or a file path. rotateBitmap asks
 * readRotationDegrees for 0, 90, 180 or 270 degrees, and only a nonzero result leads to a new
 * rotated Bitmap. Any failure falls back to the unrotated input.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/**
 * 获取图片旋转角度工具类
 */
public final class ExifRotationUtils {

    private ExifRotationUtils() {
        // Not allowed to be instantiated
    }

    private static final int ROTATE_90 = 90;
    private static final int ROTATE_180 = 180;
    private static final int ROTATE_270 = 270;

    /**
     * The string goes in as a content uri and the path argument is null, so readRotationDegrees
     * reads the image through the ContentResolver.
     */
    public static Bitmap rotateBitmapByUri(Context context, Bitmap bitmap, String imagePath) {
        return ExifRotationUtils.rotateBitmap(context, bitmap, imagePath, null);
    }

    public static Bitmap rotateBitmapByPath(Context context, Bitmap bitmap, String imagePath) {
        return ExifRotationUtils.rotateBitmap(context, bitmap, null, imagePath);
    }

    /**
     * For 90 degrees a 400x300 bitmap comes back as 300x400, and the final true filters pixels
     * while rotating. On 0 degrees or any exception the same bitmap object is returned.
     */
    public static Bitmap rotateBitmap(Context context, Bitmap bitmap, String uri, String imagePath) {
        try {
            int rotateDegrees = readRotationDegrees(context, uri, imagePath);
            if (rotateDegrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateDegrees);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Gets the rotation degrees of an image, based on its exif orientation setting.
     * Supported exif rotation: 90, 180, 270 degrees and normal position (0 degrees).
     *
     * @param uri       Content uri of the image, preferred when not empty.
     * @param imagePath Complete image path.
     * @return Rotation degrees.
     */
    public static int readRotationDegrees(Context context, String uri, String imagePath) {
        // only for api >= 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Starts at 0, so any exception, a missing tag or an orientation outside the four
            // listed cases (such as flips, transpose or undefined) returns 0.
            int rotationDegrees = 0;
            try {
                // Create an ExifInterface from the uri or the file path
                ExifInterface exifInterface = null;
                // A non-empty uri wins; if opening it fails the error is printed and 0 is returned
                // without trying imagePath.
                if (!TextUtils.isEmpty(uri)) {
                    try {
                        InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(uri));
                        if (inputStream != null) {
                            exifInterface = new ExifInterface(inputStream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(imagePath)) {
                    // The path constructor throws when the file can't be read, and the outer catch
                    // then returns 0.
                    exifInterface = new ExifInterface(imagePath);
                }
                // Reached when both strings are empty or the uri stream could not be opened.
                if (exifInterface == null) return 0;

                // Query for the exif TAG_ORIENTATION
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                // Find out the rotation degrees
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotationDegrees = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationDegrees = ROTATE_90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationDegrees = ROTATE_180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationDegrees = ROTATE_270;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rotationDegrees;
        } else {
            // Below API 24 the tag is never read and the image counts as upright.
            return 0;
        }
    }
}

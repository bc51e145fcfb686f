package com.valsaro.minebex.upload.util;

import android.content.Context;
import android.net.Uri;

/**
 * Image helpers for uploads.
 */
public final class UploadImageUtils {

    private UploadImageUtils() {
    }

    /**
     * The clockwise rotation in degrees the image at uri needs to show upright (see ExifUtils).
     */
    public static int getRotationDegree(Context context, Uri uri) {
        return ExifUtils.getOrientation(context, uri);
    }
}

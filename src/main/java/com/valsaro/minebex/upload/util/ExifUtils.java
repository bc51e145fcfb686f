package com.valsaro.minebex.upload.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/**
 * Reads how a photo must be turned to show upright.
 */
public final class ExifUtils {

    private ExifUtils() {
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) the photo's EXIF data asks for; 0 when
     * it has none or cannot be read. Handles file paths, file: and content: URIs.
     */
    public static int getOrientation(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        InputStream in = null;
        try {
            ExifInterface exif;
            String scheme = uri.getScheme();
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                exif = new ExifInterface(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return 0;
                }
                exif = new ExifInterface(in);
            }
            return exif.getRotationDegrees();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

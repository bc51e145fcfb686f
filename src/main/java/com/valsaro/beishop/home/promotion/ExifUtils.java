package com.valsaro.beishop.home.promotion;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

/**
 * Carries a photo's EXIF data over to a copy: the tags are read into a Bundle and written to the
 * new file, so that orientation, time, camera and place stay with the cropped picture.
 */
public final class ExifUtils {

    private static final String[] TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD,
    };

    private ExifUtils() {
    }

    /**
     * Puts each EXIF tag of the file that has a value into the bundle, under the tag's name.
     *
     * @return whether any tag was found
     */
    public static boolean readExifToBundle(String path, Bundle bundle) {
        if (TextUtils.isEmpty(path) || bundle == null) {
            return false;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            boolean found = false;
            for (String tag : TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    bundle.putString(tag, value);
                    found = true;
                }
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the tags of the bundle into the file's EXIF data.
     *
     * @return whether the file was saved
     */
    public static boolean writeBundleToExif(String path, Bundle bundle) {
        if (TextUtils.isEmpty(path) || bundle == null) {
            return false;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : TAGS) {
                String value = bundle.getString(tag);
                if (value != null) {
                    exif.setAttribute(tag, value);
                }
            }
            exif.saveAttributes();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

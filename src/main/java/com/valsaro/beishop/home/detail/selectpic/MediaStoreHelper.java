/*
 * Maps a media type code (image, video or item) to the content Uri, query selection, sort column
 * and column names used when querying media.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.net.Uri;
import android.provider.MediaStore;

import com.valsaro.minebex.AppGlobals;

public final class MediaStoreHelper {
    /**
     * Type codes accepted by every method here; getContentUri, getMediaSelection and getSortColumn
     * treat an unrecognized code like TYPE_IMAGE.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * Built once, when the class is first initialized, from the application's package name. The
     * application returned by AppGlobals must therefore exist before a static method or Uri field
     * here is first used.
     */
    public static final String AUTHORITY = AppGlobals.getApplication().getPackageName() + ".images.provider";

    public static final Uri ITEM_URI = Uri.parse("content://" + AUTHORITY + "/item");

    private MediaStoreHelper() {
        // no instance
    }

    /**
     * TYPE_IMAGE and any unrecognized code both resolve to the external images Uri.
     */
    public static Uri getContentUri(int type) {
        switch (type) {
            case TYPE_VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case TYPE_ITEM:
                return ITEM_URI;
            case TYPE_IMAGE:
            default:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public static boolean isVideoType(int type) {
        return type == TYPE_VIDEO;
    }

    /**
     * The type argument does not change the result. The same holds for getDataColumn,
     * getDateTakenColumn, getMimeTypeColumn, getBucketIdColumn and getBucketNameColumn.
     */
    public static String getIdColumn(int type) {
        return MediaStore.MediaColumns._ID;
    }

    public static String getDataColumn(int type) {
        return MediaStore.MediaColumns.DATA;
    }

    /**
     * SQL selection on mime_type: video accepts four video mime types, and every other code,
     * TYPE_ITEM included, accepts only PNG and JPEG.
     */
    public static String getMediaSelection(int type) {
        switch (type) {
            case TYPE_VIDEO:
                return "mime_type IN ('video/mp4','video/mpeg4','video/3gpp','video/3gpp2')";
            default:
                return "mime_type IN ('image/png','image/jpeg')";
        }
    }

    public static String getDateTakenColumn(int type) {
        return MediaStore.Images.ImageColumns.DATE_TAKEN;
    }

    public static String getMimeTypeColumn(int type) {
        return MediaStore.MediaColumns.MIME_TYPE;
    }

    public static String getBucketIdColumn(int type) {
        return MediaStore.Images.Media.BUCKET_ID;
    }

    public static String getBucketNameColumn(int type) {
        return MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    }

    /**
     * Video sorts by duration; image and any other code sort by row id.
     */
    public static String getSortColumn(int type) {
        switch (type) {
            case TYPE_IMAGE:
                return MediaStore.Images.Media._ID;
            case TYPE_VIDEO:
                return MediaStore.Video.Media.DURATION;
            default:
                return MediaStore.Images.Media._ID;
        }
    }
}

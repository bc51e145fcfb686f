/*
 * Writes a bitmap as a quality-100 JPEG into the shared MediaStore images collection and returns
 * the new content Uri. It returns null when the bitmap is null or any step throws. After writing,
 * it reads the system's MINI_KIND thumbnail for the new row and stores a 50×50 MICRO_KIND copy
 * through saveThumbnail. A failure after the row is inserted deletes that row, so callers never
 * receive a Uri to a half-written image.
 */
package com.valsaro.beishop.bdbase;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.valsaro.minebex.utils.IOUtils2;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public class ImageSaver {
    public static Uri saveBitmapToGallery(ContentResolver resolver, Bitmap bitmap, String title) {
        Uri uri = null;
        if (bitmap == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.ImageColumns.TITLE, title);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        long dateTaken = System.currentTimeMillis();
        // DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds, so
        // only the first two are divided; e.g. 5,500 ms becomes 5.
        contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        // The WIDTH and HEIGHT media columns exist from API 16 (Jelly Bean), so they are only
        // filled on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentValues.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
            contentValues.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
        }

        OutputStream outputStream = null;
        try {
            // Any exception from here onward goes to the catch below, including one thrown inside
            // saveThumbnail.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            outputStream = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            // The row id is parsed from the end of the returned Uri and links the thumbnail row to
            // this image.
            long id = ContentUris.parseId(uri);
            // 取 MINI_KIND 缩略图，再保存一份 MICRO_KIND 缩略图
            Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            // The scaled bitmap returned here is discarded; only the stored thumbnail row matters.
            saveThumbnail(resolver, miniThumb, id, 50F, 50F, MediaStore.Images.Thumbnails.MICRO_KIND);
        } catch (Exception e) {
            if (uri != null) {
                // Deleting the inserted row keeps an empty or partial entry out of the gallery,
                // and the method then returns null.
                resolver.delete(uri, null, null);
                uri = null;
            }
        } finally {
            // Runs on both the success and the failure path, so the stream is always released.
            IOUtils2.closeQuietly(outputStream);
        }
        return uri;
    }

    /**
     * Scales source to width×height pixels, stores it as a thumbnail row of the given kind for
     * image id, and returns the scaled bitmap. It returns null if source is null, the insert gives
     * no Uri, or the stream cannot be opened. For example, a 512×384 source gets scales 50/512 ≈
     * 0.098 and 50/384 ≈ 0.130, which gives about 50×50 whatever the aspect ratio.
     */
    private static Bitmap saveThumbnail(ContentResolver resolver, Bitmap source, long id, float width,
                                        float height, int kind) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scaleX = width / source.getWidth();
        float scaleY = height / source.getHeight();
        matrix.setScale(scaleX, scaleY);

        Bitmap thumbnail = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumbnail.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumbnail.getWidth());

        Uri uri = resolver.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);

        if (uri == null) {
            return null;
        }
        OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(uri);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            IOUtils2.closeQuietly(outputStream);
        }
        return thumbnail;
    }
}

/*
 * Receives crash reports written through a ContentResolver and records them in the app's log. The
 * UriMatcher is filled in onCreate with the authority "<package name>.report.provider" and path
 * "event", and insert checks each incoming Uri against it. Only insert does any work; query and
 * getType answer null, and delete and update report zero rows.
 */
package com.valsaro.minebex.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.log.Logger;
import com.valsaro.minebex.utils.LogUtils;

public class ValsaroReportContentProvider extends ContentProvider {
    private static final String TAG = "ValsaroReportContentProvider";
    public static final String REPORT_AUTHORITY_SUFFIX = ".report.provider";
    public static final String PATH_EVENT = "event";

    /**
     * Authority suffix plus path, so a caller prefixes its package name to build the full event
     * Uri.
     */
    public static final String EVENT_URI_SUFFIX = REPORT_AUTHORITY_SUFFIX + "/" + PATH_EVENT;

    private static final int MATCH_EVENT = 1;
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        // Registered here, not at field setup, because the package name needs the Context, which
        // is only available once the provider is created.
        uriMatcher.addURI(getContext().getPackageName() + REPORT_AUTHORITY_SUFFIX, PATH_EVENT, MATCH_EVENT);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Any Uri other than the event path is refused with null and nothing is logged.
        if (uriMatcher.match(uri) != MATCH_EVENT) {
            return null;
        }
        LogUtils.i(TAG, "receiver insert Provider");
        try {
            // A null values argument throws here and is caught below, so insert still returns a
            // Uri.
            String crashInfo = values.getAsString("crashInfo");
            Logger.get("CrashInfo").error(crashInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Row id 0 is appended to every accepted insert, as no row is actually stored.
        return ContentUris.withAppendedId(uri, 0);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}

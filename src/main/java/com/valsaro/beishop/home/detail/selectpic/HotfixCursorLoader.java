package com.valsaro.beishop.home.detail.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * A cursor loader for the media store that survives the providers' failures: when the query
 * throws (a revoked permission, a provider in a bad state), the picker gets no cursor and shows an
 * empty list instead of crashing.
 */
public class HotfixCursorLoader extends CursorLoader {

    public HotfixCursorLoader(Context context, Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        try {
            return super.loadInBackground();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}

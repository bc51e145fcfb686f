package com.valsaro.beishop.bdbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store for new screenshots while listening: an image added after listening
 * started, taken within the last few seconds and whose path names it a screenshot. Needs the read
 * storage permission.
 */
public class ScreenShotListenManager {

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    /**
     * A screenshot older than this (against the time it is seen) is an old picture being indexed.
     */
    private static final long MAX_AGE_MS = 10 * 1000L;

    private static final int MAX_REMEMBERED = 20;

    private static ScreenShotListenManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mReported = new ArrayList<>();
    private OnScreenShotListener mListener;
    private long mStartTime;
    private MediaObserver mInternalObserver;
    private MediaObserver mExternalObserver;

    public interface OnScreenShotListener {
        void onShot(String picturePath);
    }

    private ScreenShotListenManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The manager shared by the app's pages, which start it when they resume and stop it when they
     * pause.
     */
    public static synchronized ScreenShotListenManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenShotListenManager(context);
        }
        return sInstance;
    }

    /**
     * A manager of the caller's own.
     */
    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public ScreenShotListenManager setListener(OnScreenShotListener listener) {
        mListener = listener;
        return this;
    }

    public void startListen() {
        stopListen();
        mStartTime = System.currentTimeMillis();
        mInternalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mExternalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = mContext.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
    }

    public void stopListen() {
        ContentResolver resolver = mContext.getContentResolver();
        if (mInternalObserver != null) {
            resolver.unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            resolver.unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
        mStartTime = 0;
    }

    private void handleMediaChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            handleImage(path, dateTaken);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleImage(String path, long dateTaken) {
        if (mListener == null || mStartTime == 0 || TextUtils.isEmpty(path)) {
            return;
        }
        if (dateTaken < mStartTime || System.currentTimeMillis() - dateTaken > MAX_AGE_MS) {
            return;
        }
        if (!isScreenShotPath(path) || mReported.contains(path)) {
            return;
        }
        mReported.add(path);
        if (mReported.size() > MAX_REMEMBERED) {
            mReported.remove(0);
        }
        mListener.onShot(path);
    }

    private static boolean isScreenShotPath(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaObserver(Uri contentUri) {
            super(mHandler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaChange(mContentUri);
        }
    }
}

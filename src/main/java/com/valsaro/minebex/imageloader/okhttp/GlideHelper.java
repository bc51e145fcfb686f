package com.valsaro.minebex.imageloader.okhttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Utility class for Glide.
 */
public final class GlideHelper {

    /**
     * Holds static helpers only and cannot be instantiated.
     */
    private GlideHelper() { }

    /**
     * @return the file path for the cache directory for Glide's image files.
     */
    @Nullable
    public static File getPhotoCacheDir(Context context) {
        // Null when Glide cannot obtain a cache directory.
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @return the file path for the cache directory with the specified name
     * for Glide's image files.
     */
    @Nullable
    public static File getPhotoCacheDirNamed(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Get the singleton.
     *
     * @return the singleton
     */
    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    /**
     * For testing purposes, sets the global singleton.
     *
     * @param glide the new value of singleton
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide) {
        Glide.init(glide);
    }


    /**
     * For testing purposes, clears the {@link Glide}.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Requests follow the owner's lifecycle. A Context that is an Activity resolves to it;
     * otherwise the application lifecycle is used and requests are not paused with a screen.
     */
    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager withFragmentActivity(FragmentActivity activity) {
        return Glide.with(activity);
    }

    /**
     * This takes the framework android.app.Fragment. Androidx fragments go through
     * withSupportFragment.
     */
    public static RequestManager withFragment(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager withSupportFragment(androidx.fragment.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Glide finds the fragment or activity that contains the view and uses its lifecycle.
     */
    public static RequestManager withView(View view) {
        return Glide.with(view);
    }
}

package com.valsaro.minebex.imageloader;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * The app's image loader, on Glide: ImageLoader.with(context) starts an ImageDisplayConfig,
 * the request built fluently, e.g.
 * <pre>ImageLoader.with(context).load(url).centerCrop().placeholder(res).listener(l).into(imageView)</pre>
 * It also holds the loader's switches and clears Glide's caches.
 */
public class ImageLoader {

    /** Set at start-up from the config: whether WebP images may be requested and decoded. */
    public static boolean webpEnabled;
    /** Whether animated WebP images play. */
    public static boolean webpAnimEnabled;
    /** Glide logs its errors when set. */
    public static boolean debug;

    /** Set once from the debug settings. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    // ---- entry points ----

    public static ImageDisplayConfig with(Context context) {
        return new ImageDisplayConfig(context, null);
    }

    /** Requests follow the fragment's lifecycle. */
    public static ImageDisplayConfig with(Fragment fragment) {
        return new ImageDisplayConfig(fragment.getContext(), fragment);
    }

    /** A request set up for a user's avatar: circle crop, avatar placeholder. */
    public static ImageDisplayConfig forAvatar(Context context) {
        return with(context).asAvatar();
    }

    // ---- caches ----

    /** Clears Glide's memory cache; main thread only. */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /** Clears Glide's disk cache; blocks, so it runs on a background thread. */
    public static void clearDisk(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }, "image-disk-clear").start();
    }

    /** Clears both caches. */
    public static void clearCache(Context context) {
        clearMemory(context);
        clearDisk(context);
    }
}

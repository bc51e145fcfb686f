/*
 * Configures Glide as it starts up. Glide calls applyOptions on the builder first, which sets the
 * default decode options, the log level, the view tag id and an internal disk cache. It then calls
 * registerComponents, which sends GlideUrl loads through an OkHttp-based model loader.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.R;

import java.io.InputStream;

@Deprecated
public class OkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // By default every request decodes to 32-bit ARGB_8888 and never uses hardware bitmap
        // configs.
        glideBuilder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format
                (DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig());
        // The ERROR log level is set only when ImageLoader.debug is true.
        if (ImageLoader.debug) {
            glideBuilder.setLogLevel(Log.ERROR);
        }
        // Glide stores its request on each view under this id rather than the view's plain tag, so
        // other code can still use View.setTag.
        ViewTarget.setTagId(R.id.glide_view_target_id);

        Log.d("OkHttpGlideModule", "OkHttpGlideModule execute -------------- Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Below API 23 the cache directory is "glide_cache", otherwise "glide". Both caches live
        // in the app's internal cache and are capped at 1024 * 1024 * 250 = 262,144,000 bytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("OkHttpGlideModule", "OkHttpGlideModule execute -------------- <<<<<<< Build.VERSION_CODES.M");
            glideBuilder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide_cache", 1024 * 1024 * 250));
        } else {
            Log.d("OkHttpGlideModule", "OkHttpGlideModule execute -------------- >>>>>>>>>>> Build.VERSION_CODES.M");
            glideBuilder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide", 1024 * 1024 * 250));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replaces the registered GlideUrl-to-InputStream loader, so every URL fetch goes through
        // OkHttpModelLoader.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class,
                InputStream.class, new OkHttpModelLoader.OkHttpModelLoaderFactory());
    }
}

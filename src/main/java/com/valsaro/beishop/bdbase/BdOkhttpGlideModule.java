/*
 * Configures Glide to keep its disk cache in the app's internal cache directory, in a "glide"
 * folder capped at 50 MiB (50 * 1024 * 1024 bytes); no extra components are registered.
 */
package com.valsaro.beishop.bdbase;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

public class BdOkhttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context,"glide",50 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}

/*
 * Configures Glide for the app: default decode options, a disk cache, the view tag id, and routing
 * GlideUrl loads through OkHttpModelLoader so image downloads use OkHttp, where CdnInterceptor can
 * act. WebP decoding is registered only when ImageLoader.webpEnabled is set. Manifest parsing is
 * turned off, so only this annotated module configures Glide.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.R;

import java.io.InputStream;

/**
 * Glide 模块配置类
 */
@GlideModule
public class OkHttpAppGlideModule extends AppGlideModule {

    /**
     * 250 × 1024 × 1024 = 262 144 000 bytes, the size cap for the disk cache.
     */
    private int diskCacheSize = 250 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Images decode as ARGB_8888 by default, and hardware bitmaps are never used.
        builder.setDefaultRequestOptions((new RequestOptions()).format(DecodeFormat.PREFER_ARGB_8888)
                .disallowHardwareConfig());
        if (ImageLoader.debug) {
            // Only in debug mode, and then only ERROR-level messages are logged.
            builder.setLogLevel(Log.ERROR);
        }
        // ViewTarget stores its request under this resource id, leaving the view's plain tag free
        // for other use.
        ViewTarget.setTagId(R.id.glide_view_target_id);

        // 持久缓存
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide", diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replaces Glide's default GlideUrl-to-InputStream loader, so network fetches go through
        // the OkHttp-based loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpModelLoader.OkHttpModelLoaderFactory());
        if (ImageLoader.webpEnabled) {
            new com.bumptech.glide.integration.webp.WebpGlideLibraryModule().registerComponents(context, glide, registry);
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide modules declared in the manifest are not loaded.
        return false;
    }
}

package com.valsaro.minebex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * One image request, built fluently and run on Glide; ImageLoader.with(context) starts one.
 * The setters change this request in place and return it. into() shows the image in a view;
 * fetch() (and start, display, execute, fetchBitmap) loads it as a Bitmap for the listener;
 * getSync() / get() / getDrawable() load it blocking, off the main thread.
 */
public class ImageDisplayConfig extends ImageRequest {

    /** When set, share images are loaded with the default options. */
    public static boolean sDefaultOptionsEnabled;
    /** When set, share images are loaded at their own size. */
    public static boolean sKeepOriginal;
    /** The app's placeholders (drawable ids; 0 uses the plain grey one). */
    public static int placeholderDefault;
    public static int placeholderSmall;
    public static int placeholderMiddle;
    public static int placeholderLarge;
    /** 2: the placeholder follows the size preset (small, middle, large); else placeholderDefault. */
    public static int placeholderMode;

    // Size presets, in pixels, for fetches that have no view to take a size from.
    private static final int SIZE_SMALL = 200;
    private static final int SIZE_AVATAR = 120;
    private static final int SIZE_SQUARE = 320;
    private static final int SIZE_MIDDLE = 480;
    private static final int SIZE_LARGE = 800;

    private final Context context;
    private final Fragment fragment;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private ImageLoaderListener listener;
    private boolean bitmap;
    private boolean gif;
    private boolean animate = true;
    private int width = Target.SIZE_ORIGINAL;
    private int height = Target.SIZE_ORIGINAL;
    /** The size preset asked for (SIZE_SMALL ...), 0 for none. */
    private int sizePreset;

    ImageDisplayConfig(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    // ---- what to load ----

    public ImageDisplayConfig load(Object model) {
        this.model = model;
        return this;
    }

    /** Starts over: the next load keeps nothing set before. */
    public ImageDisplayConfig newRequest() {
        model = null;
        options = new RequestOptions();
        listener = null;
        bitmap = false;
        gif = false;
        animate = true;
        width = Target.SIZE_ORIGINAL;
        height = Target.SIZE_ORIGINAL;
        sizePreset = 0;
        return this;
    }

    // ---- result type ----

    /** A still image: a GIF shows its first frame. */
    public ImageDisplayConfig asBitmap() {
        bitmap = true;
        gif = false;
        return this;
    }

    public ImageDisplayConfig asGif() {
        gif = true;
        bitmap = false;
        return this;
    }

    /** Whatever the source decodes to, as a Drawable (the default). */
    public ImageDisplayConfig asImage() {
        bitmap = false;
        gif = false;
        return this;
    }

    // ---- placeholders ----

    public ImageDisplayConfig placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public ImageDisplayConfig error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageDisplayConfig fallbackImage(int resId) {
        options = options.fallback(resId).error(resId);
        return this;
    }

    /**
     * The app's placeholder: with placeholderMode 2 the one for the size preset asked for
     * (small, middle, large), else placeholderDefault; the plain grey one when none is set.
     */
    private int appPlaceholder() {
        int res = placeholderDefault;
        if (placeholderMode == 2) {
            if (sizePreset == SIZE_SMALL && placeholderSmall != 0) {
                res = placeholderSmall;
            } else if (sizePreset == SIZE_MIDDLE && placeholderMiddle != 0) {
                res = placeholderMiddle;
            } else if (sizePreset == SIZE_LARGE && placeholderLarge != 0) {
                res = placeholderLarge;
            }
        }
        return res != 0 ? res : R.drawable.image_loader_placeholder;
    }

    /** The app's placeholder while loading. */
    public ImageDisplayConfig placeholder() {
        options = options.placeholder(appPlaceholder());
        return this;
    }

    /** The app's placeholder on failure. */
    public ImageDisplayConfig error() {
        options = options.error(appPlaceholder());
        return this;
    }

    /** The app's default: placeholder and error image, fade-in. */
    public ImageDisplayConfig defaultPlaceholder() {
        placeholder();
        return error();
    }

    /** The round grey avatar placeholder while loading and on failure. */
    public ImageDisplayConfig avatarPlaceholder() {
        options = options.placeholder(R.drawable.image_loader_avatar).error(R.drawable.image_loader_avatar);
        return this;
    }

    public ImageDisplayConfig placeholderAvatar() {
        options = options.placeholder(R.drawable.image_loader_avatar);
        return this;
    }
    public ImageDisplayConfig errorAvatar() {
        options = options.error(R.drawable.image_loader_avatar);
        return this;
    }

    /** Nothing shows while loading: the view keeps what it had. */
    public ImageDisplayConfig noPlaceholder() {
        options = options.placeholder(null);
        return this;
    }

    // ---- scaling ----

    public ImageDisplayConfig centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public ImageDisplayConfig fitCenter() {
        options = options.fitCenter();
        return this;
    }

    public ImageDisplayConfig circleCrop() {
        options = options.circleCrop();
        return this;
    }

    /** An avatar: cropped to a circle, with the avatar placeholder. */
    public ImageDisplayConfig asAvatar() {
        circleCrop();
        return avatarPlaceholder();
    }

    // ---- sizes ----

    public ImageDisplayConfig resize(int width, int height) {
        this.width = width;
        this.height = height;
        options = options.override(width, height);
        return this;
    }

    /** Loads at the source's own size, not the view's. */
    public ImageDisplayConfig original() {
        return resize(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    private ImageDisplayConfig preset(int size) {
        sizePreset = size;
        return resize(size, size);
    }

    public ImageDisplayConfig small() { return preset(SIZE_SMALL); }
    public ImageDisplayConfig avatar() { return preset(SIZE_AVATAR); }
    public ImageDisplayConfig square() { return preset(SIZE_SQUARE); }
    public ImageDisplayConfig middle() { return preset(SIZE_MIDDLE); }
    public ImageDisplayConfig large() { return preset(SIZE_LARGE); }

    /** The width of the screen, any height. */
    public ImageDisplayConfig banner() {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        return resize(w, Target.SIZE_ORIGINAL);
    }

    public ImageDisplayConfig fullScreen() {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        return resize(w, h);
    }

    /** Applies the preset named by an ImageLoaderOptions constant; null or unknown names add nothing. */
    public ImageDisplayConfig options(String name) {
        if (name == null) {
            return this;
        }
        switch (name) {
            case ImageLoaderOptions.DEFAULT:
                return defaultPlaceholder();
            case ImageLoaderOptions.SMALL:
            case ImageLoaderOptions.THUMB:
            case ImageLoaderOptions.THUMBNAIL:
                return small();
            case ImageLoaderOptions.AVATAR:
                return avatar();
            case ImageLoaderOptions.SQUARE:
                return square();
            case ImageLoaderOptions.MIDDLE:
                return middle();
            case ImageLoaderOptions.LARGE:
                return large();
            case ImageLoaderOptions.ORIGINAL:
                return original();
            case ImageLoaderOptions.BANNER:
                return banner();
            case ImageLoaderOptions.FULL_SCREEN:
                return fullScreen();
            default:
                return this;
        }
    }

    // ---- caching ----

    public ImageDisplayConfig skipMemoryCache() {
        options = options.skipMemoryCache(true);
        return this;
    }

    /** Neither cache keeps or serves this image. */
    public ImageDisplayConfig noCache() {
        options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        return this;
    }

    /** Keeps both the source and the decoded image on disk. */
    public ImageDisplayConfig diskCacheStrategy() {
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        return this;
    }

    // ---- animation ----

    public ImageDisplayConfig dontAnimate() {
        animate = false;
        options = options.dontAnimate();
        return this;
    }

    /** Fades the image in over the placeholder. */
    public ImageDisplayConfig crossFade() {
        animate = true;
        return this;
    }

    // ---- named styles ----

    /** Product and content pictures: cropped to fill the view, with the placeholder. */
    public ImageDisplayConfig productStyle() { centerCrop(); return defaultPlaceholder(); }

    /** Thumbnails: cropped, small, with the placeholder. */
    public ImageDisplayConfig thumbnailStyle() { productStyle(); return small(); }

    /** Icons, logos and tags: kept whole, no placeholder, no fade. */
    public ImageDisplayConfig iconStyle() { fitCenter(); noPlaceholder(); return dontAnimate(); }

    /** Banners, ads and backgrounds: cropped to fill, no placeholder over what is behind. */
    public ImageDisplayConfig asBackground() { centerCrop(); return noPlaceholder(); }

    /** Pictures shown whole for viewing: fitted, at their own size. */
    public ImageDisplayConfig asNetworkImage() { fitCenter(); return original(); }

    // ---- listener ----

    public ImageDisplayConfig listener(ImageLoaderListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sets the listener that a following fetch()/start() hands the image to. */
    public ImageDisplayConfig into(ImageLoaderListener listener) { return listener(listener); }

    // ---- running ----

    private RequestManager manager() {
        return fragment != null ? Glide.with(fragment) : Glide.with(context);
    }

    private String urlText() {
        return model == null ? null : String.valueOf(model);
    }

    private <T> RequestListener<T> requestListener(final View view) {
        final ImageLoaderListener requestListener = listener;
        final String url = urlText();
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<T> target, boolean isFirstResource) {
                if (requestListener != null) {
                    requestListener.onLoadFailed(view, url, e != null ? e.getMessage() : "load failed");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object m, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                if (requestListener != null) {
                    requestListener.onLoadSuccessed(view, url, resource);
                }
                return false;
            }
        };
    }

    /** Shows the image in view, with the set options; a null model shows the error image. */
    @Override
    public void into(ImageView view) {
        if (view == null) {
            return;
        }
        if (listener != null) {
            listener.onLoadStarted(view);
        }
        if (bitmap) {
            RequestBuilder<Bitmap> builder = manager().asBitmap().load(model).apply(options)
                    .listener(this.<Bitmap>requestListener(view));
            if (animate) {
                builder = builder.transition(BitmapTransitionOptions.withCrossFade());
            }
            builder.into(view);
        } else if (gif) {
            manager().asGif().load(model).apply(options)
                    .listener(this.<com.bumptech.glide.load.resource.gif.GifDrawable>requestListener(view)).into(view);
        } else {
            RequestBuilder<Drawable> builder = manager().asDrawable().load(model).apply(options)
                    .listener(this.<Drawable>requestListener(view));
            if (animate) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            builder.into(view);
        }
    }

    /** Loads the image (a Bitmap, or a GifDrawable after asGif) and hands it to the listener. */
    public void fetch() {
        if (listener != null) {
            listener.onLoadStarted(null);
        }
        if (gif) {
            manager().asGif().load(model).apply(options).into(new ListenerTarget<com.bumptech.glide.load.resource.gif.GifDrawable>());
        } else {
            manager().asBitmap().load(model).apply(options).into(new ListenerTarget<Bitmap>());
        }
    }

    public void start() { fetch(); }
    public void display() { fetch(); }
    public void execute() { fetch(); }
    public void fetchBitmap() { fetch(); }

    /** Loads the image into the caches only, for a later display; the listener hears how it ended. */
    public void preload() {
        if (listener != null) {
            listener.onLoadStarted(null);
        }
        manager().load(model).apply(options).listener(this.<Drawable>requestListener(null)).preload(width, height);
    }

    /** Loads the image blocking and returns its Drawable, or null on failure. Not on the main thread. */
    public Object getSync() {
        try {
            return manager().asDrawable().load(model).apply(options).submit(width, height).get();
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadFailed(null, urlText(), e.getMessage());
            }
            return null;
        }
    }

    public Drawable getDrawable() {
        return (Drawable) getSync();
    }

    private class ListenerTarget<T> extends CustomTarget<T> {
        private final ImageLoaderListener targetListener = listener;
        private final String url = urlText();

        ListenerTarget() {
            super(width, height);
        }

        @Override
        public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
            if (targetListener != null) {
                targetListener.onLoadSuccessed(null, url, resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (targetListener != null) {
                targetListener.onLoadFailed(null, url, "load failed");
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // The resource went to the listener, which holds no reference Glide must take back.
        }
    }
}

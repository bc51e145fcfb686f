/*
 * Implements the engine's image-loading interface on the app's ImageLoader wrapper. Glide is used
 * directly for URLs ending in .gif or .webp. Loads into views mark AtmnImageView targets as loaded
 * on success. Loads without a view either set a view's background, preload a fixed 100x100 image,
 * or hand a Bitmap to the engine's listener.
 */
package com.valsaro.minebex.hbautumn.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.utils.AutumnImageLoader;
import com.minebex.android.hbautumn.utils.IAutumnImageLoader;
import com.minebex.android.hbautumn.view.AtmnImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;

public class AutumnImageLoaderAdapter implements IAutumnImageLoader {
    /**
     * 使用imageloder封装实现图片库接入实现
     */
    @Override
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.with(imageView.getContext()).load(url).into(imageView);
    }

    @Override
    public void loadImageInView(final ImageView imageView, String url) {
        // The suffix test is case-sensitive and sees the whole string. For example, "a.gif?x=1"
        // and a null URL both take the ImageLoader branch.
        if (url != null && (url.endsWith(".gif") || url.endsWith(".webp"))) {
            Context context = imageView.getContext();
            // Glide.with throws on a destroyed Activity, so such loads are dropped before the
            // request starts.
            if (context instanceof Activity && isActivityDestroyed((Activity) context)) {
                return;
            }
            com.bumptech.glide.Glide.with(imageView.getContext())
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false keeps Glide's default failure handling on the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // into(imageView) gives a ViewTarget, and its view is the ImageView
                            // passed in.
                            if (target instanceof ViewTarget) {
                                ImageView targetView = (ImageView) ((ViewTarget) target).getView();
                                if (targetView instanceof AtmnImageView) {
                                    ((AtmnImageView) targetView).setImageLoaded();
                                }
                            }
                            // false lets Glide still set the drawable on the view after the view
                            // is marked loaded.
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // Static images load without animation or placeholder, and only success marks an
            // AtmnImageView as loaded.
            ImageLoader.with(imageView.getContext())
                    .load(url)
                    .dontAnimate()
                    .noPlaceholder()
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View start) {

                        }

                        @Override
                        public void onLoadFailed(View failed, String path, String error) {

                        }

                        @Override
                        public void onLoadSuccessed(View suc, String path, Object obj) {
                            if (suc instanceof AtmnImageView) {
                                ((AtmnImageView) suc).setImageLoaded();
                            }
                        }
                    })
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(final View targetView, String url) {
        ImageLoader.with(targetView.getContext()).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String path, String error) {

            }

            @Override
            public void onLoadSuccessed(View view, String path, Object obj) {
                // Only a Bitmap result is used. It is wrapped and set as the view's background
                // rather than as image content.
                if (obj != null && obj instanceof Bitmap) {
                    try {
                        BitmapDrawable drawable = new BitmapDrawable((Bitmap) obj);
                        // setBackground needs API 16, so on older devices the fetched bitmap is
                        // dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            targetView.setBackground(drawable);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }).fetch();
    }

    @Override
    public void loadImage(Context context, String url) {
        try {
            // Any exception from the preload is printed and swallowed, so the caller never sees a
            // failure.
            ImageLoader.with(context).load(url).resize(100, 100).preload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(Context context, String url, final AutumnImageLoader.AtmnImageListener listener) {
        // The engine listener is told only of the outcome. A result that is not a Bitmap is
        // reported as a failure.
        ImageLoader.with(context).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String path, String error) {
                listener.onLoadFailed();
            }

            @Override
            public void onLoadSuccessed(View view, String path, Object obj) {
                if (obj instanceof Bitmap) {
                    listener.onLoadSuccess((Bitmap) obj);
                } else {
                    listener.onLoadFailed();
                }
            }
        }).fetch();
    }

    /**
     * A null or finishing Activity counts as destroyed. isDestroyed is checked only on API 17 and
     * above, where it exists.
     */
    private boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}

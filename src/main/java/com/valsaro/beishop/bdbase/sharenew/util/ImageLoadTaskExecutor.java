/*
 * Loads queued images one after another and reports when the queue is done. addTask only appends;
 * loadNext fetches the head task through ImageLoader with the size option its type names, and the
 * result callback removes it and fetches the next. OnImageLoadListener hears onAllLoaded once the
 * list empties, or onError when a final task fails, which leaves that task at the head and ends
 * the chain.
 */
package com.valsaro.beishop.bdbase.sharenew.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadTaskExecutor {

    /**
     * A task stays in the list while it loads; the head is removed only after its result arrives.
     */
    private List<ImageLoadTask> pendingTasks = new ArrayList<>(0);
    private OnImageLoadListener listener;

    public void setListener(OnImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Appends without starting a load; type picks the ImageLoader size option and isFinalTask
     * decides whether failure halts the queue.
     */
    public void addTask(ImageView iv, String url, String type, boolean isFinalTask) {
        pendingTasks.add(new ImageLoadTask(iv, url, type, isFinalTask, null));
    }

    public void addTask(ImageView iv, String url, String type, boolean isFinalTask, OnSingleImageLoadListener singleListener) {
        pendingTasks.add(new ImageLoadTask(iv, url, type, isFinalTask, singleListener));
    }

    /**
     * Called on an empty list it fires onAllLoaded at once, so a poster with no images still
     * completes.
     */
    public void loadNext() {
        if (pendingTasks.size() == 0) {
            if (listener != null) {
                listener.onAllLoaded();
            }
        } else {
            // The head is read, not removed; callbacks continue the queue, so loadNext is only
            // needed to start it.
            final ImageLoadTask task = pendingTasks.get(0);
            ImageLoaderListener imageLoaderListener = new ImageLoaderListener() {

                @Override
                public void onLoadFailed(View view, String url, String error) {
                    // The per-task listener hears the failure first; a final task then reports
                    // onError and stays at the head, while a non-final task is dropped and loading
                    // moves on.
                    if (task.singleListener != null) {
                        task.singleListener.onFailed();
                    }
                    if (task.isFinal) {
                        if (listener != null) {
                            listener.onError();
                        }
                    } else {
                        removeTask(task);
                    }
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    // A non-Bitmap result is neither shown nor passed to singleListener, yet the
                    // task still counts as done.
                    if (result instanceof Bitmap) {
                        if (task.imageView != null) {
                            task.imageView.setImageBitmap((Bitmap) result);
                        }

                        if (task.singleListener != null) {
                            task.singleListener.onSuccess((Bitmap) result);
                        }
                    }
                    removeTask(task);
                }

                @Override
                public void onLoadStarted(View view) {
                    
                }
            };

            // type is compared by content; null or an unmatched name reaches the last branch, a
            // load with no size option. Example: MIDDLE calls middle() before fetch.
            if (TextUtils.equals(task.loaderType, ImageLoaderOptions.SMALL)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).small().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.AVATAR)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).avatar().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.SQUARE)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).square().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.MIDDLE)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).middle().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.LARGE)) {
                    ImageLoader.with(AppGlobals.getApplication()).load(task.url).large().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.ORIGINAL)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).original().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.BANNER)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).banner().listener(imageLoaderListener).fetch();
            } else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.SQUARE)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).square().listener(imageLoaderListener).fetch();
            }else if (TextUtils.equals(task.loaderType, ImageLoaderOptions.FULL_SCREEN)) {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).fullScreen().listener(imageLoaderListener).fetch();
            } else {
                ImageLoader.with(AppGlobals.getApplication()).load(task.url).listener(imageLoaderListener).fetch();
            }
        }
    }

    /**
     * remove finds the task by identity, as ImageLoadTask keeps Object's equals; the next head is
     * fetched from inside the previous result callback.
     */
    private void removeTask(ImageLoadTask task) {
        pendingTasks.remove(task);

        if (pendingTasks.size() == 0) {
            if (listener != null) {
                listener.onAllLoaded();
            }
        } else {
            loadNext();
        }
    }

    /**
     * One queued request; imageView may be null, and then only singleListener receives the bitmap.
     */
    private class ImageLoadTask {
        ImageView imageView;

        String url;

        String loaderType;

        // when set, a failed load stops the queue and reports an error
        boolean isFinal;

        OnSingleImageLoadListener singleListener;

        public ImageLoadTask(ImageView imageView, String url, String loaderType, boolean isFinal, OnSingleImageLoadListener singleListener) {
            this.imageView = imageView;
            this.url = url;
            this.loaderType = loaderType;
            this.isFinal = isFinal;
            this.singleListener = singleListener;
        }
    }

    public interface OnImageLoadListener {
        void onAllLoaded();

        void onError();
    }

    /**
     * Per-image outcome, delivered before the task is removed or the queue stops.
     */
    public interface OnSingleImageLoadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }
}

/*
 * Downloads an image URL through the image loader, writes the decoded Bitmap to the file path
 * given at construction, and reports the result to the queue through notifySuccess with the saved
 * absolute path or through notifyFailure. The URL comes in as the argument to execute, and the
 * target path is fixed for the life of the task.
 */
package com.valsaro.beishop.bdbase.sharenew.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.ImageUtils;
import com.valsaro.beishop.bdbase.share.view.AsyncTaskQueue;

import java.io.File;

public class ShareImageLoadTask extends AsyncTaskQueue.Task<String, String> {

    private Context context;
    private String filePath;

    public ShareImageLoadTask(Context context, String input, String filePath) {
        super(input);
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void execute(final String imgUrl) {
        ImageDisplayConfig config = ImageLoader.with(context);
        // The static sKeepOriginal flag is read on each execute call, so changing it affects tasks
        // that start afterwards.
        if (ImageDisplayConfig.sKeepOriginal)
            config.original();
        config.load(imgUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String message) {
                notifyFailure();
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object info) {
                // A null or non-Bitmap result counts as failure, and so does a failed save. Each
                // branch ends in exactly one notify call.
                if (info != null && info instanceof Bitmap) {
                    File file = new File(filePath);
                    if (ImageUtils.saveBitmap((Bitmap) info, file))
                        notifySuccess(file.getAbsolutePath());
                    else
                        notifyFailure();
                } else {
                    notifyFailure();
                }
            }
        }).fetch();
    }

}

/*
 * Queue task that loads an image URL, draws the watermark list onto it, writes the result as a
 * JPEG into the external cache directory and reports that file path. In AsyncTaskQueue terms the
 * URL is the param and the path is the result. Each failure, whether the load, the watermarking
 * returning null or the save, calls notifyFailure and so stops the queue.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.ImageUtils;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;

import java.io.File;
import java.util.List;

/**
 * 图片水印任务
 */
public class WatermarkImageTask extends AsyncTaskQueue.Task<String, String> {

    private Context context;

    /**
     * 水印列表
     */
    private List<WaterMark> waterMarks;

    public WatermarkImageTask(Context context, String imgUrl, List<WaterMark> waterMarks) {
        super(imgUrl);
        this.context = context;
        this.waterMarks = waterMarks;
    }

    @Override
    public void execute(String imgUrl) {
        ImageDisplayConfig config = ImageLoader.with(context);
        if (ImageDisplayConfig.sDefaultOptionsEnabled) {
            config.defaultPlaceholder();
        }
        config.load(imgUrl)
                .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String error) {
                        notifyFailure();
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object object) {
                        // The loaded object is cast to Bitmap before the watermarks are drawn on
                        // it.
                        Bitmap watermarkBitmap = BdBitmapUtils.addWaterMarks((Bitmap) object, waterMarks);
                        if (watermarkBitmap != null) {
                            // 图片缓存至缓存目录
                            File cacheImageFile = new File(context.getExternalCacheDir(), "water_mark_pic_" + System.currentTimeMillis() + ".jpg");
                            boolean savedSuccess = ImageUtils.saveBitmap(watermarkBitmap, cacheImageFile);
                            if (savedSuccess) {
                                notifySuccess(cacheImageFile.getAbsolutePath());
                            } else {
                                notifyFailure();
                            }
                        } else {
                            notifyFailure();
                        }
                    }
                })
                .start();
    }

}

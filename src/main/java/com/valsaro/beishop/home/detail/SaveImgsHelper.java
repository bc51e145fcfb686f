/*
 * Downloads a list of material images, optionally stamps a watermark on each, and saves them to
 * storage, reporting start and overall success through SaveImgStateListener. The caller sets a
 * listener and calls requestStoragePermission. The host activity's permission check then calls
 * execute, which queues one ImageSaveTask per image on a single-thread executor. Each task marks
 * its model as executed and calls notifyIfAllSaved, which fires onFinish once every model is
 * marked.
 */
package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtMaterialImageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveImgsHelper implements PermissionListener {
    private static final int ATTR_MAX_THREADS = 5;
    /**
     * Static, so the completion check is serialized across all helper instances, not only this
     * one.
     */
    private static final Object lock = new Object();

    private Context context;
    private boolean addWatermark;
    private String watermarkText;
    private ExecutorService Executor;
    /**
     * A list owned by the helper and filled from the constructor argument, so later changes to the
     * caller's list do not change what is saved.
     */
    private List<PdtMaterialImageModel> imageModels = new ArrayList<>();
    /**
     * Starts true and is only ever set to false, by a failing task; onFinish reports its value.
     */
    private boolean allSucceeded = true;
    private SaveImgStateListener listener;

    /**
     * @param context       上下文
     * @param imageModels   待下载素材列表
     * @param addWatermark  是否添加水印
     * @param watermarkText 水印内容
     */
    public SaveImgsHelper(Context context, List<PdtMaterialImageModel> imageModels,
                          boolean addWatermark, String watermarkText) {

        this.context = context;
        this.imageModels.clear();
        if (imageModels != null && !imageModels.isEmpty()) {
            this.imageModels.addAll(imageModels);
        }
        Executor = Executors.newSingleThreadExecutor();
        this.addWatermark = addWatermark;
        this.watermarkText = watermarkText;
    }

    public void setListener(SaveImgStateListener listener) {
        this.listener = listener;
    }


    //保存所有的图片,申请存储权限
    public void requestStoragePermission() {
        // If the context does not implement PermissionCheckListener, nothing happens: no save
        // starts and the listener is not called.
        if (context instanceof PermissionCheckListener) {
            PermissionCheckListener listener = (PermissionCheckListener) context;
            listener.startPermissionCheck(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    private void notifyIfAllSaved() {
        synchronized (lock) {
            // Returns early while any model is still unmarked, so only the call that finds all of
            // them marked reports onFinish.
            for (PdtMaterialImageModel model : imageModels) {
                if (!model.isSaveImgTaskExecuted) {
                    return;
                }
            }
            if (listener != null) {
                listener.onFinish(allSucceeded);
            }
        }
    }

    private void markSaved(final PdtMaterialImageModel model) {
        if (model != null) {
            model.isSaveImgTaskExecuted = true;
        }
    }

    private void saveAllImages() {
        // An empty list reports onFinish(false) without calling onStart.
        if (null == imageModels || imageModels.isEmpty()) {
            if (listener != null) {
                listener.onFinish(false);
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }

        // Tasks run one at a time, in list order, on the single executor thread.
        for (final PdtMaterialImageModel model : imageModels) {
            ImageSaveTask task = new ImageSaveTask(model);
            Executor.execute(task);
        }
    }

    @Override
    public void execute() {
        saveAllImages();
    }

    @Override
    public void showDenied() {
        // Both denial callbacks cast the context to BdBaseActivity, so the context must be one.
        PermissionsHelper.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage);
    }

    public interface SaveImgStateListener {
        void onStart();

        void onFinish(boolean isAllSuccess);
    }

    //图片下载和存储保存的线程
    private class ImageSaveTask implements Runnable {
        private PdtMaterialImageModel model;

        public ImageSaveTask(PdtMaterialImageModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            // Loads the image on the executor thread. A null drawable leaves bitmap null, which
            // counts as a failure below.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageLoader.with(context)
                    .load(model.img)
                    .getDrawable();
            if (null != bitmapDrawable) {
                bitmap = bitmapDrawable.getBitmap();
                //添加水印
                if (addWatermark) {
                    List<WaterMark> mWaterMarkBitmap = BdBitmapUtils.createWaterMarks(context, watermarkText);
                    bitmap = BdBitmapUtils.addWaterMarks(bitmap, mWaterMarkBitmap);
                }
            }

            boolean isSaveFailed = true;
            if (bitmap != null) {
                isSaveFailed = !BdUtils.saveBitmapAs(context, bitmap, generateImagePath());
            }
            // Failures are marked on the executor thread, while successes are marked on the
            // current activity's UI thread. Either way the model is marked before the completion
            // check.
            if (isSaveFailed) {
                allSucceeded = false;
                markSaved(model);
                notifyIfAllSaved();

            } else {
                AppGlobals.getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        markSaved(model);
                        notifyIfAllSaved();
                    }
                });
            }
        }


        private String generateImagePath() {
            //使用当前时间加对象标识作为图片名称
            long timeMillis = System.currentTimeMillis();
            String suffix = this.toString();
            suffix = suffix.substring(suffix.indexOf("@"));
            String path = timeMillis + suffix + ".jpg";
            LogUtils.d("generateImgPath", path);
            return path;
        }
    }
}

/*
 * Copies a list of image and video URLs to local storage on a background thread and reports start
 * and completion to a SaveFileStateListener. Callers set the URLs, then call
 * requestStoragePermission, which hands this object to the context's permission check. Saving
 * starts from execute, which queues one SaveImageTask per model on a single-thread executor. Each
 * task calls the subclass's saveFile, marks its model as done, then posts notifyIfAllSaved to the
 * current activity's UI thread. The listener hears saveComplete once, after the last model is
 * marked done.
 */
package com.valsaro.beishop.bdbase.save;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @des: 保存文件
 */
public abstract class BaseSaveFileHelper implements PermissionListener {

    private static final int MAX_SAVE_TASKS = 5;
    /**
     * Static, so the completion checks of every helper instance share one monitor.
     */
    private static final Object lock = new Object();

    /**
     * Starts true and is only ever set to false, by any task whose saveFile fails; it is passed to
     * saveComplete.
     */
    protected boolean allSaved = true;//是否全部保存成功
    protected Context context;
    private ExecutorService executor;
    private List<SaveFileModel> saveFileModels = new ArrayList<>();
    private SaveFileStateListener stateListener;
    /**
     * Keeps saveComplete to a single call per run even if several UI-thread posts find every model
     * done.
     */
    private boolean completeNotified = false;

    protected BaseSaveFileHelper(Context context) {
        this.context = context;
        // One worker thread, so saveFile calls run one after another in list order.
        executor = Executors.newSingleThreadExecutor();
    }

    public void setImageUrls(List<String> imgUrlList) {
        setImageAndVideoUrls(imgUrlList, null);
    }

    /**
     * Replaces the whole list: images first, then videos flagged isVideo. Null or empty lists add
     * nothing.
     */
    public void setImageAndVideoUrls(List<String> imgUrlList, List<String> videoUrlList) {
        saveFileModels.clear();
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            for (String imgUrl : imgUrlList) {
                // 协议相对地址补全 http 头
                if (imgUrl.startsWith("//") && !imgUrl.startsWith("///")) {
                    imgUrl = "http:" + imgUrl;
                }
                SaveFileModel model = new SaveFileModel(imgUrl);
                saveFileModels.add(model);
            }
        }

        if (videoUrlList != null && !videoUrlList.isEmpty()) {
            for (String videoUrl : videoUrlList) {
                // 协议相对地址补全 http 头
                if (videoUrl.startsWith("//") && !videoUrl.startsWith("///")) {
                    videoUrl = "http:" + videoUrl;
                }
                SaveFileModel model = new SaveFileModel(videoUrl);
                model.isVideo = true;
                saveFileModels.add(model);
            }
        }
    }

    public BaseSaveFileHelper(Context context, List<String> imgUrlList) {
        this(context);
        setImageUrls(imgUrlList);
    }

    public BaseSaveFileHelper(Context context, List<String> picUrlList, List<String> videoUrlList) {
        this(context);
        setImageAndVideoUrls(picUrlList, videoUrlList);
    }

    public void setStateListener(SaveFileStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void requestStoragePermission() {
        // If the context does not implement PermissionCheckListener, nothing happens and saving
        // never starts.
        if (context instanceof PermissionCheckListener) {
            ((PermissionCheckListener) context).startPermissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void notifyIfAllSaved() {
        synchronized (BaseSaveFileHelper.lock) {
            // Any model whose task has not run yet means the run is unfinished, so this returns
            // without notifying.
            for (SaveFileModel model : saveFileModels) {
                if (!model.isSaveImgTaskExecuted) {
                    return;
                }
            }

            if (completeNotified) {
                return;
            }
            completeNotified = true;
            if (stateListener != null) {
                stateListener.saveComplete(allSaved);
            }
        }
    }

    protected void updateImgSaveState(SaveFileModel model) {
        if (model != null) {
            model.isSaveImgTaskExecuted = true;
        }
    }

    private void startSaving() {
        // With nothing to save, the listener gets saveComplete(false) without a saveStart first.
        if (saveFileModels == null || saveFileModels.isEmpty()) {
            if (stateListener != null) {
                stateListener.saveComplete(false);
            }
            return;
        }
        if (stateListener != null) {
            stateListener.saveStart();
        }
        // Reset before any task is queued, so the notify posted by the last task of this run can
        // fire.
        completeNotified = false;

        for (SaveFileModel model : saveFileModels) {
            if (model != null) {
                executor.execute(new SaveImageTask(model));
            }
        }
    }

    @Override
    public void execute() {
        // PermissionListener callback; startPermissionCheck receives this object from
        // requestStoragePermission.
        startSaving();
    }

    @Override
    public void showDenied() {
        // Requires the context to be a BdBaseActivity, or the cast throws ClassCastException.
        PermissionsHelper.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage);
    }

    /**
     * Runs on the executor thread. It returns true only when the model's file was stored.
     */
    protected abstract boolean saveFile(SaveFileModel model);

    private class SaveImageTask implements Runnable {

        private SaveFileModel model;

        public SaveImageTask(SaveFileModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            if (!saveFile(model)) {
                // Written from the worker thread; the UI-thread check reads it when it reports
                // completion.
                allSaved = false;
            }

            // The model must be marked done before the post below, or the completion check would
            // still find it pending.
            updateImgSaveState(model);

            Activity activity = AppGlobals.getCurrentActivity();
            // Moves the completion check onto the UI thread of whichever activity is current when
            // this task finishes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyIfAllSaved();
                }
            });
        }
    }

    public interface SaveFileStateListener {
        void saveStart();
        void saveComplete(boolean isAllSuccess);
    }
}

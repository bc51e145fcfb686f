package com.valsaro.minebex.upload.listener;

import com.valsaro.minebex.upload.model.UploadResult;

/**
 * Told how an upload goes. Called on the thread the upload runs on.
 */
public interface UploadListener {
    void onStart();

    /**
     * @param progress 0 to 1
     */
    void onProgress(float progress);

    void onSuccess(UploadResult result);

    void onError(Exception e);

    void onCancel();
}

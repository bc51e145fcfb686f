/*
 * Receives a video edit's start, its percentage progress, the output path on success, or an
 * integer error code.
 */
package com.valsaro.beishop.bdbase.utils.video;

public interface VideoEditCallback {
    void onStart();

    void onProgress(int percent);

    public void onSuccess(String path);

    public void onError(int errorCode);
}

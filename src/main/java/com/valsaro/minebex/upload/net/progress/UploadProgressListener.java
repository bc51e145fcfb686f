package com.valsaro.minebex.upload.net.progress;

/**
 * Told as the bytes of a request body are written.
 */
public interface UploadProgressListener {
    void onProgress(long written, long total);
}

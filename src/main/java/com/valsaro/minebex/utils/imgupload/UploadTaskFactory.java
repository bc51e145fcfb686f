package com.valsaro.minebex.utils.imgupload;

import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;

/**
 * Makes the upload task (storage backend) for one upload.
 */
public interface UploadTaskFactory {

    UploadTask createTask(UploadParams uploadParams);
}

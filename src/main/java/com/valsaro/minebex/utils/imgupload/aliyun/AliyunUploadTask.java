package com.valsaro.minebex.utils.imgupload.aliyun;

import android.content.Context;

import com.valsaro.minebex.model.YunUploadParam;
import com.valsaro.minebex.model.net.request.GetYunUploadParamRequest;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.imgupload.UploadTask;

/**
 * Upload to Aliyun OSS: a form post with the fields the backend signed.
 */
public class AliyunUploadTask extends UploadTask {

    public AliyunUploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        super(uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
    }

    public AliyunUploadTask(Context context, String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        super(context, uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
    }

    public AliyunUploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, int maxCount, ImageUploadHelper.UploadMutipleListener uploadListener) {
        super(uploadPath, maxWidth, maxHeight, bucket, saveKey, maxCount, uploadListener);
    }

    @Override
    protected Object requestYunParams() {
        return new GetYunUploadParamRequest("minebex.outer.aliyun.param.get")
                .setUpsign(context, maxHeight, bucket, uploadPath).execute();
    }

    @Override
    protected boolean upload(String filePath, Object params) throws Exception {
        return uploadForm(filePath, (YunUploadParam) params, "oss");
    }

    @Override
    protected void setSuccessFilePathAndUri() {
        successFilePath = ((YunUploadParam) yunParam).file;
        successUri = ((YunUploadParam) yunParam).uri;
    }
}

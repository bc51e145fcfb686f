package com.valsaro.minebex.utils.imgupload.txyun;

import android.content.Context;

import com.valsaro.minebex.model.YunUploadParam;
import com.valsaro.minebex.model.net.request.GetYunUploadParamRequest;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.imgupload.UploadTask;

/**
 * Upload to Tencent COS: a form post with the fields the backend signed.
 */
public class TxyunUploadTask extends UploadTask {

    public TxyunUploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        super(uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
    }

    public TxyunUploadTask(Context context, String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        super(context, uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
    }

    public TxyunUploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, int maxCount, ImageUploadHelper.UploadMutipleListener uploadListener) {
        super(uploadPath, maxWidth, maxHeight, bucket, saveKey, maxCount, uploadListener);
    }

    @Override
    protected Object requestYunParams() {
        return new GetYunUploadParamRequest("minebex.outer.txyun.param.get")
                .setUpsign(context, maxHeight, bucket, uploadPath).execute();
    }

    @Override
    protected boolean upload(String filePath, Object params) throws Exception {
        return uploadForm(filePath, (YunUploadParam) params, "cos");
    }

    @Override
    protected void setSuccessFilePathAndUri() {
        successFilePath = ((YunUploadParam) yunParam).file;
        successUri = ((YunUploadParam) yunParam).uri;
    }
}

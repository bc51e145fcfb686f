package com.valsaro.minebex.model.net.request;

import android.content.Context;

import com.valsaro.minebex.model.YunUploadParam;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * Fetches the signed form for uploading one file to Tencent COS or Aliyun OSS (the api method
 * names the storage).
 */
public class GetYunUploadParamRequest extends BaseApiRequest<YunUploadParam> {

    public GetYunUploadParamRequest(String apiMethod) {
        setApiMethod(apiMethod);
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The signed upload description, in the same form as the Upyun one.
     */
    public GetYunUploadParamRequest setUpsign(Context context, int maxHeight, String bucket, String uploadPath) {
        mContext = context == null ? null : context.getApplicationContext();
        mEntityParams.put("upsign", SecurityUtils.encrypt(
                String.format("%s;%s;%d;%s", bucket, uploadPath, maxHeight, ".jpg")));
        return this;
    }
}

package com.valsaro.minebex.model.net.request;

import android.content.Context;

import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * Fetches the policy and signature for uploading one image to an Upyun bucket.
 */
public class GetUpyunParamRequest extends BaseApiRequest<UpyunParam> {

    public GetUpyunParamRequest() {
        setApiMethod("minebex.outer.upyun.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The signed upload description: where in which bucket the image goes and its largest height.
     */
    public GetUpyunParamRequest setUpsign(Context context, int maxHeight, String bucket, String uploadPath) {
        mContext = context == null ? null : context.getApplicationContext();
        mEntityParams.put("upsign", SecurityUtils.encrypt(
                String.format("%s;%s;%d;%s", bucket, uploadPath, maxHeight, ".jpg")));
        return this;
    }
}

/*
 * Builds a POST call to the gateway that asks for image upload parameters. Its only entity field,
 * upsign, is an encrypted text made from the target path, the two size values of the local image
 * and a fixed .jpg suffix.
 */
package com.valsaro.minebex.upload.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.model.UpyunParam;
import com.valsaro.minebex.upload.util.UploadUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class UpyunImageParamGetRequest extends BaseApiRequest<UpyunParam> {

    public UpyunImageParamGetRequest(String path, String filePath) {
        int[] wh = UploadUtils.getImageSize(filePath);
        setApiMethod("minebex.outer.upyun.param.get");
        try {
            // For path a/b and size values 640 and 480, the text before encryption is
            // a/b;640;480;.jpg. If encryption throws, upsign is never put.
            mEntityParams.put("upsign", SecurityUtils.encrypt(String.format("%s;%d;%d;%s", path, wh[0], wh[1], ".jpg")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "http://api.mall.example/gateway/route";
    }
}

/*
 * Configures a POST request for the "beidian.fanli.tbk.auth.check" API with no parameters of its
 * own, and its response is parsed into PdtCheckTaoboAuthModel.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.fanli.bean.PdtCheckTaoboAuthModel;

/**
 * 淘宝授权校验
 */

public class ProductCheckTaoboAuthRequest extends BaseApiRequest<PdtCheckTaoboAuthModel> {

    public ProductCheckTaoboAuthRequest() {
        setApiMethod("beidian.fanli.tbk.auth.check");
        setRequestType(NetRequest.RequestType.POST);
    }

}

/*
 * Configures a POST request for the "beidian.fanli.pdd.getAuthority" API with no parameters of its
 * own, and its response is parsed into PdtCheckPddAuthModel.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.fanli.bean.PdtCheckPddAuthModel;

/**
 * 拼多多授权校验
 */
public class ProductCheckPddAuthRequest extends BaseApiRequest<PdtCheckPddAuthModel> {

    public ProductCheckPddAuthRequest() {
        setApiMethod("beidian.fanli.pdd.getAuthority");
        setRequestType(NetRequest.RequestType.POST);
    }
}

/*
 * POST request to beidian.fanli.tbk.auth.check that sends no parameters of its own and parses the
 * reply into PdtCheckAuthModel.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.store.home.model.PdtCheckAuthModel;

public class ProductCheckAuthRequest extends BaseApiRequest<PdtCheckAuthModel> {
    public ProductCheckAuthRequest() {
        setApiMethod("beidian.fanli.tbk.auth.check");
        setRequestType(NetRequest.RequestType.POST);
    }
}

/*
 * Prepares a POST to minebex.cart.invalid.clear whose only body field is cart_ids, set through the
 * chaining setter setCartIds before sending; the reply is read as CommonData.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ClearInvalidRequest extends BaseApiRequest<CommonData> {
    public ClearInvalidRequest() {
        setApiMethod("minebex.cart.invalid.clear");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ClearInvalidRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }
}

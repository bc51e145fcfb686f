/*
 * Prepares a POST to minebex.cart.del for one cart entry. The setters add body fields and return
 * this for chaining.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.UpdateProductModle;

public class DelProductRequest extends BaseApiRequest<UpdateProductModle> {
    public DelProductRequest() {
        setApiMethod("minebex.cart.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Both overloads write the same cart_id key, one as a number and one as text, so the caller
     * chooses which form is sent.
     */
    public DelProductRequest setCartId(int cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    public DelProductRequest setCartId(String cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    public DelProductRequest setRetryTime(int alipaySwitchCounter) {
        mEntityParams.put("retry_time", alipaySwitchCounter);
        return this;
    }
}

/*
 * Prepares a POST to minebex.cart.update that changes one cart entry. setCartId, setNum and
 * setRetryTime each add a body field and return this for chaining.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.UpdateProductModle;

public class UpdProductRequest extends BaseApiRequest<UpdateProductModle> {

    public int num;
    public Product product;

    public UpdProductRequest() {
        setApiMethod("minebex.cart.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdProductRequest setCartId(int cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    public UpdProductRequest setNum(int num) {
        // The new count is sent as given, with no check for zero or negative values.
        mEntityParams.put("num", num);
        return this;
    }

    public UpdProductRequest setRetryTime(int alipaySwitchCounter) {
        mEntityParams.put("retry_time", alipaySwitchCounter);
        return this;
    }
}

package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.C2COrderList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * A page of the orders between the user and a chat partner, bought or sold by the user.
 */
public class GetC2COrderRequest extends BaseApiRequest<C2COrderList> {

    public GetC2COrderRequest() {
        setApiMethod("minebex.im.order.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * The chat partner.
     */
    public GetC2COrderRequest setUid(String uid) {
        mUrlParams.put("uid", uid);
        return this;
    }

    /**
     * Orders the user bought or sold (the order list's type).
     */
    public GetC2COrderRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }

    public GetC2COrderRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetC2COrderRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}

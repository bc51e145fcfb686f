/*
 * Builds a POST that adds one product to, or removes one from, the shop shelf. It picks the API
 * method from the action and sends the item id through mEntityParams.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 货架操作[添加] [移除]
 */
public class ProductAddRemoveRequest extends BaseApiRequest<CommonData> {
    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;

    public ProductAddRemoveRequest() {
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Any value other than ACTION_ADD or ACTION_REMOVE leaves the API method as it was, and a new
     * instance has none set. setAction must therefore be called with one of the two constants
     * before sending.
     */
    public ProductAddRemoveRequest setAction(int action) {
        switch (action) {
            case ACTION_ADD:
                setApiMethod("beidian.shop.product.add");
                break;
            case ACTION_REMOVE:
                setApiMethod("beidian.shop.product.remove");
                break;
        }
        return this;
    }

    public ProductAddRemoveRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}

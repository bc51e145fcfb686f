/*
 * Builds a POST request that adds or removes a product, with the API method picked by setAction
 * and iid sent in the body.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductAddRemoveRequest extends BaseApiRequest<CommonData> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_REMOVE = 2;

    public ProductAddRemoveRequest() {
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The constructor sets no API method, so setAction must be called; for example, setAction(2)
     * selects the remove method.
     */
    public ProductAddRemoveRequest setAction(int action) {
        switch (action) {
            case TYPE_ADD:
                setApiMethod("beidian.shop.product.add");
                break;
            case TYPE_REMOVE:
                setApiMethod("beidian.shop.product.remove");
                break;
            // Any other value leaves the API method as it was.
            default:
                break;
        }
        return this;
    }

    public ProductAddRemoveRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}

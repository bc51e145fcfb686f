/*
 * Builds a POST request to "beifanli.item.collection.update" whose fields go into mEntityParams,
 * and the response is read as CommonData. Callers chain setItemId, setPlatform and setCollect,
 * each returning this, before sending.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductCollectRequest extends BaseApiRequest<CommonData> {

    public ProductCollectRequest() {
        setApiMethod("beifanli.item.collection.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ProductCollectRequest setItemId(String itemId) {
        mEntityParams.put("itemId", itemId);
        return this;
    }

    public ProductCollectRequest setPlatform(int platform) {
        mEntityParams.put("platform", platform);
        return this;
    }

    public ProductCollectRequest setCollect(boolean collect) {
        mEntityParams.put("opType", collect ? 1 : 0);//0:取消 1:收藏
        return this;
    }
}

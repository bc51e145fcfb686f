/*
 * POST request that pins or unpins one shop product by iid, and parses the reply as CommonData.
 */
package com.valsaro.beishop.store.manager.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * @description 商品置顶/取消置顶
 */
public class ShopProductSetTopRequest extends PageRequest<CommonData> {

    public ShopProductSetTopRequest(int iid, boolean isTop) {
        // The flag picks the API method: true sends "toTop" and false sends "unTop". Both cases
        // send the same iid body.
        if (isTop) {
            setApiMethod("beidian.shop.product.toTop");
        } else {
            setApiMethod("beidian.shop.product.unTop");
        }

        mEntityParams.put("iid", iid);
        setRequestType(NetRequest.RequestType.POST);
    }
}

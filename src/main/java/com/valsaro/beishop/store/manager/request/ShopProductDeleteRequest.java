/*
 * POST request that deletes one shop product. It calls "beidian.shop.product.delete" with the
 * item's iid in the entity body and parses the reply as CommonData.
 */
package com.valsaro.beishop.store.manager.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * @description 店铺商品 删除
 */
public class ShopProductDeleteRequest extends PageRequest<CommonData> {

    public ShopProductDeleteRequest(int iid) {
        setApiMethod("beidian.shop.product.delete");
        mEntityParams.put("iid", iid);
        setRequestType(NetRequest.RequestType.POST);
    }
}

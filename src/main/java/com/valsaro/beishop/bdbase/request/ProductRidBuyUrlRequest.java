/*
 * Builds a POST request that sends a click URL and item fields in the body and gets back a
 * ProductRidUrlResponse. Every setter writes one body field and returns this, so calls chain in
 * any order.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.model.ProductRidUrlResponse;

/**
 * 获取RID转化后的URL Request
 */

public class ProductRidBuyUrlRequest extends BaseApiRequest<ProductRidUrlResponse>{
    public ProductRidBuyUrlRequest() {
        setApiMethod("beidian.fanli.tbk.target.click");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ProductRidBuyUrlRequest setClickUrl(String url) {
        // The URL is stored under click_url as given, with no encoding or check.
        mEntityParams.put("click_url", url);
        return this;
    }

    /**
     * 商品itemId
     */
    public ProductRidBuyUrlRequest setItemId(String itemId) {
        mEntityParams.put("itemId", itemId);
        return this;
    }

    /**
     * 商品item_id
     */
    public ProductRidBuyUrlRequest setItemIdRaw(String itemId) {
        // This uses the key item_id, which is separate from the itemId key that setItemId writes,
        // so calling both sends both fields.
        mEntityParams.put("item_id", itemId);
        return this;
    }

    public ProductRidBuyUrlRequest setTlj(boolean isTlj){
        // The flag is sent as a boolean under isTlj.
        mEntityParams.put("isTlj", isTlj);
        return this;
    }

    /**
     * The value is sent unchanged under platform_source.
     */
    public ProductRidBuyUrlRequest setPlatformSource(String platformSource){
        mEntityParams.put("platform_source", platformSource);
        return this;
    }

    /**
     * The scene the purchase link is opened from.
     */
    public ProductRidBuyUrlRequest setScene(String scene) {
        // The value is sent unchanged under scene.
        mEntityParams.put("scene", scene);
        return this;
    }
}

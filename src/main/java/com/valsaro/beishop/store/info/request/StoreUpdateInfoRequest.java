/*
 * Builds a POST to the shop info update API method with a CommonData response. Each setter adds
 * one field to mEntityParams and returns this, so callers can chain only the fields they change.
 * Fields that are never set are not added by this class.
 */
package com.valsaro.beishop.store.info.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class StoreUpdateInfoRequest extends BaseApiRequest<CommonData> {
    public StoreUpdateInfoRequest() {
        setApiMethod("beidian.shop.info.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public StoreUpdateInfoRequest setShopCard(String url) {
        // The value is stored exactly as given, with no check for null or an empty url.
        mEntityParams.put("shop_card", url);
        return this;
    }

    public StoreUpdateInfoRequest setShopBanner(String url) {
        mEntityParams.put("shop_banner", url);
        return this;
    }

    public StoreUpdateInfoRequest setShopAvatar(String url) {
        mEntityParams.put("shop_avatar", url);
        return this;
    }

    public StoreUpdateInfoRequest setShopDesc(String desc) {
        mEntityParams.put("shop_desc", desc);
        return this;
    }

    public StoreUpdateInfoRequest setShopName(String name) {
        mEntityParams.put("shop_name", name);
        return this;
    }

}

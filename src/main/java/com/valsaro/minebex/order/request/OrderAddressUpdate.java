/*
 * Builds a POST that asks to change an order's delivery address, filled through one of two setters
 * that both write into the request body.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 修改订单收货地址
 */
public class OrderAddressUpdate extends BaseApiRequest<CommonData> {
    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.trade.order.address.modify.apply");
    }

    /**
     * This is the minimal form: the order id plus the id of an existing address.
     */
    public void setAddressIdForOrder(long addrId, String oid) {
        mEntityParams.put("oid", oid);
        mEntityParams.put("address_id", addrId);
    }

    /**
     * This is the full form: the transaction id plus every field of the address, sharing the
     * address_id key with the minimal form. The address must not be null, since its fields are
     * read directly.
     */
    public void applyAddress(Address address, String transactionId) {
        mEntityParams.put("tid", transactionId);
        mEntityParams.put("address_id", address.mId);
        mEntityParams.put("receiver_name", address.mName);
        mEntityParams.put("receiver_phone", address.mPhone);
        mEntityParams.put("province", address.mProvinceId);
        mEntityParams.put("city", address.mCityId);
        mEntityParams.put("area", address.mAreaId);
        mEntityParams.put("address", address.mDetail);
    }
}

/*
 * POST request applying to change the shipping address of an order. The body can be filled in two
 * ways: setTradeAddressId sends a trade id with a stored address id, while setOrderAddress sends
 * an order id with the receiver name, phone, region ids and detail text copied from an Address.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 更改订单中的发货地址
 *
 */
public class OrderAddressUpdate extends BaseApiRequest<CommonData> {

    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.trade.order.address.modify.apply");
    }

    public void setTradeAddressId(long addressId, String tid) {
        mEntityParams.put("tid", tid);
        mEntityParams.put("address_id", addressId);
    }

    /**
     * Unlike the add and update requests, this sends no town or zip; the region stops at the area
     * id.
     */
    public void setOrderAddress(Address address, String oid) {
        mEntityParams.put("oid", oid);
        mEntityParams.put("address_id", address.mId);
        mEntityParams.put("receiver_name", address.mName);
        mEntityParams.put("receiver_phone", address.mPhone);
        mEntityParams.put("province", address.mProvinceId);
         mEntityParams.put("city", address.mCityId);
        mEntityParams.put("area", address.mAreaId);
        mEntityParams.put("address", address.mDetail);
    }

}

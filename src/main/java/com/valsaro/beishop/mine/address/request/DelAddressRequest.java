/*
 * POST request to the address-delete API method. setAddressId puts the id under the aid body key;
 * if it is not called, no aid is sent.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除收货地址
 *
 */
public class DelAddressRequest extends BaseApiRequest<CommonData> {

    public DelAddressRequest() {
        setApiMethod("minebex.user.address.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setAddressId(int id) {
        mEntityParams.put("aid", id);
    }
}

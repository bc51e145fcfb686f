/*
 * Builds a POST call to the address-add API method and fills its body from an Address. Until
 * setAddressParams is called, none of the address fields are put.
 */
package com.valsaro.beishop.mine.address.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;

/**
 * 添加收货地址请求
 *
 */
public class AddAddressRequest extends BaseApiRequest<AddressUpdateData> {

    public AddAddressRequest() {
        setApiMethod("minebex.user.address.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Copies each address field to its body key one to one. zip is put only when it is non-empty,
     * so a blank postcode is left out instead of being sent as an empty value.
     */
    public void setAddressParams(Address address) {
        mEntityParams.put("aid", address.mId);
        mEntityParams.put("name", address.mName);
                mEntityParams.put("tel", address.mPhone);
        mEntityParams.put("province", address.mProvinceId);
              mEntityParams.put("city", address.mCityId);
                mEntityParams.put("area", address.mAreaId);
        mEntityParams.put("town", address.mTownId);
        mEntityParams.put("address", address.mDetail);
        if (!TextUtils.isEmpty(address.mZip)) {
        mEntityParams.put("zip", address.mZip);
        }
        mEntityParams.put("is_default", address.mIsDefault);
    }
}

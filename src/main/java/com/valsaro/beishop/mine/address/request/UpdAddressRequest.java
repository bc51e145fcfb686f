/*
 * POST request to the address-update API method, decoded into AddressUpdateData. setAddressParams
 * fills the body from an Address, and aid names the record to change.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;

/**
 * 编辑收获地址
 *
 */
public class UpdAddressRequest extends BaseApiRequest<AddressUpdateData> {

    public UpdAddressRequest() {
        setApiMethod("minebex.user.address.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setAddressParams(Address address) {
        mEntityParams.put("aid", address.mId);
        mEntityParams.put("name", address.mName);
                mEntityParams.put("tel", address.mPhone);
        mEntityParams.put("province", address.mProvinceId);
              mEntityParams.put("city", address.mCityId);
                mEntityParams.put("area", address.mAreaId);
        mEntityParams.put("town", address.mTownId);
        mEntityParams.put("address", address.mDetail);
       // Unlike AddAddressRequest, zip is put even when it is empty, so the key is present
       // whenever setAddressParams runs.
       mEntityParams.put("zip", address.mZip);
        mEntityParams.put("is_default", address.mIsDefault);
    }

}

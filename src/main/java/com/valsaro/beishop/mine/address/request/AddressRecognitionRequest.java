/*
 * GET request asking the smart-address API method to parse free-text address input. The text goes
 * into the address_detail query parameter when the request is built, so each instance carries one
 * string.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressRecognitionModel;

/**
 * 地址识别api
 */
public class AddressRecognitionRequest extends BaseApiRequest<AddressRecognitionModel> {

    public AddressRecognitionRequest(String addressDetail) {
        setApiMethod("beidian.smart.address.get");
        mUrlParams.put("address_detail", addressDetail);
        setRequestType(NetRequest.RequestType.GET);
    }
}

/*
 * Requests the home guide data, parsed into MyStoreGuideModel; it sets only the API method and
 * adds no parameters.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.detail.model.MyStoreGuideModel;

public class GetHomeGuideRequest extends BaseApiRequest<MyStoreGuideModel>{
    public GetHomeGuideRequest(){
        setApiMethod("beidian.home.guide.get");
    }
}

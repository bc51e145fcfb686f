package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Follows a brand from the brand-focus list.
 */
public class ConcernFollowRequest extends BaseApiRequest<CommonData> {

    public ConcernFollowRequest(int brandId, int sellerUid) {
        setApiMethod("beidian.airtemai.brandfocus.follow");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("brand_id", brandId);
        mEntityParams.put("seller_uid", sellerUid);
    }
}

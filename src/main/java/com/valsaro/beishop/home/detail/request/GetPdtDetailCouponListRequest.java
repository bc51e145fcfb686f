/*
 * Builds the coupon list request for the "beidian.item.coupon.list" API method, typed to
 * PdtDetailCouponListInfo. Each setter writes one URL parameter and returns this, so calls can be
 * chained. Both setIid overloads write the same iid key, one from an int and one from text;
 * setIids writes a separate iids key.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class GetPdtDetailCouponListRequest extends BdBaseRequest<PdtDetailCouponListInfo> {

    public GetPdtDetailCouponListRequest() {
        setApiMethod("beidian.item.coupon.list");
    }

    public GetPdtDetailCouponListRequest setIid(int iId){
        this.mUrlParams.put("iid",iId);
        return this;
    }

    /**
     * Text form of the item id, for callers that already hold it as a string; it writes the same
     * key as the int overload above.
     */
    public GetPdtDetailCouponListRequest setIid(String iId){
        this.mUrlParams.put("iid",iId);
        return this;
    }

    /**
     * Several item ids, comma separated; used instead of setIid.
     */
    public GetPdtDetailCouponListRequest setIids(String iids){
        this.mUrlParams.put("iids",iids);
        return this;
    }

    public GetPdtDetailCouponListRequest setUid(int uId){
        this.mUrlParams.put("uid",uId);
        return this;
    }

    public GetPdtDetailCouponListRequest setFromSource(int fromSource){
        this.mUrlParams.put("from_source",fromSource);
        return this;
    }

    public GetPdtDetailCouponListRequest setSellerUid(int sellerUid){
        this.mUrlParams.put("seller_uid", sellerUid);
        return this;
    }

    public GetPdtDetailCouponListRequest setBrandId(int brandId) {
        this.mUrlParams.put("brand_id", brandId);
        return this;
    }
}

/*
 * Request to beidian.item.stock.get whose reply is read into BdSku. All inputs go into URL
 * parameters, and no request type is set here.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class GetItemSKURequest extends BdBaseRequest<BdSku> {

    public GetItemSKURequest(){
        setApiMethod("beidian.item.stock.get");
    }

    public GetItemSKURequest setIid(int iid){
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetItemSKURequest setAddressId(int id){
        mUrlParams.put("address_id", id);
        return this;
    }

    /**
     * Returns void, unlike the iid and address setters, so it cannot sit inside a chain.
     */
    public void setProductDetailType(String type) {
        mUrlParams.put("product_detail_type", type);
    }

    public void setParticipationGroupCode(String participationGroupCode) {
        mUrlParams.put("participation_group_code", participationGroupCode);
    }

}

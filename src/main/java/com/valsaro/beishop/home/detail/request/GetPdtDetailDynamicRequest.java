/*
 * Builds the "beidian.item.detail.dynamic" request for one item, typed to PdtDetailDynamicInfo,
 * with optional source, detail type and group code URL parameters.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class GetPdtDetailDynamicRequest extends BdBaseRequest<PdtDetailDynamicInfo> {

    public GetPdtDetailDynamicRequest() {
        setApiMethod("beidian.item.detail.dynamic");
    }


    public GetPdtDetailDynamicRequest setIid(int iId) {
        this.mUrlParams.put("iid", iId);
        return this;
    }


    public GetPdtDetailDynamicRequest setFromSource(String fromSource) {
        this.mUrlParams.put("from_source", fromSource);
        return this;
    }

    /**
     * Returns void, unlike setIid and setFromSource, so it cannot sit inside a chain of setter
     * calls and needs its own statement.
     */
    public void setProductDetailType(String productDetailType) {
        this.mUrlParams.put("product_detail_type", productDetailType);
    }

    public void setParticipationGroupCode(String participationGroupCode) {
        this.mUrlParams.put("participation_group_code", participationGroupCode);
    }
}

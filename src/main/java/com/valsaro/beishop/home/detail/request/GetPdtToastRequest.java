/*
 * Builds the "beidian.item.toast.get" request for one item, typed to PdtToastModel. setIid chains,
 * while setProductDetailType returns void and is called on its own.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.PdtToastModel;

public class GetPdtToastRequest extends BdBaseRequest<PdtToastModel> {

    public GetPdtToastRequest() {
        setApiMethod("beidian.item.toast.get");
    }

    public GetPdtToastRequest setIid(int iId) {
        this.mUrlParams.put("iid", iId);
        return this;
    }

    public void setProductDetailType(String productDetailType) {
        this.mUrlParams.put("product_detail_type", productDetailType);
    }
}

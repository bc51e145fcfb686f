/*
 * Builds the request for the "beidian.guide.new.shoper" API method, typed to NewSellerGuideModel;
 * callers can chain setStep to add a step URL parameter.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.NewSellerGuideModel;

public class GetNewSellerFirstRequest extends BdBaseRequest<NewSellerGuideModel> {
    public static final int DEFAULT_STEP = 1;

    public GetNewSellerFirstRequest() {
        setApiMethod("beidian.guide.new.shoper");
    }

    public GetNewSellerFirstRequest setStep(int step) {
        mUrlParams.put("step", step);
        return this;
    }
}

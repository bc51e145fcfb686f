/*
 * StoreBaseCommonRequest whose reply is parsed as ProductAgentResultModel. All request building
 * from the StorePostTarget happens in the parent constructor.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.beishop.store.home.model.ProductAgentResultModel;
import com.valsaro.beishop.store.home.model.StorePostTarget;

public class StoreTargetCommonRequest extends StoreBaseCommonRequest<ProductAgentResultModel> {
    public StoreTargetCommonRequest(StorePostTarget storePostTarget) {
        super(storePostTarget);
    }
}

/*
 * Requests stock and SKU data for one item, passing the item id as a URL parameter and parsing the
 * reply into AfterSaleBdSku. It extends BdBaseRequest rather than the base class the other
 * requests here use.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class AfterSaleGetItemSKURequest extends BdBaseRequest<AfterSaleBdSku> {

    public AfterSaleGetItemSKURequest() {
        setApiMethod("beidian.item.stock.get");
    }

    public AfterSaleGetItemSKURequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }
}

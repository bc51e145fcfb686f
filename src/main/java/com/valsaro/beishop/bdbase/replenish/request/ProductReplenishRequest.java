/*
 * Builds a request to the replenish apply API, sending pid, iid and uid as URL parameters.
 */
package com.valsaro.beishop.bdbase.replenish.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;

public class ProductReplenishRequest extends BdBaseRequest<ReplenishResult> {

    public ProductReplenishRequest() {
        setApiMethod("beidian.product.replenish.apply");
        // uid is read from the current user when the request is built; calling setUid later writes
        // the uid key again.
        setUid(AccountManager.getUser().mUId);
    }

    public ProductReplenishRequest setProductId(int pid) {
        mUrlParams.put("pid", pid);
        return this;
    }

    public ProductReplenishRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public ProductReplenishRequest setUid(int uid) {
        mUrlParams.put("uid", uid);
        return this;
    }
}

/*
 * Builds a POST request to beidian.material.moment.delete with a plain CommonData reply. setUid
 * and setMomentId each add one body field, and a field is sent only if its setter was called.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除图文
 */
public class DeleteMomentRequest extends BaseApiRequest<CommonData> {

    public DeleteMomentRequest() {
        setApiMethod("beidian.airgroup.moment.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Reads the logged-in user's id from AccountManager at call time, not at construction.
     */
    public DeleteMomentRequest setUid() {
        mEntityParams.put("uid", AccountManager.getUser().mUId);
        return this;
    }

    public DeleteMomentRequest setMomentId(int momentId) {
        mEntityParams.put("moment_id", momentId);
        return this;
    }
}

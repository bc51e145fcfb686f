/*
 * Loads the after-sale reason options for an order by POST, parsed into RefundReasonListModel. The
 * id is encrypted and the oid is stored as given, both as entity parameters.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 获取申请售后售后选项
 */
public class GetRefundReasonRequestV2 extends BaseApiRequest<RefundReasonListModel> {

    public GetRefundReasonRequestV2() {
        setApiMethod("beidian.refund.reason.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Unlike the other setters here that encrypt an id, this one has no try/catch. An exception
     * from encrypt reaches the caller, and no "id" is stored.
     */
    public GetRefundReasonRequestV2 setId(String id) {
        mEntityParams.put("id", SecurityUtils.encrypt(id));
        return this;
    }

    public GetRefundReasonRequestV2 setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }
}

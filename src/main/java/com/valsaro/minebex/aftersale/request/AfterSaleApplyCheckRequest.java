/*
 * Builds the POST request that asks the server whether an after-sale application is allowed for an
 * order, with CommonData as the result. The caller chains setters after construction, and each
 * stores at most one entity parameter and returns this. Only the id is encrypted before it is
 * stored; oid, num and the two type codes are passed through unchanged.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 校验能否申请售后
 */
public class AfterSaleApplyCheckRequest extends BaseApiRequest<CommonData> {

    public AfterSaleApplyCheckRequest() {
        setApiMethod("beidian.refund.purchase.limit.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * If encryption throws, the stack trace is printed, no "id" is stored and the chain continues,
     * so the request can still be sent without an id.
     */
    public AfterSaleApplyCheckRequest setId(String id) {
        try {
            mEntityParams.put("id", SecurityUtils.encrypt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public AfterSaleApplyCheckRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public AfterSaleApplyCheckRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public AfterSaleApplyCheckRequest setTemaiRefundType(int type) {
        mEntityParams.put("temai_refund_type", type);
        return this;
    }

    public AfterSaleApplyCheckRequest setProductStatus(int status) {
        mEntityParams.put("product_status", status);
        return this;
    }
}

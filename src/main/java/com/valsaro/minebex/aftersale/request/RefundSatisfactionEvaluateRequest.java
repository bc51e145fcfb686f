/*
 * Submits a satisfaction rating for an after-sale order by POST. The constructor takes the two
 * required values, is_satisfaction and orid, so both are always present. reasons and content are
 * optional strings set through void setters and sent exactly as given. The reply is parsed as
 * ASDissatisfactionReasons.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 满意度评价提交
 */
public class RefundSatisfactionEvaluateRequest extends BaseApiRequest<ASDissatisfactionReasons> {

    public RefundSatisfactionEvaluateRequest(int isSatisfaction, String orid) {
        setApiMethod("beidian.refund.satisfaction.evaluate");
        setRequestType(NetRequest.RequestType.POST);

        mEntityParams.put("is_satisfaction", isSatisfaction);
        mEntityParams.put("orid", orid);
    }

    public void setReasons(String reasons) {
        mEntityParams.put("reasons", reasons);
    }

    public void setContent(String content) {
        mEntityParams.put("content", content);
    }
}

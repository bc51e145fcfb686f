/*
 * Fetches the list of dissatisfaction reasons with a GET request, parsed into
 * ASDissatisfactionReasons. It takes no parameters, and getHost is overridden so this request goes
 * to a fixed gateway host instead of the one the base class would supply.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 不满意原因查询
 */
public class AfterSaleReasonsRequest extends BaseApiRequest<ASDissatisfactionReasons> {

    public AfterSaleReasonsRequest() {
        setApiMethod("beidian.dissatisfaction.reasons.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getHost() {
        return "https://imapi.store.example/server/gateway_form";
    }
}

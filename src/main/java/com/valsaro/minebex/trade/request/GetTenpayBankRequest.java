package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.TenpayBankList;

/**
 * 获取财付通支持的储蓄卡与信用卡银行列表。
 */
public class GetTenpayBankRequest extends BaseApiRequest<TenpayBankList> {
    public GetTenpayBankRequest() {
        setApiMethod("minebex.trade.tenpay.bank.get");
    }
}

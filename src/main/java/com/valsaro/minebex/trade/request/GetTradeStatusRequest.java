package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.PayResult;

/**
 * 查询交易的支付状态；未支付时 PayResult 的 success 为 false。
 */
public class GetTradeStatusRequest extends BaseApiRequest<PayResult> {
    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
    }

    public GetTradeStatusRequest setTradeId(String tradeId) {
        mUrlParams.put("tid", tradeId);
        return this;
    }

    /**
     * The stage of a presale (deposit or balance payment); left off when there is none.
     */
    public GetTradeStatusRequest setPresellStep(int presellStep) {
        mUrlParams.put("presell_step", presellStep);
        return this;
    }
}

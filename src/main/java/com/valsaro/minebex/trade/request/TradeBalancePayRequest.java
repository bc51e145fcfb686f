package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PayResult;

/**
 * 用账户余额支付交易；balance_sign 为确认页下发的余额签名，应付为 0 时传 "-"。
 */
public class TradeBalancePayRequest extends BaseApiRequest<PayResult> {
    public TradeBalancePayRequest() {
        setApiMethod("minebex.trade.balance.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public TradeBalancePayRequest setTradeId(String tradeId) {
        mEntityParams.put("tid", tradeId);
        return this;
    }

    public TradeBalancePayRequest setBalanceSign(String balanceSign) {
        mEntityParams.put("balance_sign", balanceSign);
        return this;
    }
}

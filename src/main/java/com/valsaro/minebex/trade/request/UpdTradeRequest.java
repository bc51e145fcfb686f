/*
 * Changes the payment details of an existing trade. Each setter adds one body field and returns
 * this for chaining. The pay password is stored as the output of SecurityUtils.encrypt. term_num
 * is set only here among these requests.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * POSTs minebex.trade.update for the trade in tid, carrying payment, balance, bank, ts and sign
 * like CreateTradeRequest.
 */
public class UpdTradeRequest extends BaseApiRequest<TradeCreateResult> {

    public UpdTradeRequest() {
        setApiMethod("minebex.trade.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdTradeRequest setTid(String tid) {
        // tid is a String here, as in ProcTradeRequest, while the recommendation requests take an
        // int tid.
        mEntityParams.put("tid", tid);
        return this;
    }

    public UpdTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }

    public UpdTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public UpdTradeRequest setBankId(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }

    /**
     * 时间戳
     *
     * @param ts
     * @return
     */
    public UpdTradeRequest setTs(int ts) {
        // ts is an int, so the caller must supply a value that fits in 32 bits.
        mEntityParams.put("ts", ts);
        return this;
    }

    /**
     * 签名
     *
     * @param sign
     * @return
     */
    public UpdTradeRequest setSign(String sign) {
        // The signature is stored as given; nothing here builds or checks it.
        mEntityParams.put("sign", sign);
        return this;
    }

    public UpdTradeRequest setPayPasswd(String encode) {
        // Any exception from SecurityUtils.encrypt is not caught here and goes to the caller.
        mEntityParams.put("pay_passwd", SecurityUtils.encrypt(encode));
        return this;
    }

    public UpdTradeRequest setTermNum(int termNum) {
        // term_num is an int with no range check, so zero or negative values are sent too.
        mEntityParams.put("term_num", termNum);
        return this;
    }
}

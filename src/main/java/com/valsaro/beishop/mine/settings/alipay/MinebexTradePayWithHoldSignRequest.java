package com.valsaro.beishop.mine.settings.alipay;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * Signs or cancels the Alipay withhold agreement for balance payment. A successful sign answers
 * with the Alipay URL that the user opens to confirm.
 */
public class MinebexTradePayWithHoldSignRequest extends BdBaseRequest<MinebexTradePayWithHoldSignRequest.ResultData> {

    /**
     * signType is sent as given: the settings page passes 1 to sign and 2 to cancel.
     */
    public MinebexTradePayWithHoldSignRequest(int signType) {
        setApiMethod("minebex.module.trade.pay.withhold.sign");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("platform", "beidian");
        mEntityParams.put("sign_type", signType);
    }

    public static class ResultData extends MineBexBaseModel {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
        /**
         * Null when the response has no "data" object.
         */
        @SerializedName("data")
        public Data mData;
    }

    public static class Data extends MineBexBaseModel {
        /**
         * The Alipay page that confirms the agreement.
         */
        @SerializedName("url")
        public String url;
    }
}

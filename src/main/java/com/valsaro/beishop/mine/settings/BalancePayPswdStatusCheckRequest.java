/*
 * Request for the pay-password status check API method, with "platform" fixed to "beidian" in the
 * URL parameters. Gson maps the response into PswdStatusCheckData, whose data field holds the
 * no-password status and amount limit, the Alipay withhold status and the display texts.
 */
package com.valsaro.beishop.mine.settings;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class BalancePayPswdStatusCheckRequest extends BdBaseRequest<BalancePayPswdStatusCheckRequest.PswdStatusCheckData> {

    public BalancePayPswdStatusCheckRequest(){
        setApiMethod("minebex.module.trade.pay.pwd.status.check");
        mUrlParams.put("platform","beidian");
    }

    public static class PswdStatusCheckData extends MineBexBaseModel{
        public @SerializedName("success")
        boolean success;
        public @SerializedName("message") String message;
        /**
         * This field's type is the top-level nested Data class declared below, not a class inside
         * PswdStatusCheckData.
         */
        public @SerializedName("data") Data data;
    }

    public static class Data extends MineBexBaseModel {
        public @SerializedName("no_pwd_status") int noPwdStatus;
        public @SerializedName("no_pwd_amt_limit") String noPwdAmtLimit;
        /**
         * Both status fields are ints and both limit and texts are strings, as the JSON keys
         * deliver them.
         */
        public @SerializedName("alipay_withhold_status") int mAlipayWithholdStatus;
        public @SerializedName("no_pwd_text") String mNoPwdText;
        public @SerializedName("alipay_withhold_text") String mAlipayWithholdText;
        public @SerializedName("tip_text") String mTipText;
    }

}

/*
 * POSTs a user-entered code with type pwd_modify. The reply is parsed into the nested
 * CodeCheckDTO, and Gson fills its token field from the reply's token key.
 */
package com.valsaro.beishop.store.cash.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class VerifyCodeCheckRequest extends BdBaseRequest<VerifyCodeCheckRequest.CodeCheckDTO> {
    public VerifyCodeCheckRequest(String code) {
        setApiMethod("minebex.module.trade.pay.code.verify");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("code", code);
        mEntityParams.put("type", "pwd_modify");
    }

    public class CodeCheckDTO extends CommonData {
        @SerializedName("token")
        public String token;
    }
}

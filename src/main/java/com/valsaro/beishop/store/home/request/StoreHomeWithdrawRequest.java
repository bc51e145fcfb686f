/*
 * Sends a parameterless beidian.cms.withdraw.check request whose reply is parsed into CheckResult.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.store.cash.model.CheckResult;

/**
 * 首页请求提现
 */
public class StoreHomeWithdrawRequest extends BaseApiRequest<CheckResult> {

    public StoreHomeWithdrawRequest() {
        setApiMethod("beidian.cms.withdraw.check");
    }

}

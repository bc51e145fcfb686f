/*
 * Request for the withdrawal check, parsed into WithDrawCheckResult, with only the API method set.
 */
package com.valsaro.beishop.mine.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.home.model.WithDrawCheckResult;

/**
 * 用户提现验证
 */
public class WithdrawCheckRequest extends BaseApiRequest<WithDrawCheckResult> {

    public WithdrawCheckRequest() {
        setApiMethod("beidian.cms.withdraw.check");
    }

}

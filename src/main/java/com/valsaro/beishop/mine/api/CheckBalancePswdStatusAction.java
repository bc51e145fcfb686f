/*
 * Asks the server for the current balance-payment password check status and relays the outcome to
 * the caller's Callback. The listener is attached before ApiBlockChecker.sendRequest dispatches
 * the request. It forwards success as the response's JSON string, errors as the exception, and
 * completion as a separate onComplete call.
 */
package com.valsaro.beishop.mine.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.mine.settings.BalancePayPswdStatusCheckRequest;

/**
 * 主动校验当前支付密码验证状态
 */
public class CheckBalancePswdStatusAction extends AbstractAction<Void> {

    @Override
    public void action(final Callback callback) {
        BalancePayPswdStatusCheckRequest request = new BalancePayPswdStatusCheckRequest();
        // Unlike the address action, this listener calls the Callback with no null check, so
        // callers must pass a non-null one.
        request.setRequestListener(new ApiRequestListener<BalancePayPswdStatusCheckRequest.PswdStatusCheckData>() {
            @Override
            public void onSuccess(BalancePayPswdStatusCheckRequest.PswdStatusCheckData data) {
                handleStatus(data);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            public void handleStatus(BalancePayPswdStatusCheckRequest.PswdStatusCheckData data) {
                callback.onSuccess(CheckBalancePswdStatusAction.this, data.toJsonString());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(CheckBalancePswdStatusAction.this, e);
            }
        });
        ApiBlockChecker.sendRequest(request);
    }
}

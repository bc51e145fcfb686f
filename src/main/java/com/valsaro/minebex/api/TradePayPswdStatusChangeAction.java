/*
 * Action that sends a request to change the password-free payment status, built from the caller's
 * no_pwd value and token, through ApiBlockChecker, and reports the response back through an
 * optional Callback. The anonymous listener relays success, error and completion. Each relay
 * checks the callback for null, so a caller may pass none and the request is still sent.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.pay.request.TradePayPswdStatusChangeRequest;

public class TradePayPswdStatusChangeAction extends AbstractAction<TradePayPswdStatusChangeAction.Params> {

    @Override
    public void action(Params params, final Callback callback) {
        TradePayPswdStatusChangeRequest tradePayPswdStatusChangeRequest = new TradePayPswdStatusChangeRequest(params.no_pwd, params.token);
        tradePayPswdStatusChangeRequest.setRequestListener(new ApiRequestListener<CommonData>() {

            @Override
            public void onSuccess(CommonData tradePswdStatus) {
                // Success goes through handleData, which passes the CommonData result to the
                // callback with this action as its source.
                handleData(tradePswdStatus);
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }

            public void handleData(CommonData result) {
                if (callback != null) {
                    callback.onSuccess(TradePayPswdStatusChangeAction.this, result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null)
                    callback.onError(TradePayPswdStatusChangeAction.this, e);
            }
        });
        ApiBlockChecker.sendRequest(tradePayPswdStatusChangeRequest);
    }

    /**
     * With no SerializedName annotations, Gson maps these fields by their exact names, no_pwd and
     * token.
     */
    public static class Params extends MineBexBaseModel {
        public int no_pwd;
        public String token;
    }
}

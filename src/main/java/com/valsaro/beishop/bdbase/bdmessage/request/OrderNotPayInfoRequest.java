package com.valsaro.beishop.bdbase.bdmessage.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.bdmessage.model.OrderNotPayInfoResult;

/**
 * Asks whether the user has an unpaid order to be reminded of on the home page.
 */
public class OrderNotPayInfoRequest extends BaseApiRequest<OrderNotPayInfoResult> {

    public OrderNotPayInfoRequest() {
        setApiMethod("beidian.order.notpay.info.get");
    }
}

package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.BdInvoiceInfo;

/**
 * Fetches the invoice page's texts and the user's last invoice.
 */
public class BdInvoiceInfoGetRequest extends BaseApiRequest<BdInvoiceInfo> {

    public BdInvoiceInfoGetRequest() {
        setApiMethod("beidian.trade.invoice.info.get");
    }
}

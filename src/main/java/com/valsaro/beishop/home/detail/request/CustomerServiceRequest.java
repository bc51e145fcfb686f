/*
 * Request for CustomerServiceInfo, keyed by a source and a value that are kept in fields.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.CustomerServiceInfo;

/**
 * 客服相关路由接口
 */
public class CustomerServiceRequest extends BdBaseRequest<CustomerServiceInfo> {

    private static final String BASE_URL = "http://imapi.shop.example";
    private String value;
    private String source;

    public CustomerServiceRequest(String value, String source) {
        setApiMethod("beidian.im.get");
        setApiType(0);
        this.value = value;
        this.source = source;
    }

    /**
     * Replaces the host with a full address whose query string carries source, then value. Both
     * are inserted by String.format without encoding, so a null value appears as the text null.
     */
    @Override
    protected String getHost() {
        return String.format("%s/server/sellerCust/getSellerCustomerRouteBySource?source=%s&value=%s", BASE_URL, source, value);
    }
}

/*
 * Maps an integer payment type code to the singleton handler that serves it, so callers work with
 * an AbstractPayApi without knowing the concrete class. Three Alipay codes share one AlipayPayApi
 * instance and differ only in the web-bank flag set on it here.
 */
package com.valsaro.minebex.trade.payapi;

import com.valsaro.minebex.trade.payapi.alipay.AlipayPayApi;

public class PayApiFactory {

    public static final int TYPE_ALIPAY_APP = 2;
    public static final int TYPE_WEIXIN = 3;
    public static final int TYPE_TENPAY = 4;
    public static final int TYPE_ALIPAY = 6;
    public static final int TYPE_ALIPAY_WEB = 7;
    public static final int TYPE_WEIXIN_OTHER = 8;
    // 余额支付
    public static final int TYPE_BALANCE = 9;
    // 支付宝 SDK支付方式
    public static final int TYPE_ALIPAY_SDK = 10;
    // 贝分期
    public static final int TYPE_INSTALLMENT = 11;
    // 贝花支付
    public static final int TYPE_BEIHUA = 13;

    /**
     * Returns null for any code without a case, such as 1, 5 or 12, so callers must check the
     * result.
     */
    public static AbstractPayApi getPayApi(int pType) {
        AbstractPayApi payApi = null;
        switch (pType) {
            case TYPE_WEIXIN:
                payApi = WXPayApi.getInstance();
                break;
            case TYPE_TENPAY:
                payApi = TenpayPayApi.getInstance();
                break;
            case TYPE_ALIPAY_APP:
            // The instance is shared, so the flag set here stays in effect until the next
            // getPayApi call for an Alipay code. The URL-request path in AlipayPayApi.pay reads it
            // to choose "web" or "app".
            case TYPE_ALIPAY_SDK:
                payApi = AlipayPayApi.getInstance();
                payApi.setIsAlipayWebBank(false);
                break;
            case TYPE_ALIPAY_WEB:
                payApi = AlipayPayApi.getInstance();
                payApi.setIsAlipayWebBank(true);
                break;
            case TYPE_WEIXIN_OTHER:
                payApi = WeixinOtherPayApi.getInstance();
                break;
            case TYPE_BALANCE:
                payApi = BalancePayApi.getInstance();
                break;
            case TYPE_INSTALLMENT:
                payApi = InstallmentPayApi.getInstance();
                break;
            case TYPE_ALIPAY:
                payApi = AlipayDirectPayApi.getInstance();
                break;
            case TYPE_BEIHUA:
                payApi = BeihuaPayApi.getInstance();
                break;
        }

        return payApi;
    }
}

package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.NewCustomerCouponDTO;

/**
 * 新人贝币套餐弹窗数据：套餐商品和可选套餐（NewCustomerCouponDTO）。
 */
public class NewCustomerCouponRequest extends BaseApiRequest<NewCustomerCouponDTO> {

    public NewCustomerCouponRequest() {
        setApiMethod("beidian.member.new.customer.coupon.get");
    }
}

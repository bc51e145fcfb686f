package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The coupon part of a product's detail, kept with the detail as it comes; the page reads the
 * coupons through its own coupon list request.
 */
public class PdtCouponInfo extends MineBexBaseModel {
}

package com.valsaro.beishop.bdbase.event;

/**
 * @Description: 优惠券事件.
 */
public class CouponEvent {
}

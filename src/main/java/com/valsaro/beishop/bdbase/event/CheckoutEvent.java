package com.valsaro.beishop.bdbase.event;

// @Description:结算页面，生成待支付订单事件.
public class CheckoutEvent {

}

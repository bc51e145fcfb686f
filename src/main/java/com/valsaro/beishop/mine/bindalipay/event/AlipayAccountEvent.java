package com.valsaro.beishop.mine.bindalipay.event;

/**
 * Desc: 支付宝解绑结果页关闭时发送,通知绑定页回到验证页
 */
public class AlipayAccountEvent {

}

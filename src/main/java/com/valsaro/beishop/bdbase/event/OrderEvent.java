package com.valsaro.beishop.bdbase.event;

// @Description:订单详情事件.
public class OrderEvent {
}

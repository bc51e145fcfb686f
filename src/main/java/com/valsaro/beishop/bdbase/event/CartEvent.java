package com.valsaro.beishop.bdbase.event;

// @Description:购物车事件，这里当不需要携带数据时可以写成空事件.
public class CartEvent {
}

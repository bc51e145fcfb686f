package com.valsaro.minebex.trade.event;

/**
 * Posted on the EventBus once a new customer's coupon trade is paid, so the cart reloads.
 */
public class NewCounponTradeSuccess {
}

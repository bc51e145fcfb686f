package com.valsaro.minebex.order;

/**
 * 订单列表的常量KEY
 */
public final class OrderKeys {

    /**
     * 当前订单列表的TYPE KEY
     */
    public final static String ORDER_TYPE = "order_type";

    /**
     * 记录订单列表提醒发货的订单ID KEY
     */
    public final static String REMIND_SHIPPING = "remind_shipping";

    /**
     * 需要转发
     */
    public final static String TURN_BACK = "turn_back";

}

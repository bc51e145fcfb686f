package com.valsaro.minebex.beidian.orderlist.activity;

/**
 * The order status each tab of the order list filters by, as the order list API names it.
 */
public final class OrderTabStatus {

    private OrderTabStatus() {
    }

    /**
     * The "status" value for a tab type of BdOrderListActivity: 0 全部, 1 待付款, 2 待成团, 3 待收货,
     * 4 评价/已完成, 5 待发货. Null for the income views (10 and above) and unknown types, which
     * filter by type alone.
     */
    public static String getStatusValue(int indicator) {
        switch (indicator) {
            case 0:
                return "all";
            case 1:
                return "wait_for_pay";
            case 2:
                return "wait_for_group";
            case 3:
                return "wait_for_ship_receive";
            case 4:
                return "wait_for_comment";
            case 5:
                return "wait_for_ship";
            default:
                return null;
        }
    }
}

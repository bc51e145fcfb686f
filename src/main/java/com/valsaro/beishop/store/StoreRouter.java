/*
 * Holds route paths, web addresses, order status values and paging constants for the store
 * screens, plus builders for the sale order list URL. The two builders join HBRouter.URL_SCHEME,
 * "://" and SALE_ORDER_LIST with a query of status and an optional title; they differ only in
 * whether source=my_shop leads the query.
 */
package com.valsaro.beishop.store;

import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;

public class StoreRouter {
    public static final String SHOP_HOME = "bd/shop/home";
    public static final String SHOP_INFO = "bd/shop/info";

    public static final String STORE_INFO_EDIT_NAME_INTRO = "bb/store_info_edit_name_intro";

    public static final String SHOP_MANAGE = "bd/shop/manage";
    public static final String USER_COUPON = "bd/user/coupon";
    public static final String SHOP_WITHDRAW_HOME = "bd/shop/withdraw_home";
    public static final String SHOP_WITHDRAW_ACCOUNT = "bd/shop/withdraw_account";
    public static final String SHOP_WITHDRAW_APPLY = "bd/shop/withdraw_apply";
    public static final String SHOP_WITHDRAW_RECORD_DETAIL = "bd/shop/withdraw_record_detail";
    public static final String SHOP_VIP_LIST = "bd/shop/vip_list";
    public static final String SHOP_WITHDRAW_SET_PAY_PASSWORD = "bd/shop/withdraw_setPayPassword";
    public static final String SHOP_TOTAL_PROFIT = "bd/shop/total_profit";

    public static final String SALE_ORDER_LIST = "bd/sale/order_list";
    public static final String INCOME_ORDER_LIST = "bd/income/order_list";

    public static final String FANS_BALANCE = "bd/shop/fans_balance";
    public static final String WITHDRAW_RECORD = "bd/withdraw/record";

    public static final String HELP_URL = "https://hms.shop.example/p6z120yd/1r29dgqe.html";

    public static final String PRODUCT_MANAGER = "bd/shop/product_manager";
    public static final String PRODUCT_DETAIL = "bd/product/detail";

    public static final String PRODUCT_PUBLISH = "bd/product/publish";

    public static final String SELF_DELIVER_SETTLE_URL = "https://m.shop.example/base_trading/self_deliver/settle.html";

    public static final String FRIEND_GROUP_SETTING = "bd/friend_group/setting";
    public static final String FRIEND_GROUP_INTRODUCE = "bd/friend_group/introduce";

    public static final String TAG = "Store";
    public static final int PAGE_SIZE = 20;

    /**
     * Values passed as status to the order list builders; STATUS_DONE, for example, gives
     * status=done.
     */
    public static final String STATUS_ALL = "all";//全部
    public static final String STATUS_WAITING_FOR_PAY = "waiting_for_pay";//待支付
    public static final String STATUS_WAIT_FOR_SHIP_RECEIVE = "wait_for_ship_receive";//待发货
    public static final String STATUS_DONE = "done";//已完成
    public static final String STATUS_WAIT_FOR_INCOME = "wait_for_income";//待收益
    public static final String STATUS_TOTAL_INCOME = "total_income";//累计收益


    /**
     * Neither argument is encoded: status is appended as given, with null becoming the text null,
     * and title only when non-empty. For status done and title null the result is the scheme
     * followed by ://bd/sale/order_list?source=my_shop&status=done.
     */
    public static String buildOrderListUrl(String status, String title) {
        StringBuilder builder = new StringBuilder();
        builder.append(HBRouter.URL_SCHEME);
        builder.append("://");
        builder.append(SALE_ORDER_LIST);
        builder.append("?");
        builder.append("source=my_shop");
        builder.append("&status=");
        builder.append(status);
        // An empty string is treated like null, so no bare &title= is appended.
        if (!TextUtils.isEmpty(title)) {
            builder.append("&title=");
            builder.append(title);
        }

        return builder.toString();
    }

    /**
     * Same as the two-argument form with no title, so the query ends after status.
     */
    public static String buildOrderListUrl(String status) {
        return buildOrderListUrl(status, null);
    }

    /**
     * Starts the query at status, so status all and title Income give the scheme followed by
     * ://bd/sale/order_list?status=all&title=Income.
     */
    public static String buildOrderListUrlWithoutSource(String status, String title) {
        StringBuilder builder = new StringBuilder();
        builder.append(HBRouter.URL_SCHEME);
        builder.append("://");
        builder.append(SALE_ORDER_LIST);
        builder.append("?");
        builder.append("status=");
        builder.append(status);
        if (!TextUtils.isEmpty(title)) {
            builder.append("&title=");
            builder.append(title);
        }

        return builder.toString();
    }
}

/*
 * Holds relative endpoint paths, with no host and no leading slash, for trade, refund, rating,
 * shipping, income and payment calls. It also holds a module name and small integer codes for
 * order state and sort order. Paths fall under two prefixes, bb/ and bd/, and the same last
 * segment can appear under both, so the prefix decides which endpoint is meant.
 */
package com.valsaro.minebex;

/**
 * 接口url及相关常量
 */
public class ApiUrls {
	// 退款列表
	public static final String REFUND_LIST_URL = "bb/trade/refund_list";
	/**
	 * Each _NAME constant repeats the last path segment of the _URL before it, e.g. refund_list
	 * for bb/trade/refund_list.
	 */
	public static final String REFUND_LIST_NAME = "refund_list";
	// 退款详情
	public static final String REFUND_DETAIL_URL = "bb/trade/refund_detail";
	public static final String REFUND_DETAIL_NAME = "refund_detail";
	// 申请退款
	public static final String REFUND_CHECK_URL = "bb/trade/refund_check";
	public static final String REFUND_TYPE_URL = "bb/trade/refund_type";
	public static final String APPLY_REFUND_URL = "bb/trade/apply_refund";
	// 订单列表
	public static final String ORDER_LIST_URL = "bb/trade/order_list";
	/**
	 * ORDER_LIST_URL holds the same path as MinebexConfig.orderListUrl. They are separate
	 * constants, so change both together.
	 */
	public static final String ORDER_LIST_NAME = "order_list";
	// 订单详情
	public static final String ORDER_DETAIL_URL = "bb/trade/order_detail";
	public static final String ORDER_DETAIL_NAME = "order_detail";
	// 评价
	public static final String ORDER_RATE_ADD_URL = "bb/trade/order_rate_add";
	public static final String APPEND_RATE_URL = "bb/trade/append_rate";
	public static final String RATE_RESULT_URL = "bb/trade/rate_result";
	// 确认收货
	public static final String SHIPMENT_CHECK_URL = "bb/trade/shippment_check";
	/**
	 * Unlike its neighbours, this path sits under bd/aftersale rather than bb/trade.
	 */
	public static final String REVERSE_LOGISTIC_URL = "bd/aftersale/reverse_logistic";
	public static final String ORDER_CONFIRM_FINISH_URL = "bb/trade/order_confirm_finish";
	public static final String CHANGE_ORDER_ADDRESS_URL = "bb/trade/change_order_address";
	public static final String CHANGE_ADDRESS_URL = "bb/trade/change_address";
    public static final String WEIXIN_OTHER_PAY_URL = "bb/trade/weixin_other_pay";
    public static final String REFOUND_SHIPMENT_BACK_URL = "bb/trade/refound_shipment_back";

    /**
     * 模块名
     */
    public static final String CORE_MODULE = "Core";
    public static final String CART_URL = "bb/trade/cart"; // 购物车
    /**
     * 订单状态类型
     */
    public final static int ORDER_STATE_0 = 0;
    /**
     * Order states are the plain ints 0 to 3 and sort types are 1 and 2; nothing here ties them to
     * labels.
     */
    public final static int ORDER_STATE_1 = 1;
    public final static int ORDER_STATE_2 = 2;
    public final static int ORDER_STATE_3 = 3;

    /**
     * 订单排序类型
     */
    public final static int SORT_TYPE_ONE = 1;
    public final static int SORT_TYPE_TWO = 2;

    // 订单列表url
    public static final String SALE_ORDER_LIST_URL = "bd/sale/order_list";
    /**
     * Together with ORDER_LIST_URL there are three paths ending in order_list (bb/trade, bd/trade,
     * bd/sale), so pick by the full path.
     */
    public static final String SELLER_ORDER_LIST_URL = "bd/trade/order_list";
    public static final String PRE_SALE_LIST_URL = "bd/trade/pre_sale_list";
    // 收益列表
    public static final String SUMMARY_ORDER_LIST_URL = "bd/income/summary_order_list";
    public static final String WAIT_ORDER_LIST_URL = "bd/income/wait_order_list";

    // 发票信息
    public static final String INVOICE_INFO_URL = "bd/trade/invoice_info";
    // 订单汇总
    public static final String GATHER_ORDER_URL = "bd/trade/gather_order";
    // 相似产品接口
    public static final String SIMILAR_PRODUCTS_URL = "bd/trade/similar_products";

    // 支付结果
    public static final String PAY_RESULT_WEB_URL = "bb/trade/pay_result_web";
    public static final String PAY_SUCCESS_URL = "bb/trade/pay_success";
    public static final String PAY_FAIL_URL = "bb/trade/pay_fail";
    // 拼团订单支付结果
    public static final String PINTUAN_PAY_RESULT_URL = "bb/pintuan/pay_result";
    // 网银支付
    public static final String BANK_LIST_URL = "bb/trade/bank_list";
    public static final String PAY_URL = "bb/trade/pay";
    /**
     * PAY_COUPON_URL and LOGISTICS_PAY_URL use bd/, while the other payment paths here use bb/.
     */
    public static final String PAY_COUPON_URL = "bd/trade/pay_coupon";
    public static final String PAY_RIGHT_NOW_URL = "bb/trade/pay_right_now";
    public static final String LOGISTICS_PAY_URL = "bd/trade/logistics_pay";
    public static final String CASH_COUPON_URL = "bb/trade/cash_coupon";
}

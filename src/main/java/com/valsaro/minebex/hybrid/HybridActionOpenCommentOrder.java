/*
 * Hybrid action that closes the hosting Activity, if the Context is one, and then routes through
 * HBRouter to the order list filtered to the done status with the title 我的订单. doAction builds the
 * route URL with getTradeOrderList and passes it to HBRouter.open. It reads nothing from the JSON
 * request and never calls the callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import org.json.JSONObject;

/**
 * 进入评论列表界面(已完成订单列表)
 * 评论列表是打开在我的订单的tab列表
 */
@HyDefine(
        desc = "打开我的订单页，如果当前栈中存在我的订单页，则返回至该页，否则先打开个人中心页后再打开我的订单页",
        log = "2020年1月2日",
        maintainer = "kai .lin"
)
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionOpenCommentOrder implements HybridAction {
    private static final String BD_TRADE_ORDER_LIST = "bd/trade/order_list";

    private static final String DONE = "done";

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        // Only an Activity can be finished; for any other Context the route is still opened and
        // nothing is closed.
        if (context instanceof Activity) {
            ((Activity) context).finish();//先关闭掉当前页面
        }
        HBRouter.open(context, getTradeOrderList(DONE, "我的订单"));//直接跳转到已完成的订单列表
    }

    // Joins the scheme, path and query in order; with "done" and "我的订单" the result is
    // <scheme>://bd/trade/order_list?source=my_order&status=done&title=我的订单. An empty or null
    // title leaves out the whole &title part.
    private String getTradeOrderList(String status, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append(HBRouter.URL_SCHEME);
        sb.append("://");
        sb.append(BD_TRADE_ORDER_LIST);
        sb.append("?source=my_order&status=");
        sb.append(status);
        if (!TextUtils.isEmpty(title)) {
            sb.append("&title=");
            sb.append(title);
        }
        return sb.toString();
    }
}

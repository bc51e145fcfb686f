/*
 * Turns a web page's purchase request into a direct-pay checkout screen. doAction reports success
 * to the page first, then copies cart, quantity, group-buy and order-source values from the JSON
 * into an Intent whose target comes from getPayIntent. It packs the phone and pay settings into
 * two small JSON strings and starts the activity. Any exception thrown while building or starting
 * the Intent is caught and sent through the same callback as an error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(desc = "交易确认", log = "2019年01月01日", maintainer = "sam.taylor")
@HyParamDefine(param = {
        @ParamsDefine(name = "cart_id", desc = "购物车id", type = "String", necessary = true),
        @ParamsDefine(name = "phone", desc = "电话", type = "String", necessary = false),
        @ParamsDefine(name = "pay_direct_type", desc = "付款方式", type = "Int", necessary = false),
        @ParamsDefine(name = "biz_data", desc = "biz_data", type = "String", necessary = false),
        @ParamsDefine(name = "enter", desc = "会员卡购卡逻辑,1代表支付成功跳转结算页，0代表支付成功跳转到会员卡H5商详细页,默认取-1,代表不是会员卡结算。不进行逻辑处理", type = "Int", necessary = false),
        @ParamsDefine(name = "nums", desc = "购买数量", type = "Int", necessary = false),
        @ParamsDefine(name = "participation_group_code", desc = "拼团cod", type = "String", necessary = false),
        @ParamsDefine(name = "fight_group", desc = "拼团", type = "Int", necessary = false),
        @ParamsDefine(name = "deposit_oid", desc = "存款订单id", type = "String", necessary = false),
        @ParamsDefine(name = "router_target", desc = "target", type = "String", necessary = false),
        @ParamsDefine(name = "tid", desc = "交易id", type = "String", necessary = false),
        @ParamsDefine(name = "order_source", desc = "订单页来源", type = "String", necessary = false),
        @ParamsDefine(name = "scene_source", desc = "订单页场景", type = "String", necessary = false)
})
@HyResultDefine(resp = {})
public class HybridActionBdTradeConfirm implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridActionCallback callback) {
        try {
            // Success is sent before any parsing, so the page is answered even if the checkout
            // screen never opens.
            callback.actionDidFinish(null, null);
            String cartId = data.optString("cart_id");
            String phone = data.optString("phone");
            // For missing keys, optString gives an empty string and optInt gives zero, so
            // pay_direct_type defaults to 0.
            int payDirectType = data.optInt("pay_direct_type");
            String groupCode = data.optString("group_code", "");
            String participationGroupCode = data.optString("participation_group_code", "");
            int fightGroup = data.optInt("fight_group", 0);
            // Read as text with default "1", so a numeric value such as 3 is turned into "3" by
            // optString.
            String nums = data.optString("nums", "1");
            String bizData = data.optString("biz_data");
            String depositOid = data.optString("deposit_oid");
            String router_target = data.optString("router_target");
            String tid = data.optString("tid");
            //  跳转结算页的参数
            int enter = data.optInt("enter", -1);
            String orderSource = data.optString("order_source");
            String sceneSource = data.optString("scene_source");
            Intent intent = getPayIntent(context);
            // The single cart id goes out under the plural key cart_ids.
            intent.putExtra("cart_ids", cartId);
            intent.putExtra("nums", nums);
            // For this entry point the shipping check is always off and direct pay is always on.
            intent.putExtra("check_shipping", false);
            intent.putExtra("pay_direct", true);
            intent.putExtra("participation_group_code", participationGroupCode);
            // Only the value 1 marks a group buy; 0, 2 or a missing key all give false.
            intent.putExtra("is_fight_group", fightGroup == 1);
            // biz_data, order_source and scene_source are added only when non-empty, while
            // deposit_oid, tid and router_target below are always added, possibly as empty
            // strings.
            if (!TextUtils.isEmpty(bizData)) {
                intent.putExtra("biz_data", bizData);
            }

            // With no inputs these become {"phone_charged":""} and
            // {"payDirectType":0,"groupCode":""}, and they are passed on as strings.
            JSONObject other = new JSONObject();
            JSONObject payParams = new JSONObject();
            other.put("phone_charged", phone);
            payParams.put("payDirectType", payDirectType);
            payParams.put("groupCode", groupCode);
            intent.putExtra("pay_params", payParams.toString());
            intent.putExtra("additional", other.toString());
            // Holds -1 when enter is absent, which the parameter definition treats as a checkout
            // that is not for a membership card.
            intent.putExtra("member_enter_type", enter);
            intent.putExtra("deposit_oid", depositOid);
            intent.putExtra("tid", tid);
            intent.putExtra("router_target", router_target);
            if (!TextUtils.isEmpty(orderSource)) {
                intent.putExtra("order_source", orderSource);
            }
            if (!TextUtils.isEmpty(sceneSource)) {
                intent.putExtra("scene_source", sceneSource);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when a put or startActivity throws; the page then gets this error after the
            // earlier success report.
            callback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    // Builds an explicit Intent whose target the router resolves from the URL scheme plus the
    // trade pay path.
    private Intent getPayIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay"));
        return intent;
    }

}

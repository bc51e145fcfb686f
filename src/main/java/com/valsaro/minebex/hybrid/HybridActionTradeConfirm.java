/*
 * Turns a web page's trade-confirm request into a launch of the pay screen. doAction first
 * finishes the hybrid callback with no error and no result, then reads cart, phone, payment type,
 * group and count fields from the JSON params and copies them onto the Intent built by
 * getPayIntent before starting it. The phone is wrapped in an additional JSON string, and the
 * payment type and group code in a pay_params JSON string; both travel as string extras. An
 * exception while building or starting the intent is reported through the callback as an error
 * with code 0.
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

@HyDefine(desc = "贝店交易确认", log = "2016年3月8日", maintainer = "alex.morgan")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, name = "cart_id", type = "String", desc = "cart_id"),
        @ParamsDefine(necessary = true, name = "phone", type = "String", desc = "电话号码"),
        @ParamsDefine(necessary = true, name = "pay_direct_type", type = "Int", desc = "pay_direct_type"),
        @ParamsDefine(necessary = false, name = "group_code", type = "String", desc = "group_code"),
        @ParamsDefine(necessary = false, name = "participation_group_code", type = "String", desc = "participation_group_code"),
        @ParamsDefine(necessary = false, name = "fight_group", type = "Int", desc = "fight_group"),
        @ParamsDefine(necessary = false, name = "nums", type = "String", desc = "nums"),
        @ParamsDefine(necessary = false, name = "biz_data", type = "String", desc = "biz_data"),
        @ParamsDefine(necessary = false, name = "enter", type = "Int", desc = "enter"),
        @ParamsDefine(necessary = true, name = "order_source", type = "String", desc = "order_source")})
@HyResultDefine(resp = {})
@Deprecated
public class HybridActionTradeConfirm implements HybridAction {
    @Override
    public void doAction(final JSONObject params, WebView webview, Context activityContext, HybridActionCallback callback) {
        try {
            // The page gets its answer before any parameter is read, so the result does not depend
            // on the pay screen opening; if a later step throws, the catch below finishes the
            // callback a second time with an error.
            callback.actionDidFinish(null, null);

            //购物车id
            String cartId = params.optString("cart_id");
            //充值电话
            String phone = params.optString("phone");
            //支付方式
            int payDirectType = params.optInt("pay_direct_type");
            //团购码
            String groupCode = params.optString("group_code", "");
            //参团码
            String partGroupCode = params.optString("participation_group_code", "");
            //是否拼团
            int isFightGroup = params.optInt("fight_group", 0);
            //购物数量
            String num = params.optString("nums", "1");
            // biz_data has no default, so an absent key yields an empty string and the isEmpty
            // check below leaves the extra off.
            String bizData = params.optString("biz_data");
            // enter falls back to -1 when absent and is forwarded unchanged as member_enter_type.
            int enter = params.optInt("enter", -1);

            String orderSource = params.optString("order_source");

            Intent intent = getPayIntent(activityContext);
            intent.putExtra("cart_ids", cartId);
            intent.putExtra("nums", num);
            intent.putExtra("check_shipping", false);
            intent.putExtra("pay_direct", true);
            intent.putExtra("participation_group_code", partGroupCode);
            // Only the value 1 maps to true; 0, which is also the default when fight_group is
            // absent, or any other number gives false.
            intent.putExtra("is_fight_group", isFightGroup == 1);

            if (!TextUtils.isEmpty(bizData)) {
                intent.putExtra("biz_data", bizData);
            }

            // Both objects are serialised to strings so the pay screen receives them as plain
            // string extras; groupCode is an empty string when group_code was absent.
            JSONObject additional = new JSONObject();
            JSONObject payParams = new JSONObject();
            additional.put("phone_charged", phone);
            payParams.put("payDirectType", payDirectType);
            payParams.put("groupCode", groupCode);

            intent.putExtra("pay_params", payParams.toString());
            intent.putExtra("additional", additional.toString());
            intent.putExtra("member_enter_type", enter);

            if (!TextUtils.isEmpty(orderSource)) {
                intent.putExtra("order_source", orderSource);
            }

            activityContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception from parsing, JSON put or startActivity lands here.
            callback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    // Builds an explicit intent whose target class HBRouter resolves from the app's URL scheme
    // plus the trade pay route; no extras are set, so the caller adds every one.
    private Intent getPayIntent(Context activityContext) {
        Intent intent = new Intent();
        intent.setClass(activityContext, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay"));
        return intent;
    }
}

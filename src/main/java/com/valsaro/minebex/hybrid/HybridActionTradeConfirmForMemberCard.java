/*
 * Defers a member-card pay-screen launch until other code asks for it. doAction finishes the
 * hybrid callback with no error, starts EmptyActivity, then stores in the static sHook a Hook that
 * captures the request params. Whoever later calls sHook.launchPay supplies the Context; launchPay
 * reads cart, phone, payment type, count, biz_data and enter, fills the intent from
 * TradeRouter.payIntent and starts it.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.pay.EmptyActivity;
import com.valsaro.minebex.trade.utils.TradeRouter;

import org.json.JSONObject;

@HyDefine(desc = "交易确认", log = "2019年12月31日", maintainer = "sam.taylor")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, name = "cart_id", type = "String", desc = "购物车id"),
        @ParamsDefine(necessary = true, name = "phone", type = "String", desc = "电话"),
        @ParamsDefine(necessary = true, name = "pay_direct_type", type = "Int", desc = "付款方式"),
        @ParamsDefine(necessary = true, name = "biz_data", type = "String", desc = "biz_data"),
        @ParamsDefine(necessary = true, name = "enter",
                type = "String",
                desc = "会员卡购卡逻辑,1代表支付成功跳转结算页，0代表支付成功跳转到会员卡H5商详细页,默认取-1,代表不是会员卡结算。不进行逻辑处理"),
        @ParamsDefine(necessary = true, name = "nums", type = "Int", desc = "购买数量")})
@HyResultDefine(resp = {})
public class HybridActionTradeConfirmForMemberCard implements HybridAction {

    // Static and shared by all instances: each doAction call replaces it, so only the most recent
    // request's params are kept for launchPay.
    public static Hook sHook;

    @Override
    public void doAction(final JSONObject params, WebView webview, Context activityContext, HybridActionCallback callback) {
        try {
            callback.actionDidFinish((HybridActionError) null, null);
            // EmptyActivity is opened first; sHook is filled in right after, within this same
            // call.
            activityContext.startActivity(new Intent(activityContext, EmptyActivity.class));
            sHook = new Hook() {
                @Override
                public void launchPay(Context activityContext) {
                    // Any exception while building or starting the intent is caught and dropped
                    // here; the hybrid callback was finished earlier, so the page receives no
                    // error for it.
                    try {
                        String cartId = params.optString("cart_id");
                        String phone = params.optString("phone");
                        int payDirectType = params.optInt("pay_direct_type");
                        // Read as a string even though the annotation lists Int; optString gives a
                        // number's string form, e.g. 2 becomes "2", and "1" when absent.
                        String nums = params.optString("nums", "1");
                        String bizData = params.optString("biz_data");
                        // An absent enter gives -1, which is forwarded unchanged as
                        // member_enter_type.
                        int enter = params.optInt("enter", -1);

                        Intent intent = TradeRouter.payIntent(activityContext);
                        intent.putExtra("cart_ids", cartId);
                        intent.putExtra("nums", nums);
                        intent.putExtra("check_shipping", false);
                        intent.putExtra("pay_direct", true);

                        if (!TextUtils.isEmpty(bizData)) {
                            intent.putExtra("biz_data", bizData);
                        }

                        JSONObject additional = new JSONObject();
                        JSONObject payParams = new JSONObject();
                        additional.put("phone_charged", phone);
                        // Unlike the general trade confirm, no group code is added, so pay_params
                        // holds only payDirectType.
                        payParams.put("payDirectType", payDirectType);

                        intent.putExtra("pay_params", payParams.toString());
                        intent.putExtra("additional", additional.toString());
                        intent.putExtra("member_enter_type", enter);

                        activityContext.startActivity(intent);
                    } catch (Exception e) {}
                }
            };
        } catch (Exception e) {
            // This catch covers only finishing the callback, starting EmptyActivity and assigning
            // sHook, not the later launch.
            callback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    // Single-method callback that lets the stored request be launched later from a given Context.
    public interface Hook{
        void launchPay(Context activityContext);
    }
}

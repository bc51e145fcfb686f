/*
 * Surfaces a customer-service message only while PersistWebViewActivity is not resumed. A
 * logged-out user gets a system notification that opens the class named by
 * PersistWebViewActivity.currentActivityName. A logged-in user's message is posted on EventBus as
 * an IMEvent carrying a NotificationModel that targets the customer scheme URL. The callback is
 * always answered with null data, even when nothing is shown.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.im.xmppsdk.IMEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@HyDefine(desc = "客服页面通知弹窗", log = "2017年3月22日", maintainer = "jamie.brooks")
@HyParamDefine(param = {
        @ParamsDefine(type = "String", name = "title", desc = "标题", necessary = true),
        @ParamsDefine(type = "String", name = "desc", desc = "消息内容", necessary = true)
})
@HyResultDefine(resp = {})
public class HybridActionShowCSPushMessage implements HybridAction {

    // Fixed notification id handed to NotificationHelper for every notification shown here.
    private static final int PUSH_ID = 592;

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridActionCallback callback) {
        // Static flag read from PersistWebViewActivity. While it is set, no message is shown but
        // the page is still answered.
        if (!PersistWebViewActivity.isResumed) {
            String title = args.optString("title");
            String desc = args.optString("desc");

            if (!AccountManager.isLogin()) {
                // 显示系统通知.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                    // If the named class cannot be loaded or the notification fails, the Throwable
                    // is swallowed and nothing is shown.
                    try {
                        Class<?> clazz = Class.forName(PersistWebViewActivity.currentActivityName);
                        Intent intent = new Intent(AppGlobals.context, clazz);
                        NotificationHelper notificationHelper = new NotificationHelper(context, PUSH_ID);
                        notificationHelper.showSimple(intent, title, desc, DisplayUtils.getIconRes(context));
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                // The title is fixed here and only "desc" comes from the page. Unlike the
                // logged-out branch, empty values are not checked.
                NotificationModel model = new NotificationModel();
                model.title = "示例商城平台客服";
                model.desc = desc;
                model.mImg = null;
                model.target = BdUtils.buildSchemeUrl("bb/base/customer");
                model.source = "customer";
                model.mPushType = "hybrid";
                // Delivered to whatever subscriber on the default EventBus handles IMEvent.
                EventBus.getDefault().post(new IMEvent(4, model));
            }
        }
        callback.actionDidFinish(null, null);
    }
}

/*
 * Receives notifications from the web page keyed by an integer type and turns known types into
 * in-app events. Type 1 posts a TabEvent on the default EventBus, and other types are ignored.
 * None of the shown paths invoke the callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.event.TabEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@HyDefine(desc = "处理H5发出的消息，根据type来分别处理HybridAction",
        log = "",
        maintainer = "casey.zhou")
@HyParamDefine(param = {
        @ParamsDefine(desc = "",
                name = "type",
                type = "Int",
                necessary = true)
})
@HyResultDefine(resp = {})
public class HybridActionHybridNotification implements HybridAction {

    /**
     * 刷新晒单
     */
    public static final int TYPE_REFRESH_ORDER_COMMENT = 1;

    @Override
    public void doAction(JSONObject param, WebView webView, Context nativeActivity, HybridActionCallback callback) {
        // A null param or one without a "type" key does nothing.
        if (param == null || !param.has("type"))
            return;

        try {
            // optInt coerces numeric strings, so "1" matches TYPE_REFRESH_ORDER_COMMENT. A
            // non-numeric value yields 0, which no case matches.
            int type = param.optInt("type");
            switch (type) {
                case TYPE_REFRESH_ORDER_COMMENT:
                    EventBus.getDefault().post(new TabEvent());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

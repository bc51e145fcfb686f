/*
 * Converts the incoming JSON parameter into a CalendarRemindItem through JsonUtils. If conversion
 * fails, it logs the exception and answers the callback with a null error.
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
import com.valsaro.minebex.model.calendar.CalendarRemindItem;
import com.valsaro.minebex.utils.JsonUtils;

import org.json.JSONObject;

@HyDefine(desc = "添加或者删除本地日历提醒，通过operate_type字段判断操作类别", log = "", maintainer = "jordan.lee")
@HyParamDefine(param = {
        @ParamsDefine(desc = "相关日历数据", name = "", type = "Object", necessary = true),
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", name = "result", type = "Object", necessary = true),
})
public class HybridActionHandleRemind implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context nativeActivity, HybridActionCallback callback) {
        try {
            // If param is null, param.toString() throws a NullPointerException. The catch below
            // handles it the same way as a parse failure.
            CalendarRemindItem item = JsonUtils.fromJson(param.toString(), CalendarRemindItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is sent in the result slot with a null error, so the page receives no
            // error object.
            callback.actionDidFinish(null, "");
        }
    }

    private void returnHybridResult(Object result, HybridActionCallback callback) {
        JSONObject ob = new JSONObject();
        try {
            ob.put("result", result);
        } catch (Exception e) {
        }
        callback.actionDidFinish(null, ob);
    }
}

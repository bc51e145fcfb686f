/*
 * Looks up calendar reminders for the page. doAction returns without invoking its callback.
 * queryCalendarRemindInner asks CalendarRemindHelper which items already have reminders and
 * answers {"result": [...]} with one boolean per item, in item order. A null or empty list, or a
 * null answer from the helper, produces an empty array.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;
import com.valsaro.minebex.utils.CalendarRemindHelper;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HyDefine(
        log = "2019年01月01日",
        desc = "批量查找本地日历提醒（由于隐私权限，废弃了）",
        maintainer = "lucas.hart")

@HyParamDefine(param = {

})
@HyResultDefine(resp = {

})
public class HybridActionQueryRemind implements HybridAction {

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, final HybridActionCallback callback) {
        // 已废弃，不做处理
    }

    public void queryCalendarRemindInner(Context context, List<CalendarRemindItem> calendarRemindItems,
                                         HybridActionCallback callback) {
        // With no callback there is nobody to answer, so nothing is queried.
        if (callback == null) {
            return;
        }
        JSONArray results = new JSONArray();
        if (calendarRemindItems == null || calendarRemindItems.isEmpty()) {
            returnHybridResult(results, callback);
            return;
        }

        // The helper receives the Activity resolved by BdUtils.getActivity, together with the
        // items.
        boolean[] isStored = CalendarRemindHelper.hasReminders(BdUtils.getActivity(context), calendarRemindItems);
        if (isStored == null) {
            returnHybridResult(results, callback);
            return;
        }

        // For example, helper output {true, false} becomes "result": [true, false].
        JSONArray resultArray = generateResultJsonArr(isStored);
        returnHybridResult(resultArray, callback);
    }

    /**
     * 批量处理结果
     *
     * @param isStored
     */
    private JSONArray generateResultJsonArr(boolean[] isStored) {
        JSONArray jsonArray = new JSONArray();
        if (isStored != null && isStored.length > 0) {
            for (boolean result : isStored) {
                jsonArray.put(result);
            }
        }

        return jsonArray;
    }


    //回调H5，finish方法
    private void returnHybridResult(Object result, HybridActionCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // A failure in put is swallowed, and the page then receives an object without
            // "result".
            data.put("result", result);
        } catch (Exception e) {
        }
        callback.actionDidFinish(null, data);
    }
}

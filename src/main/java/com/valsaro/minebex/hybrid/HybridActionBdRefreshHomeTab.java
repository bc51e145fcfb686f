/*
 * Asks the home screen to refresh a category by posting a HomeCategoryRefreshEvent on the default
 * EventBus, carrying a string value read from the arguments. Success is reported only after the
 * post goes through. If the key is absent or an exception is thrown, the callback is never
 * invoked.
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
import com.valsaro.beishop.home.events.HomeCategoryRefreshEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新类目
 */
@HyDefine(desc = "", log = "", maintainer = "tao.li")
@HyParamDefine(param = {
        @ParamsDefine(name = "cat", type = "String", necessary = true, desc = "")})
@HyResultDefine(resp = {})
public class HybridActionBdRefreshHomeTab implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback actionCallback) {
        if (jsonObject != null && jsonObject.has("")) {
            try {
                EventBus.getDefault().post(new HomeCategoryRefreshEvent(jsonObject.getString("")));
                // The callback may be null; the event is posted all the same.
                if (actionCallback != null) {
                    actionCallback.actionDidFinish(null, null);
                }
            } catch (JSONException e) {
                // Exceptions are only printed, so the page gets no error result.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

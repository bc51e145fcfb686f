/*
 * Switches the native container to the tab index in switch_tab by posting a SwitchTabEvent on the
 * default EventBus, then reports success at once. The switch itself is done by whichever
 * subscriber handles the event.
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
import com.valsaro.minebex.event.SwitchTabEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "")
@HyParamDefine(param = {
        @ParamsDefine(name = "switch_tab", type = "Int", necessary = true, desc = "")})
@HyResultDefine(resp = {})
public class HybridActionBdChangeContainerTab implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback actionCallback) {
        // optInt gives 0 when switch_tab is absent.
        int tab = jsonObject.optInt("switch_tab");
        EventBus.getDefault().post(new SwitchTabEvent(tab));
        actionCallback.actionDidFinish(null, null);
    }
}

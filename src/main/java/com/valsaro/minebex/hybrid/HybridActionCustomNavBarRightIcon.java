/*
 * Shows or hides the right-hand navigation bar menu, with an icon, when a web page asks. The work
 * happens only when the hosting context implements HybridContextV2Listener. If the "hidden" flag
 * is true, the menu group is hidden and the call finishes at once. Otherwise the menu is made
 * visible and the icon is shown with a click listener. If the context lacks that interface, or is
 * null, nothing is done and no callback is sent.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.interfaces.HybridContextV2Listener;

import org.json.JSONObject;

@HyDefine(
        desc = "修改NavBar右边坑位相关状态--icon版",
        log = "2020年2月7日",
        maintainer = "alex.morgan"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "hidden",
                        desc = "navbar是否隐藏",
                        type = "String",
                        necessary = true
                ),
                @ParamsDefine(
                        name = "icon",
                        desc = "图标",
                        type = "String",
                        necessary = true
                )
        }
)
@HyResultDefine(
        resp = {
        }
)
public class HybridActionCustomNavBarRightIcon implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback action) {
        if (context instanceof HybridContextV2Listener) {
            // optBoolean falls back to false, so a missing or unparsable value shows the menu; it
            // also accepts the strings "true" and "false".
            boolean hidden = params.optBoolean("hidden", false);
            if (hidden) {// 隐藏状态直接隐藏，过滤参数其它
                ((HybridContextV2Listener) context).setMenuGroupVisible(false);
                // Reports true so the page knows the hide took effect; the icon parameter is not
                // read on this path.
                action.actionDidFinish(null, true);
                return;
            }

            HybridContextV2Listener contextV2Listener = (HybridContextV2Listener) context;
            contextV2Listener.setMenuGroupVisible(true);
            // optString gives an empty string when icon is missing, and that empty value is passed
            // on as the icon.
            contextV2Listener.showNavMenuItem(params.optString("icon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is sent only from the click, not when the icon is shown, so the
                    // page gets no reply until the user taps the icon, and the reply carries no
                    // data.
                    action.actionDidFinish(null, null);
                }
            });
        }
    }

}

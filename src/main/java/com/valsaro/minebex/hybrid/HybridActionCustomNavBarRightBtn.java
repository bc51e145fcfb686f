/*
 * Lets a web page hide the navigation bar's right menu group, or show it with a custom text item
 * whose taps report back. The host context must implement HybridContextListener; otherwise nothing
 * happens and the callback is never finished. Hiding finishes the call with true at once. Showing
 * finishes it only when the item is tapped.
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
import com.valsaro.minebex.interfaces.HybridContextListener;

import org.json.JSONObject;

@HyDefine(
        log = "2018年5月17日",
        maintainer = "ray.sun",
        desc = "修改NavBar右边坑位相关状态")
@HyParamDefine(param = {
        @ParamsDefine(
                name = "hidden",
                desc = "navbar是否隐藏",
                type = "String",
                necessary = true),
        @ParamsDefine(
                name = "title",
                desc = "title内容",
                type = "String",
                necessary = true),
})
@HyResultDefine(resp = {})
public class HybridActionCustomNavBarRightBtn implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        if (context instanceof HybridContextListener) {
            // A missing "hidden" counts as false, so by default the group is shown and the custom
            // item is set.
            boolean hidden = params.optBoolean("hidden", false);
            if (hidden) {
                ((HybridContextListener) context).setMenuGroupVisible(false);
                callback.actionDidFinish(null, true);
                return;
            } else {
                ((HybridContextListener) context).setMenuGroupVisible(true);
            }
            // A missing "title" gives an empty string, which is still passed as the item's text.
            final String title = params.optString("title");
            ((HybridContextListener) context).showCustomMenuItem(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on each tap of the item and finishes with no error and no data.
                    callback.actionDidFinish(null, null);
                }
            });

        }
    }
}

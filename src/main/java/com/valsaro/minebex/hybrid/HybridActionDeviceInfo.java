/*
 * Answers a web page's device-info request with a JSON object whose one key, "wifi", names the
 * current network kind. The value from DeviceUtils.getNetworkType is reduced to "wifi" or "wwan"
 * before it is returned.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
@HyDefine(
    desc = "设备信息",
    log = "2020年1月2日",
    maintainer = "sam.taylor"
)
@HyParamDefine(
    param = {}
)
@HyResultDefine(
    resp = {
        @ParamsDefine(
            name = "wifi",
            desc = "网络类型",
            type = "String",
            necessary = true
        )
    }
)
public class HybridActionDeviceInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback action) {

        JSONObject result = new JSONObject();
        try {
            String network = DeviceUtils.getNetworkType();
            // An empty or null type is kept as it is. Only an exact, case-sensitive "WIFI" becomes
            // "wifi". Any other non-empty value, such as "4G", becomes "wwan".
            if (!TextUtils.isEmpty(network)) {
                if (TextUtils.equals(network, "WIFI")) {
                    network = "wifi";
                } else {
                    network = "wwan";
                }
            }
            // With a null network, JSONObject.put removes the key, so the page then receives an
            // empty object.
            result.put("wifi", network);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is sent even if put threw, and no error is attached.
        action.actionDidFinish(null, result);
    }

}

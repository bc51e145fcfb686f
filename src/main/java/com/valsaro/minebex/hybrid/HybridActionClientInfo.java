/*
 * Returns device and app details to the web page as a JSON object. doAction starts from the JSON
 * string that DeviceUtils.getClientInfo produces and parses it into a string map. It adds the
 * network operator name under carrier and serializes the map back. If any step of that enrichment
 * throws, the unmodified string is sent instead. Only a string that cannot become a JSONObject
 * yields the failed error.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机和App的一些必要信息
 */
@HyDefine(
        desc = "获取客户端信息",
        maintainer = "alex.chen",
        log = "2020年01月01日"
)
@HyParamDefine(
        param = {}
)
@HyResultDefine(
        resp = @ParamsDefine(name = "object",
                necessary = true,
                desc = "客户端信息",
                type = "String")
)
public class HybridActionClientInfo implements HybridAction {

    @Override
    @SuppressLint("HardwareIds")
    public void doAction(JSONObject param, WebView webView, final Context context, final HybridActionCallback callback) {
        String info = DeviceUtils.getClientInfo(true);
        try {
            // The anonymous TypeToken subclass carries the generic type HashMap<String, String>,
            // so Gson can parse into it.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            HashMap<String, String> data = JsonUtils.fromJson(info, type);
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission")
            String carrier = phone.getNetworkOperatorName();
            // A null or empty operator name is normalized, so the carrier entry holds an empty
            // string rather than null.
            if (TextUtils.isEmpty(carrier)) {
                carrier = "";
            }

            data.put("carrier", carrier);
            info = JsonUtils.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both the enriched and the original string are parsed here, and a parse failure
            // becomes the failed error.
            callback.actionDidFinish(null, new JSONObject(info));
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}

/*
 * Sends data to a Weex JSCallback stored in a callback entry, wrapped in a map under the key data.
 */
package com.valsaro.minebex.communication.action;

import com.valsaro.minebex.communication.model.CallbackEntry;
import com.valsaro.minebex.utils.JsonUtils;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSCallbackAction implements SendAction {

    @Override
    public void send(CallbackEntry entry, Object data) {
        // Entries whose target is not a JSCallback are ignored, including WebView entries that
        // hold a WeakReference.
        if (entry == null || entry.target == null || !(entry.target instanceof JSCallback)) return;

        JSCallback callback = (JSCallback) entry.target;
        try {
            Map<String, Object> params = new HashMap<>();
            if (data != null) {
                // org.json objects and arrays become their fastjson counterparts by a round trip
                // through their JSON text. Any other value, and null, is passed on as it is.
                if (data instanceof JSONObject) {
                    params.put("data", JsonUtils.fromJson(data.toString(), com.alibaba.fastjson.JSONObject.class));
                } else if (data instanceof JSONArray) {
                    params.put("data", JsonUtils.fromJson(data.toString(), com.alibaba.fastjson.JSONArray.class));
                } else {
                    params.put("data", data);
                }
            } else {
                params.put("data", null);
            }
            // invokeAndKeepAlive leaves the JS callback usable, so the same entry can be notified
            // again on later dispatches. Any exception is printed and swallowed.
            callback.invokeAndKeepAlive(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Routes a router call to a hybrid action chosen by name. The hybrid_name parameter becomes a
 * class name in this package, that class is created by reflection, and it runs with the caller's
 * parameters and context. The action reports back through HybridActionCallback, and its result is
 * handed to the router's HBCallback, followed by onComplete.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.action.HBCallback;
import com.minebex.android.hbrouter.util.JsonUtil;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class HBHybridAction extends HBAbstractAction<JSONObject> {

    @Keep
    @Override
    public void action(final JSONObject parameters, final HBCallback hbCallback) {
        try {
            // getString throws JSONException when hybrid_name is missing; the catch below handles
            // it, so the call then ends without any response to hbCallback.
            String hybridName = parameters.getString("hybrid_name");
            if(TextUtils.isEmpty(hybridName)){
                return;
            }
            // An unknown name yields null here and ends the call silently.
            Class clazz = getClassForTarget(hybridName);
            if (clazz == null) {
                return;
            }
            // Creates a new action through its no-argument constructor on every call, so state
            // kept in action fields is not carried between calls.
            HybridAction action = (HybridAction) clazz.newInstance();
            if(mContext == null){
                return;
            }
            Context context = mContext.get();

            // If the context has already gone, the action does not run and no callback fires.
            if (action != null && context != null) {
                // No WebView is passed, so actions invoked this way receive a null webView.
                action.doAction(parameters, null, context, new HybridActionCallback() {

                    @Override
                    public void actionDidFinish(HybridActionError error, Object obj) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        if (obj != null) {
                            if (obj instanceof JSONObject) {
                                // org.json results are re-parsed from their JSON text into the
                                // matching fastjson types.
                                map.put("data", JsonUtil.fromJson(obj.toString(), com.alibaba.fastjson.JSONObject.class));
                            } else if (obj instanceof JSONArray) {
                                map.put("data", JsonUtil.fromJson(obj.toString(), com.alibaba.fastjson.JSONArray.class));
                            } else {
                                map.put("data", obj);
                            }
                        } else if (error != null) {
                            map.put("error", error);
                        } else {
                            map.put("data", null);
                        }
                        if (hbCallback != null) {
                            // onResponse receives the raw result object, or the map holding the
                            // error when there is no result, and onComplete always follows it.
                            hbCallback.onResponse(HBHybridAction.this, (obj == null && error != null) ? map : obj);
                            hbCallback.onComplete();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper-cases the first character to build the class name, e.g. "activityPay" becomes
     * com.valsaro.minebex.hybrid.HybridActionActivityPay; the caller's empty check matters,
     * because an empty string would make substring(0, 1) throw.
     */
    private static Class getClassForTarget(String s) {
        try {
            String name = "com.valsaro.minebex.hybrid.HybridAction" + s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}

/*
 * Handles calls from scripts running in the Duktape engine. Each call is a JSON string with an id,
 * a type and optional data. The type openURL is turned into an Ads object and passed to
 * AdsHandlerChain. Any other type is looked up as a HybridAction class in the packages registered
 * by onBridgeInit, then instantiated and run. The action's result or error goes back to the script
 * by evaluating a hybrid_DidFinish call with the same id in the engine.
 */
package com.valsaro.minebex.hbautumn.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbautumn.js.IJsBridgeProcess;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.squareup.duktape.Duktape;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于：js调用android的bridge入口。
 */
public class AutumnJsBridge implements IJsBridgeProcess {
    @Override
    public void onBridgeCall(Context context, String parameter, Duktape duktape) {
        try {
            // A missing or non-numeric id or a missing type throws JSONException, which is only
            // logged, so the script gets no callback.
            JSONObject jsonObject = new JSONObject(parameter);
            int id = jsonObject.getInt("id");
            String type = jsonObject.getString("type");
            JSONObject data;
            // Absent or non-object data becomes an empty object, so the opt lookups below return
            // their defaults.
            if (jsonObject.optJSONObject("data") != null) {
                data = jsonObject.optJSONObject("data");
            } else {
                data = new JSONObject();
            }

            switch (type) {
                case "openURL":
                    // openURL never calls back into the script; missing fields take the opt
                    // defaults, an empty string or 0.
                    Ads ads = new Ads();
                    ads.target = data.optString("url");
                    ads.rid = data.optInt("rid");
                    ads.sid = data.optInt("sid");
                    ads.title = data.optString("title");
                    ads.e_name = data.optString("e_name");
                    AdsHandlerChain.handleAds(ads, context);
                    break;
                default:
                    dispatchAction(context, duktape, id, type, data);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBridgeInit(Context context) {
        // Action classes are resolved from the app's own ".hybrid" package and from
        // com.valsaro.minebex.hybrid.
        HybridBridge.registerPackage(context.getPackageName() + ".hybrid");
        HybridBridge.registerPackage("com.valsaro.minebex.hybrid");
    }

    private void dispatchAction(final Context context, final Duktape duktape, final int id, final String type, final JSONObject data) throws InstantiationException, IllegalAccessException {
        // The looked-up class needs an accessible no-argument constructor; instantiation failures
        // propagate to onBridgeCall and are logged there.
        final HybridAction action = (HybridAction) HybridBridge.getActionClass(type).newInstance();

        // Actions of type config run on the UI thread when the context is an Activity; all others
        // run on the calling thread.
        if (TextUtils.equals("config", type) && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invokeAction(action, context, duktape, id, type, data);
                }
            });
        } else {
            invokeAction(action, context, duktape, id, type, data);
        }
    }

    private void invokeAction(HybridAction action, Context context, final Duktape duktape, final int id, final String type, JSONObject data) {
        action.doAction(data, null, context, new HybridActionCallback() {
            @Override
            public void actionDidFinish(HybridActionError err, Object data) {
                String callBackScript;
                if (err != null) {
                    JSONObject errorObject = new JSONObject();
                    try {
                        errorObject.put("code", err.code);
                        errorObject.put("message", err.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Error example: id 3 with code 1 and message x evaluates hybrid_DidFinish(3,
                    // {"code":1,"message":"x"}).
                    callBackScript = "hybrid_DidFinish" + String.format("(%s, %s)", id, errorObject);
                } else {
                    if (data instanceof String) {
                        // Strings are quoted into a script literal, e.g. id 3 and result ok give
                        // hybrid_DidFinish(3, null, "ok").
                        callBackScript = "hybrid_DidFinish" + String.format("(%s, null, %s)", id, JSONObject.quote((String) data));
                    } else {
                        // Other results are inserted in their string form, so a JSONObject appears
                        // as JSON and null as null.
                        callBackScript = "hybrid_DidFinish" + String.format("(%s, null, %s)", id, data);
                    }
                }
                // Without an engine the result is dropped.
                if (null != duktape) {
                    duktape.evaluate(callBackScript);
                }
            }
        });
    }
}

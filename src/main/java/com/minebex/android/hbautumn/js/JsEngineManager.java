package com.minebex.android.hbautumn.js;

import android.content.Context;
import android.util.Log;

import com.squareup.duktape.Duktape;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One JS runtime (Duktape) per engine. Each template's script runs once through
 * createTemplate2 and gets its own "self" object, kept under the returned key; later code
 * for that template runs with self set to it (evaluateWithSelf).
 */
public class JsEngineManager {

    private static final String TAG = "AutumnJs";

    private static final String PRELUDE = ""
            + "var self = {};\n"
            + "var __atmn_templates = {};\n"
            + "var __atmn_callbacks = {};\n"
            + "var __atmn_callback_id = 0;\n"
            + "function androidJsonPaser(o) { return JSON.stringify(o); }\n"
            + "function hybrid(type, data, callback) {\n"
            + "  var id = ++__atmn_callback_id;\n"
            + "  if (typeof callback === 'function') { __atmn_callbacks[id] = callback; }\n"
            + "  __atmn_bridge.call(JSON.stringify({id: id, type: type, data: data || {}}));\n"
            + "}\n"
            + "function hybrid_DidFinish(id, error, result) {\n"
            + "  var callback = __atmn_callbacks[id];\n"
            + "  delete __atmn_callbacks[id];\n"
            + "  if (callback) { callback(error, result); }\n"
            + "}\n";

    private final AtomicInteger templateCounter = new AtomicInteger();
    private Duktape duktape;

    public JsEngineManager(Context context) {
        try {
            duktape = Duktape.create();
            duktape.set("__atmn_bridge", JsBridgeImpl.Bridge.class, new JsBridgeImpl(context, duktape).asBridge());
            duktape.evaluate(PRELUDE, "autumn_prelude.js");
        } catch (Throwable e) {
            // Without the native runtime templates still render, with no script support.
            Log.e(TAG, "JS runtime unavailable", e);
            duktape = null;
        }
    }

    /**
     * Runs a template's script with a fresh self object and returns the key of that object.
     */
    public synchronized String createTemplate2(String js) {
        String key = "atmn_" + templateCounter.incrementAndGet();
        if (duktape == null) {
            return key;
        }
        try {
            duktape.evaluate("self = __atmn_templates['" + key + "'] = {};\n" + (js == null ? "" : js), key + ".js");
        } catch (Throwable e) {
            Log.e(TAG, "template script failed: " + key, e);
        }
        return key;
    }

    /** Runs code in the global scope; null without a runtime or when the code throws. */
    public synchronized Object evaluate(String code) {
        if (duktape == null || code == null) {
            return null;
        }
        try {
            return duktape.evaluate(code);
        } catch (Throwable e) {
            Log.e(TAG, "evaluate failed: " + code, e);
            return null;
        }
    }

    /**
     * Runs code with self set to the object of the template under selfKey and returns its value
     * as text (null when it has none).
     */
    public synchronized String evaluateWithSelf(String code, String selfKey) {
        if (duktape == null || code == null) {
            return null;
        }
        String script = "self = __atmn_templates['" + (selfKey == null ? "" : selfKey.replace("'", "\\'"))
                + "'] || {};\n" + code;
        try {
            Object result = duktape.evaluate(script);
            return result == null ? null : String.valueOf(result);
        } catch (Throwable e) {
            Log.e(TAG, "evaluate failed: " + code, e);
            return null;
        }
    }

    public synchronized void destroy() {
        if (duktape != null) {
            duktape.close();
            duktape = null;
        }
    }
}

package com.minebex.android.hbautumn.js;

import android.content.Context;

import com.squareup.duktape.Duktape;

/**
 * The app's handler for calls a template script makes to native code. A call is the JSON text
 * {"id": n, "type": "...", "data": {...}}; the handler answers by evaluating
 * hybrid_DidFinish(id, error, result) in the given Duktape.
 */
public interface IJsBridgeProcess {

    /** Called once for each new JS runtime, before any template script runs. */
    void onBridgeInit(Context context);

    void onBridgeCall(Context context, String parameter, Duktape duktape);
}

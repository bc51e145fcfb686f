package com.minebex.android.hbautumn.js;

import android.content.Context;
import android.util.Log;

import com.squareup.duktape.Duktape;

import java.lang.ref.WeakReference;

/**
 * The object a template script reaches as __atmn_bridge. It hands every call to the processor
 * the app registered through AutumnInitializer; without one, calls are dropped.
 */
public class JsBridgeImpl {

    /** What Duktape exposes to scripts. */
    public interface Bridge {
        void call(String parameter);
    }

    private static volatile IJsBridgeProcess processor;

    private final WeakReference<Context> contextRef;
    private final Duktape duktape;

    public static void setProcessor(IJsBridgeProcess bridgeProcessor) {
        processor = bridgeProcessor;
    }

    JsBridgeImpl(Context context, Duktape duktape) {
        this.contextRef = new WeakReference<>(context);
        this.duktape = duktape;
        IJsBridgeProcess p = processor;
        if (p != null && context != null) {
            p.onBridgeInit(context);
        }
    }

    /** The Bridge object to expose to scripts. */
    Bridge asBridge() {
        return new Bridge() {
            @Override
            public void call(String parameter) {
                JsBridgeImpl.this.call(parameter);
            }
        };
    }

    public void call(String parameter) {
        IJsBridgeProcess p = processor;
        Context context = contextRef.get();
        if (p == null || context == null) {
            Log.w("AutumnJs", "no bridge processor for " + parameter);
            return;
        }
        p.onBridgeCall(context, parameter, duktape);
    }
}

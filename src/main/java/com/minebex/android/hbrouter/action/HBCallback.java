package com.minebex.android.hbrouter.action;

/** Receives the result of an action opened through the router. */
public interface HBCallback {
    void onResponse(HBAbstractAction action, Object result);

    void onComplete();
}

package com.minebex.android.hbrouter.action;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base of the "beibeiaction://" routes. HBRouter creates the action, sets the context it was opened
 * from and calls {@link #action(Object, HBCallback)} with the parameters converted to T (a Map of the
 * url parameters, or a JSONObject of them). Subclasses override the overload they need; each default
 * falls through to the one with fewer arguments.
 */
public abstract class HBAbstractAction<T> {

    protected WeakReference<Context> mContext;

    public void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    /** The action ran; overrides return what they produced. */
    public Object action() {
        return Boolean.TRUE;
    }

    public Object action(T params) {
        return action();
    }

    public void action(T params, HBCallback callback) {
        Object result = action(params);
        if (callback != null) {
            callback.onResponse(this, result);
            callback.onComplete();
        }
    }
}

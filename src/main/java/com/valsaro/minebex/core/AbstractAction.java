package com.valsaro.minebex.core;

/**
 * Base of the actions: a subclass overrides the one form of action(...) it needs. Synchronous
 * forms return their result, which is handed to the callback; asynchronous forms (with a Callback)
 * report to it themselves.
 */
public abstract class AbstractAction<P> implements Action<P> {

    @Override
    public void perform(P params, Callback callback) {
        if (params == null) {
            action(callback);
        } else {
            action(params, callback);
        }
    }

    /**
     * Runs the action with parameters and reports to callback.
     */
    public void action(P params, Callback callback) {
        deliver(params, callback);
    }

    /**
     * Runs the action without parameters and reports to callback.
     */
    public void action(Callback callback) {
        deliver(null, callback);
    }

    /**
     * The result of the action with parameters.
     */
    public Object action(P params) {
        return action();
    }

    /**
     * The result of the action without parameters; actions that produce something override it.
     */
    public Object action() {
        throw new UnsupportedOperationException(getClass().getName() + " takes parameters");
    }

    private void deliver(P params, Callback callback) {
        Object result;
        try {
            result = params == null ? action() : action(params);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(this, e);
                callback.onComplete();
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(this, result);
            callback.onComplete();
        }
    }
}

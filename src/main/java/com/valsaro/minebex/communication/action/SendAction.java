package com.valsaro.minebex.communication.action;

import com.valsaro.minebex.communication.model.CallbackEntry;

/**
 * Delivers event data to one registered callback.
 */
public interface SendAction {
    void send(CallbackEntry entry, Object data);
}

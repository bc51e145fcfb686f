/*
 * Keeps one random UUID string as the session id, created on first request and reused for the life
 * of the process.
 */
package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import java.util.UUID;

final public class SessionId {
    private static String sessionId;

    private SessionId() {
    }

    public static synchronized void ensureSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            ensureSessionId();
        }
        return sessionId;
    }
}

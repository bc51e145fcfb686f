package com.valsaro.android.uranus;

/**
 * The app's side of one push channel. Uranus calls it on its daemon thread.
 */
public interface BusinessHandler {

    /** A pass-through message arrived (the payload as sent). */
    void handleMessage(String message);

    /** The channel registered this device and got this token (register id). */
    void handleToken(String token);
}

/*
 * Stand-in for JD's Kepler SDK: the result of initialising it. The SDK and the JD app are not
 * part of this build: opening a JD page reports that the JD app is missing, so the app falls back
 * to its own web page.
 */
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}

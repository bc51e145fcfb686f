package com.valsaro.android.uranus;

/**
 * A BusinessHandler that also takes notifications the user tapped, which Uranus hands over
 * through dispatchToExtendedHandler.
 */
public interface BusinessHandlerEx extends BusinessHandler {

    void handleClick(String content);
}

/*
 * Callback contract reporting the result of a trade SDK init attempt, including the give-up case.
 */
package com.valsaro.beishop.bdbase.utils.alibc;

public interface AliInitCallback {
    void onSuccess();

    void onFailure(String errorMsg);

    void onTooManyFailures();
}

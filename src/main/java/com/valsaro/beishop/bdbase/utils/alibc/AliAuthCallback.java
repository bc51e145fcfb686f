/*
 * Callback contract carrying the error message when Alibaba trade authorization fails.
 */
package com.valsaro.beishop.bdbase.utils.alibc;

public interface AliAuthCallback {
    void onAuthError(String errorMsg);
}

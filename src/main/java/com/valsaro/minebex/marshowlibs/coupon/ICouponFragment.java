/*
 * Declares a setter through which an implementer receives a no-argument callback.
 */
package com.valsaro.minebex.marshowlibs.coupon;

public interface ICouponFragment {
    public interface Callback{
        void onCallback();
    }
    void setCallbackLsn(Callback callback);
}

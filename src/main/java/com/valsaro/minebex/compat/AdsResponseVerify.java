/*
 * Handles responses that carry error code "101": a non-empty error target is wrapped in an ad
 * object and passed to the ad handler chain.
 */
package com.valsaro.minebex.compat;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.responseverify.IResponseVerify;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

public class AdsResponseVerify implements IResponseVerify {

    private static final String ADS_ERROR_CODE = "101";

    @Override
    public boolean verify(CodeData data, Context context) {
        if (data != null && data.mErrorData != null && !TextUtils.isEmpty(data.mErrorData.mTarget)) {
            Ads ads = new Ads();
            ads.target = data.mErrorData.mTarget;
            AdsHandlerChain.handleAds(ads, context);
            // True tells the caller the response was consumed; null data, no error data or an
            // empty target give false.
            return true;
        }
        return false;
    }

    @Override
    public String getCode() {
        return ADS_ERROR_CODE;
    }
}

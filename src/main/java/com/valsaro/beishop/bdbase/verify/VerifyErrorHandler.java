package com.valsaro.beishop.bdbase.verify;

import android.content.Context;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.responseverify.ResponseVerifyManager;

/**
 * Gives every API error to the registered response verifiers first (for example the ones that
 * ask the user to verify themselves); an error one of them dealt with is not passed on to the
 * request's listener.
 */
public class VerifyErrorHandler implements BaseApiRequest.ErrorHandler {

    private static final VerifyErrorHandler INSTANCE = new VerifyErrorHandler();

    private VerifyErrorHandler() {
    }

    public static VerifyErrorHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean handle(String body, ApiError apiError) {
        Context context = AppGlobals.getCurrentActivity();
        if (context == null) {
            context = AppGlobals.getApplication();
        }
        return ResponseVerifyManager.verify(body, apiError, context);
    }
}

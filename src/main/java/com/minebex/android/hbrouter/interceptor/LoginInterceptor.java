package com.minebex.android.hbrouter.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;

import java.lang.reflect.Method;

/**
 * Holds back routes registered with login = true while nobody is signed in: instead of the route it
 * opens the login action set by the app, with the held-back route as the "invoker" extra.
 */
public final class LoginInterceptor {

    /** The app's account holder; the router library reaches it by name, as it has no link to the app. */
    private static final String ACCOUNT_MANAGER = "com.valsaro.minebex.account.AccountManager";

    private static String sLoginAction;

    private LoginInterceptor() {
    }

    public static void setLoginAction(String loginAction) {
        sLoginAction = loginAction;
    }

    public static boolean isLoggedIn() {
        try {
            Method method = Class.forName(ACCOUNT_MANAGER).getMethod("isLogin");
            return Boolean.TRUE.equals(method.invoke(null));
        } catch (Exception e) {
            // No account holder: nobody is signed in.
            return false;
        }
    }

    /**
     * @return true when the route was held back (the login action was opened instead)
     */
    public static boolean intercept(Context context, String url, Bundle extras) {
        if (isLoggedIn() || TextUtils.isEmpty(sLoginAction)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("invoker", new Invoker(url, extras));
        HBRouter.open(context, sLoginAction, bundle);
        return true;
    }
}

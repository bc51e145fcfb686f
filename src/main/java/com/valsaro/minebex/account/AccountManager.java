package com.valsaro.minebex.account;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * Keeps the sign-in state and the signed-in user. A new process starts signed in while the session
 * that the login stored (minebex_pref_session) is kept; every change is posted as an AccountEvent.
 */
public class AccountManager {

    private static volatile boolean sLoggedIn = false;
    private static volatile MinebexUserInfo sUser;
    /** The application (one a process) whose stored session the state was restored from. */
    private static volatile Context sRestoredFor;

    private AccountManager() {
    }

    public static boolean isLogin() {
        Context app = AppGlobals.getApplication();
        if (app != null && app != sRestoredFor) {
            sRestoredFor = app;
            sLoggedIn = !TextUtils.isEmpty(PreferenceUtils.getString(app, "minebex_pref_session"));
        }
        return sLoggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        sRestoredFor = AppGlobals.getApplication();
        sLoggedIn = loggedIn;
        if (!loggedIn) {
            sUser = null;
        }
        EventBus.getDefault().post(new AccountEvent(loggedIn));
    }

    /**
     * The signed-in user, or an empty one (uid 0) while none is known: most callers read its fields
     * directly.
     */
    public static MinebexUserInfo getUser() {
        MinebexUserInfo user = isLogin() ? sUser : null;
        return user != null ? user : new MinebexUserInfo();
    }

    /**
     * The signed-in user's id as text, or null when nobody is signed in.
     */
    public static String getUserId() {
        MinebexUserInfo user = isLogin() ? sUser : null;
        return user == null ? null : String.valueOf(user.mUId);
    }

    /**
     * Stores the user the API returned for the signed-in account.
     */
    public static void setUserInfo(MinebexUserInfo user) {
        if (user == null) {
            return;
        }
        sUser = user;
        EventBus.getDefault().post(new AccountEvent(sLoggedIn));
    }

    /**
     * Signs the user out and forgets them.
     */
    public static void logout() {
        sUser = null;
        setLoggedIn(false);
    }

}

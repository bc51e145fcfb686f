package com.valsaro.minebex.account;

import de.greenrobot.event.EventBus;

/**
 * Keeps the sign-in state and the signed-in user. Nobody is signed in until the login flow says
 * so; every change is posted as an AccountEvent.
 */
public class AccountManager {

    private static volatile boolean sLoggedIn = false;
    private static volatile MinebexUserInfo sUser;

    private AccountManager() {
    }

    public static boolean isLogin() {
        return sLoggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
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
        MinebexUserInfo user = sLoggedIn ? sUser : null;
        return user != null ? user : new MinebexUserInfo();
    }

    /**
     * The signed-in user's id as text, or null when nobody is signed in.
     */
    public static String getUserId() {
        MinebexUserInfo user = sLoggedIn ? sUser : null;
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

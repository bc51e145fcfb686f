package com.valsaro.minebex.testing;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

/** The sign-in state that a login records (LoginManager.saveLoginState): the stored API session and the login flag. */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(final String session) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "minebex_pref_session", session);
        AccountManager.setLoggedIn(true);
    }

    public static void out() {
        PreferenceUtils.remove(RuntimeEnvironment.getApplication(), "minebex_pref_session");
        AccountManager.setLoggedIn(false);
    }
}

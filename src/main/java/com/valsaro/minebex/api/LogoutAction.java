package com.valsaro.minebex.api;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 退出登录: forgets the signed-in account and the saved session, as when the server says the
 * session is no longer valid.
 */
public class LogoutAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        AccountManager.logout();
        PreferenceUtils.remove(AppGlobals.getApplication(), "minebex_pref_session");
        return null;
    }
}

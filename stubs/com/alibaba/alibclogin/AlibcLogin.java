/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the Taobao sign-in. Sign-in always fails, so
 * isLogin() stays false. The SDK is not part of this build: nobody is ever signed in to Taobao,
 * and no Taobao page opens.
 */
package com.alibaba.alibclogin;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

public class AlibcLogin {

    public static final int CODE_NOT_AVAILABLE = -1;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NOT_AVAILABLE, "taobao login not available");
        }
    }

    /** Nobody is signed in, so signing out always succeeds. */
    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess("", "");
        }
    }
}

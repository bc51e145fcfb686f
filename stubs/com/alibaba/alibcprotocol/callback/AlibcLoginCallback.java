/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the sign-in result callback. The SDK is not
 * part of this build: nobody is ever signed in to Taobao, and no Taobao page opens.
 */
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
    void onSuccess(String userId, String userNick);

    void onFailure(int code, String msg);
}

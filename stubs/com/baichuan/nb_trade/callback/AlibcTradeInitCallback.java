/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the result of initialising the SDK. The SDK
 * is not part of this build: nobody is ever signed in to Taobao, and no Taobao page opens.
 */
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}

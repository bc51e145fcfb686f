/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the result of opening a Taobao page. The SDK
 * is not part of this build: nobody is ever signed in to Taobao, and no Taobao page opens.
 */
package com.baichuan.nb_trade.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}

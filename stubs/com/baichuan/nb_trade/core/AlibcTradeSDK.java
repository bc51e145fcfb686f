/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): initialisation, which has nothing to set up
 * and reports success. The SDK is not part of this build: nobody is ever signed in to Taobao, and
 * no Taobao page opens.
 */
package com.baichuan.nb_trade.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, Map<String, Object> params,
                                 final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}

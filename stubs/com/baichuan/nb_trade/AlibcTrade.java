/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): opening Taobao pages, which always reports
 * failure. The SDK is not part of this build: nobody is ever signed in to Taobao, and no Taobao
 * page opens.
 */
package com.baichuan.nb_trade;

import android.app.Activity;

import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.baichuan.nb_trade.callback.AlibcTradeCallback;

import java.util.Map;

public class AlibcTrade {

    public static final int CODE_NOT_AVAILABLE = -1;

    public static void openByUrl(Activity activity, String url, AlibcShowParams showParams,
                                 AlibcTaokeParams taokeParams, Map<String, String> exParams,
                                 AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NOT_AVAILABLE, "taobao trade not available");
        }
    }

    public static void openByCode(Activity activity, String code, AlibcBizParams bizParams,
                                  AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                  Map<String, String> exParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NOT_AVAILABLE, "taobao trade not available");
        }
    }
}

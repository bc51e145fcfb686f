package com.valsaro.beishop.bdbase.utils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;

/**
 * The configuration the third-party ad SDK (CSJ) is started with.
 */
public class AdSdkConfigUtils {

    private static final String APP_NAME = "贝店";

    public static TTAdConfig buildCsjConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(APP_NAME)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI)
                .supportMultiProcess(false)
                .build();
    }
}

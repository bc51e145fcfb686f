package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.util.ShareConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the one WeChat API object of the app, made for the app id in {@link ShareConfig} and
 * registered with WeChat on first use. Clearing {@code weixinApi} makes the next use pick up a
 * changed app id.
 */
public class SharePlatform2 {
    private static IWXAPI weixinApi;

    public static synchronized IWXAPI getWeixinApi(Context context) {
        if (weixinApi == null) {
            String appId = ShareConfig.getInstance().getWeixinAppId();
            weixinApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            weixinApi.registerApp(appId);
        }
        return weixinApi;
    }
}

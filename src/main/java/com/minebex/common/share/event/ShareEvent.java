package com.minebex.common.share.event;

import android.os.Bundle;

/**
 * Posted on the EventBus for every response a share/sign-in platform sends back.
 * platformType: 2 for WeChat; code: the platform's error code (0 = OK); bundle: the raw response
 * (for WeChat, {@code SendAuth.Resp}/{@code BaseResp.toBundle}).
 */
public class ShareEvent {
    public int platformType;
    public int code;
    public Bundle bundle;

    public ShareEvent(int platformType, int code, Bundle bundle) {
        this.platformType = platformType;
        this.code = code;
        this.bundle = bundle;
    }
}

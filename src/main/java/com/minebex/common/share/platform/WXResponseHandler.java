package com.minebex.common.share.platform;

import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.event.ShareEvent;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * Takes every answer WeChat sends to the entry activity: tells the platform whose share it was,
 * and posts a {@link ShareEvent} (sign-in and share) and, for shares, a {@link ShareSuccessEvent}.
 */
public class WXResponseHandler {

    public static void handleResp(Context context, BaseResp resp) {
        if (resp == null) {
            return;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            PlatformFactory.onWeixinShareResult(resp.errCode == BaseResp.ErrCode.ERR_OK,
                    String.valueOf(resp.errCode));
            EventBus.getDefault().post(new ShareSuccessEvent(PlatformFactory.WEIXIN, resp.errCode));
        }
        EventBus.getDefault().post(new ShareEvent(PlatformFactory.WEIXIN, resp.errCode, bundle));
    }
}

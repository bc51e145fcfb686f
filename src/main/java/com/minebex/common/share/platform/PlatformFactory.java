package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.common.share.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valsaro.minebex.provider.CommonFileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * The share targets by id: 2 WeChat chat, 3 WeChat moments, 10 several images to a WeChat chat
 * (handed to WeChat's own share screen, which the SDK cannot do).
 */
public class PlatformFactory {
    public static final int WEIXIN = 2;
    public static final int TIMELINE = 3;
    public static final int WEIXIN_IMAGES = 10;

    /** The platform whose share is out with WeChat, to be told the answer. */
    static Platform sActiveShare;

    public static Platform getPlatform(int id) {
        switch (id) {
            case WEIXIN:
                return new WeixinPlatform(id, "weixin", SendMessageToWX.Req.WXSceneSession);
            case TIMELINE:
                return new WeixinPlatform(id, "timeline", SendMessageToWX.Req.WXSceneTimeline);
            case WEIXIN_IMAGES:
                return new WeixinImagesPlatform(id, "weixin");
            default:
                return null;
        }
    }

    /** Passes WeChat's answer to a share to the platform that sent it. */
    static void onWeixinShareResult(boolean success, String extraCode) {
        Platform platform = sActiveShare;
        if (platform != null) {
            platform.onShareResult(success, extraCode);
        }
    }

    static class WeixinPlatform extends Platform {
        private final int scene;

        WeixinPlatform(int id, String target, int scene) {
            super(id, target);
            this.scene = scene;
        }

        @Override
        protected boolean doShare(Context context, ShareInfo shareInfo) {
            IWXAPI api = SharePlatform2.getWeixinApi(context);
            if (!api.isWXAppInstalled()) {
                return false;
            }
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = shareInfo.title;
            msg.description = shareInfo.content;
            if (!TextUtils.isEmpty(shareInfo.url)) {
                msg.mediaObject = new WXWebpageObject(shareInfo.url);
            } else if (shareInfo.images != null && !shareInfo.images.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.images.get(0));
                if (bitmap == null) {
                    return false;
                }
                msg.mediaObject = new WXImageObject(bitmap);
            } else {
                WXTextObject text = new WXTextObject();
                text.text = shareInfo.content;
                msg.mediaObject = text;
                msg.description = shareInfo.content;
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = target + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            return api.sendReq(req);
        }

        @Override
        public void authorize(Activity activity) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "auth" + System.currentTimeMillis();
            SharePlatform2.getWeixinApi(activity).sendReq(req);
        }
    }

    /** Several local images at once, through WeChat's own "send to chat" screen. */
    static class WeixinImagesPlatform extends Platform {
        WeixinImagesPlatform(int id, String target) {
            super(id, target);
        }

        @Override
        protected boolean doShare(Context context, ShareInfo shareInfo) {
            if (shareInfo.images == null || shareInfo.images.isEmpty()) {
                return false;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : shareInfo.images) {
                uris.add(CommonFileProvider.getUriForFile(context, new File(path)));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra("Kdescription", shareInfo.content);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                return false;
            }
            // WeChat's share screen sends no answer back: handing over is all that can be known.
            onShareResult(true, null);
            return true;
        }
    }
}

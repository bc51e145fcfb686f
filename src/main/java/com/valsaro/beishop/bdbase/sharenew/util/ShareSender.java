package com.valsaro.beishop.bdbase.sharenew.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minebex.common.share.ShareInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands several downloaded pictures and a text to WeChat's "send to chat" screen in one go.
 */
public class ShareSender {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_IMAGES_UI = "com.tencent.mm.ui.tools.ShareImgUI";

    public void share(Context context, ShareInfo shareInfo) {
        if (context == null || shareInfo == null || shareInfo.images == null || shareInfo.images.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object image : shareInfo.images) {
            if (image != null) {
                uris.add(Uri.fromFile(new File(String.valueOf(image))));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_IMAGES_UI));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // WeChat reads the text from this extra.
        intent.putExtra("Kdescription", shareInfo.content);
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

package com.valsaro.minebex.utils.url;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;

public class QqChatHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {

        return url.startsWith("mqqwpa://im/chat");
    }

    @Override
    public boolean handle(String url, Context context) {
        if (url.contains("chat_type=crm")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // Resolving first means a missing app leads to the toast instead of
            // ActivityNotFoundException.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                LogUtils.d("sam", "Call QQ");
            } else {
                String qqNumber = Uri.parse(url).getQueryParameter("uin");
                if (qqNumber != null) {
                    ToastUtils.show(String.format("您尚未安装QQ客户端或版本较低，可以在网页QQ上与%1$s进行沟通", qqNumber));
                }
            }
        }

        return true;
    }
}

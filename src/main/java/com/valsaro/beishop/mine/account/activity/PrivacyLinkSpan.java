/*
 * A clickable text span for in-app links. When it is created with the policy flag, a tap opens the
 * in-app privacy policy route. Otherwise a tap sends the given link to the app's route helper. It
 * also turns off the underline that links get by default.
 */
package com.valsaro.beishop.mine.account.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.bdbase.RouterUtils;

/**
 * 隐私政策点击事件
 */

public class PrivacyLinkSpan extends ClickableSpan {


    private String linkUrl;
    private boolean isPrivacyPolicy = false;
    private Context context;

    public PrivacyLinkSpan(Context context, String link, boolean isPolicy) {
        linkUrl = link;
        isPrivacyPolicy = isPolicy;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // The policy flag takes priority over linkUrl. With the flag off and an empty or null
        // link, a tap does nothing.
        if (isPrivacyPolicy) {
            HBRouter.open(context, HBRouter.URL_SCHEME + "://hb/base/privacy_policy");
        } else if(!TextUtils.isEmpty(linkUrl)){
            RouterUtils.tryOpenRoute(AppGlobals.getApplication(), linkUrl);

        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 去掉下划线
        ds.setUnderlineText(false);

    }
}

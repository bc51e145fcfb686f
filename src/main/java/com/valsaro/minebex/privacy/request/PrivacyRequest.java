/*
 * Builds the GET request for the client privacy-policy endpoint, whose URL is rebuilt on every
 * getUrl call. The query carries the common client parameters from PrivacyCache, the first-install
 * flag, and a preview flag only when the registered listener reports preview mode.
 */
package com.valsaro.minebex.privacy.request;

import android.content.Context;
import android.net.Uri;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.privacy.IPrivacyListener;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.PrivacyCache;

public class PrivacyRequest extends BaseApiRequest<PrivacyBean> {
    /**
     * 客户端基本信息
     */
    public static final String CLIENT_INFO_KEY = "client_info";
    /**
     * 是否预览
     */
    public static final String PREVIEW_KEY = "preview";
    /**
     * 是否首次安装
     */
    private static final String IS_FIRST_KEY = "is_first";

    /**
     * 隐私政策接口地址
     */
    private static final String PRIVACY_API_URL = "https://api.shop.example/privacy/client";

    public PrivacyRequest(Context context) {
        super(context);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.member.privacy.client.get");
    }

    @Override
    protected String getUrl() {
        return buildRequestUrl();
    }

    /**
     * Static so the same URL can be built without a request instance. A query might end in
     * client_info=…&is_first=false&preview=true.
     */
    public static String buildRequestUrl() {
        String commonParam = PrivacyCache.buildCommonParams();
        Uri.Builder builder = Uri.parse(PRIVACY_API_URL).buildUpon();
        builder.appendQueryParameter(CLIENT_INFO_KEY, commonParam)
                .appendQueryParameter(IS_FIRST_KEY, String.valueOf(PrivacyManager.isFirstInstall()));
        IPrivacyListener privacyListener = PrivacyManager.getInstance().getListener();
        // The preview parameter is appended only when preview mode is on, so its value is always
        // "true". With no listener, the parameter is left out entirely.
        if (privacyListener != null && privacyListener.isPreviewMode()) {
            builder.appendQueryParameter(PREVIEW_KEY, String.valueOf(privacyListener.isPreviewMode()));
        }
        return builder.build().toString();
    }
}

/*
 * Holds the session and client info that a WebView page needs and packs them into one request
 * header.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.minebex.utils.DeviceUtils;

import java.util.Map;

/**
 * Function:WebView加载页面时,设置Headers需要的信息模型
 */
public class WebSSR extends MineBexBaseModel {
    @SerializedName("session")
    public String mSession;

    @SerializedName("client_info")
    public String mClientInfo;

    private WebSSR(String session, String clientInfo) {
        mSession = session;
        mClientInfo = clientInfo;
    }

    public static void setClientPipe(Map<String, String> headers) {
        // The header is added only when both the session and the client info are non-empty, and
        // otherwise the map is left unchanged. The model is turned to JSON through the base model
        // and Base64-encoded into X-SSR.
        String session = BaseApiRequest.getConfig().getSession();
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(DeviceUtils.getClientInfo())) {
            WebSSR clientInfoPipe = new WebSSR(session, DeviceUtils.getClientInfo());
            headers.put("X-SSR", Base64Utils.encode(clientInfoPipe.toJsonString().getBytes()));
        }
    }
}

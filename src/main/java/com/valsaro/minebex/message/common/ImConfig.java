/*
 * Holds IM settings that Gson fills from config JSON by their serialized names, and offers static
 * lookups through ConfigManager that fall back to built-in addresses.
 */
package com.valsaro.minebex.message.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class ImConfig {

    /**
     * Address of the private chat page, read by getPrivateChatUrl.
     */
    @SerializedName("private_chat_url")
    public String privateChatUrl;

    @SerializedName("im_h5_base_url")
    public String imH5BaseUrl;//私信|订单消息页面
    @SerializedName("h5_im_ab_tests")
    public boolean imAbTestsEnabled;//IM聊天页面是否打开新版聊天窗口

    /**
     * Whether the chat page opens the web chat (h5_im_ab_tests) in place of its own screen; off
     * when the config or the field is missing.
     */
    public static boolean isH5ChatEnabled() {
        ConfigManager instance = ConfigManager.getInstance();
        ImConfig imConfig = instance != null ? instance.getConfig(ImConfig.class) : null;
        return imConfig != null && imConfig.imAbTestsEnabled;
    }

    /**
     * Returns the configured private chat address, or the built-in one when the config manager,
     * the ImConfig entry or the value is absent.
     */
    public static String getPrivateChatUrl() {
        String url = null;
        ConfigManager instance = ConfigManager.getInstance();
        if (instance != null) {
            ImConfig imConfig = instance.getConfig(ImConfig.class);
            if (imConfig != null) {
                url = imConfig.privateChatUrl;
            }
        }
        // TextUtils.isEmpty is true for both null and an empty string, so a blank configured value
        // also falls back.
        if (TextUtils.isEmpty(url)) {
            url = "https://im.shop.example/service/privateChat/page.html";
        }
        return url;
    }

    /**
     * Same lookup as getPrivateChatUrl, but on imH5BaseUrl and with its own fallback address.
     */
    public static String getMerchantChatUrl() {
        String url = null;
        ConfigManager instance = ConfigManager.getInstance();
        if (instance != null) {
            ImConfig imConfig = instance.getConfig(ImConfig.class);
            if (imConfig != null) {
                url = imConfig.imH5BaseUrl;
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://m.shop.example/im/merchant.html";
        }
        return url;
    }
}

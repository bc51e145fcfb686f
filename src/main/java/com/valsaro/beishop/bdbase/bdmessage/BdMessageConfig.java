/*
 * Holds message-related URLs read from remote configuration and turns each into an address that
 * can be used. The instance method opens the message center for a given activity. The two static
 * getters look up the current instance through ConfigManager. Every path falls back to a fixed
 * address when the configured value is null or empty.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.beishop.bdbase.RouterUtils;

@Keep
public class BdMessageConfig {
    @SerializedName("message_url")
    public String messageUrl;
    @SerializedName("im_subm_url")
    public String mImSubMUrl;
    @SerializedName("im_subc_url")
    public String mImSubCUrl;

    /**
     * 打开消息中心
     */
    public void gotoMessageCenter(Activity activity) {
        String messageUrl = this.messageUrl;
        if (TextUtils.isEmpty(messageUrl)) {
            messageUrl = "http://m.mall.example/message/center.html";
        }
        // With a null activity nothing is opened, although the fallback address was already
        // chosen.
        if (null != activity) {
            RouterUtils.tryOpenRoute(activity, messageUrl);
        }
    }

    public static String getImSubMUrl() {
        ConfigManager instance = ConfigManager.getInstance();
        String imUrl = null;
        if (instance != null) {
            BdMessageConfig config = instance.getConfig(BdMessageConfig.class);
            if (config != null) {
                imUrl = config.mImSubMUrl;
            }
        }
        // The same fallback covers a missing ConfigManager, a missing config object and an empty
        // value alike.
        if (TextUtils.isEmpty(imUrl)) {
            imUrl = "m.mall.example/im/merchant.html";
        }
        return imUrl;
    }

    public static String getImSubCUrl() {
        ConfigManager instance = ConfigManager.getInstance();
        String imUrl = null;
        if (instance != null) {
            BdMessageConfig config = instance.getConfig(BdMessageConfig.class);
            if (config != null) {
                imUrl = config.mImSubCUrl;
            }
        }
        if (TextUtils.isEmpty(imUrl)) {
            imUrl = "im.mall.example/service/privateChat/page.html";
        }
        return imUrl;
    }
}

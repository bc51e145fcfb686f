/*
 * Chooses which WeChat app id the share library uses, based on a using_wx_id value loaded through
 * ConfigManager. currentUsingWxId reads the configured id, or 0 when there is no ConfigManager,
 * and currentWxName maps that id to a name. resetWeixinApi and resetWeixinApiTo push a changed id
 * into the static Consts.weixinAppId and the share library's config, then reflectively clear the
 * weixinApi field of a SharePlatform2 instance.
 */
package com.valsaro.beishop.bdbase;

import android.text.TextUtils;

import com.minebex.common.share.platform.SharePlatform2;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Consts;

import java.lang.reflect.Field;

public class ShareConfig {
    /**
     * Gson fills this from the using_wx_id key; the initializer leaves it 0 otherwise.
     */
    @SerializedName(("using_wx_id"))
    private int usingWxId = 0;

    public int getUsingWxId(){
        return usingWxId;
    }

    public static int currentUsingWxId() {
        int usingWxId = 0;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            ShareConfig shareConfig = configManager.getConfig(ShareConfig.class);
            usingWxId = shareConfig.getUsingWxId();
        }
        return usingWxId;
    }

    public static String currentWxName() {
        String wxName = "";
        int usingWxId = currentUsingWxId();
        // Ids 0 to 3 each have a branch; any other id keeps the initial value.
        if (usingWxId == 0) {
            wxName = "";
        } else if (usingWxId == 1) {
            wxName = "";
        } else if (usingWxId == 2) {
            wxName = "";
        } else if (usingWxId == 3) {
            wxName = "";
        }
        return wxName;
    }

    public static void resetWeixinApi() {
        String weixinAppId = currentWxName();
        // Nothing happens when the id equals the current Consts.weixinAppId, so repeated calls do
        // no work.
        if (!TextUtils.equals(weixinAppId, Consts.weixinAppId)) {
            Consts.weixinAppId = weixinAppId;
            com.minebex.common.share.util.ShareConfig.init(com.minebex.common.share.util.ShareConfig.builder().setWeixinAppId(Consts.weixinAppId).setWeixinAppSecret(""));

            // 清空缓存的 weixinApi，使新的 appId 生效
            SharePlatform2 sp2 = new SharePlatform2();
            try {
                Class clazz = sp2.getClass();
                // The field is looked up by name; if it is missing or inaccessible the error is
                // only printed, and the new app id stays applied.
                Field field = clazz.getDeclaredField("weixinApi");
                field.setAccessible(true);
                field.set(sp2, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void resetWeixinApiTo(String weixinAppId) {
        // Same steps as resetWeixinApi, but the id comes from the caller instead of the config.
        if (!TextUtils.equals(weixinAppId, Consts.weixinAppId)) {
            Consts.weixinAppId = weixinAppId;
            com.minebex.common.share.util.ShareConfig.init(com.minebex.common.share.util.ShareConfig.builder().setWeixinAppId(Consts.weixinAppId).setWeixinAppSecret(""));

            // 清空缓存的 weixinApi，使新的 appId 生效
            SharePlatform2 sp2 = new SharePlatform2();
            try {
                Class clazz = sp2.getClass();
                Field field = clazz.getDeclaredField("weixinApi");
                field.setAccessible(true);
                field.set(sp2, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDefaultValue() {
        return "";
    }
}

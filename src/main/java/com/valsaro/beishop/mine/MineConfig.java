/*
 * Holds mine-page settings that Gson parses from the config keys named in @SerializedName, and
 * reads them back through static getters. Each static getter asks ConfigManager.getInstance() for
 * the current MineConfig. When the manager or the config is null, it falls back to a fixed
 * default: "" for getCbTitle, null for the other strings, 1 for the two int flags and false for
 * the two booleans. getCustomerTel is the only instance method and needs a MineConfig already in
 * hand.
 */
package com.valsaro.beishop.mine;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.beishop.mine.account.model.LoginKefuInfo;
import com.valsaro.beishop.mine.account.model.PolicyModel;

public class MineConfig {

    @SerializedName("cb_title")
    private String cbTitle;

    @SerializedName("mine_eval_title")
    private String mineEvalTitle;

    @SerializedName("new_user_coupon_text")
    public String newUserCouponText;

    @SerializedName("new_user_coupon_text_phone_login")
    public String newUserCouponTextPhoneLogin;

    @SerializedName("invite_item")
    public Ads inviteItem;

    @SerializedName("login_customer")
    public LoginKefuInfo loginCustomer;

    /**
     * Gson builds this class through its implicit no-arg constructor, so this 1 survives when the
     * key is absent, matching the fallback in getShowNoLoginEntry.
     */
    @SerializedName("show_no_login_entry")
    public int showNoLoginEntry = 1;

    /**
     * Same as above: an absent address_recognition reads as 1, matching getAddressRecognition.
     */
    @SerializedName("address_recognition")
    public int addressRecognition = 1;

    @SerializedName("policy")
    public PolicyModel policy;

    @SerializedName("beidian_auth_agreement_url")
    public String beidianAuthAgreementUrl;

    @SerializedName("skip_invite_code_text")
    public String skipInviteCodeText;

    @SerializedName("phone_login_layout")
    public int phoneLoginLayout;

    @SerializedName("hide_share")
    public int hideShare;

    public static String getCbTitle() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            // An empty cbTitle is treated like a missing one, so callers get "" rather than null
            // in every case.
            if (config != null && !TextUtils.isEmpty(config.cbTitle)) {
                return config.cbTitle;
            }
        }
        return "";
    }

    @Nullable
    public static String getMineEvalTitle() {
        ConfigManager im = ConfigManager.getInstance();
        if (im == null) return null;
        MineConfig c = im.getConfig(MineConfig.class);
        if (c == null) return null;
        // Unlike getCbTitle, an empty or absent mine_eval_title passes through as is, so callers
        // must handle both null and "".
        return c.mineEvalTitle;
    }

    public String getCustomerTel() {
        // Returns "" when there is no login_customer or its mTelNumber is null or empty, so the
        // result is never null.
        if (loginCustomer == null || TextUtils.isEmpty(loginCustomer.mTelNumber)) {
            return "";
        }
        return loginCustomer.mTelNumber;
    }

    public static String getNewUserCouponText() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                return config.newUserCouponText;
            }
        }
        return null;
    }

    public static String getNewUserCouponTextPhoneLogin() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                return config.newUserCouponTextPhoneLogin;
            }
        }
        return null;
    }

    public static int getShowNoLoginEntry() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                // The parsed value is returned as is, even 0; only a missing manager or config
                // forces 1.
                return config.showNoLoginEntry;
            }
        }
        return 1;
    }

    public static int getAddressRecognition() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                return config.addressRecognition;
            }
        }
        return 1;
    }
    public static String getBeidianAuthAgreementUrl() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                return config.beidianAuthAgreementUrl;
            }
        }
        return null;
    }

    public static String getSkipInviteCodeText() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                return config.skipInviteCodeText;
            }
        }
        return null;
    }

    /** Whether the login page shows the phone login as a full button (config phone_login_layout 1). */
    public static boolean isPhoneLoginLayoutEnabled() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                // Any value other than 1 counts as disabled, including the default 0 an absent key
                // leaves.
                return config.phoneLoginLayout == 1;
            }
        }
        return false;
    }

    /** Whether share entries are hidden (config hide_share 1). */
    public static boolean isShareHidden() {
        ConfigManager im = ConfigManager.getInstance();
        if (im != null) {
            MineConfig config = im.getConfig(MineConfig.class);
            if (config != null) {
                // As above, only an exact 1 hides sharing; 0 or any other value keeps it.
                return config.hideShare == 1;
            }
        }
        return false;
    }
}

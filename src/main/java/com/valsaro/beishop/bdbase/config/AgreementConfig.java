/*
 * Gson-mapped remote configuration for login and legal documents, read through ConfigManager by
 * static accessors. Each accessor fetches the current AgreementConfig and treats a missing
 * manager, config or policy map as absent. It then falls back to a fixed value: one-click login
 * off, the built-in user agreement deep link, or EMPTY_STRING for the privacy policy.
 */
package com.valsaro.beishop.bdbase.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

import java.util.Map;

/**
 * 协议配置信息
 */

public class AgreementConfig {

    private static final String DEFAULT_USER_AGREEMENT_URL = "beidian://hb/base/user_agreement";
    private static final String EMPTY_STRING = "";
    private static final String USER_PROTOCOL_KEY = "user_protocol";
    private static final String PRIVACY_PROTOCOL_KEY = "privacy_protocol";

    /**
     * Read as a flag: only exactly 1 enables one-click login. The policy map below is looked up by
     * the user_protocol and privacy_protocol keys.
     */
    @SerializedName("enable_one_click_login")
    public int enableOneClickLogin = 0;

    /**
     * 政策配置信息
     */
    @SerializedName("policy")
    public Map<String, String> policyMap;


    public static final boolean isOneClickLoginEnabled() {
        AgreementConfig agreementConfig = null;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            agreementConfig = configManager.getConfig(AgreementConfig.class);
        }

        // Example: a configured value of 2 returns false, just as a missing config does.
        return agreementConfig != null && agreementConfig.enableOneClickLogin == 1;
    }

    /**
     * 获取用户协议url地址
     */
    public static final String getUserAgreementUrl() {
        AgreementConfig agreementConfig = null;
        String userAgreementUrl = DEFAULT_USER_AGREEMENT_URL;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            agreementConfig = configManager.getConfig(AgreementConfig.class);
        }

        if (agreementConfig != null && agreementConfig.policyMap != null) {
            String userAgreementUrlConfig = agreementConfig.policyMap.get(USER_PROTOCOL_KEY);
            // An entry that is present but empty is treated like a missing one and keeps the
            // default link.
            if (!TextUtils.isEmpty(userAgreementUrlConfig)) {
                userAgreementUrl = userAgreementUrlConfig;
            }
        }

        return userAgreementUrl;

    }

    /**
     * 获取隐私政策url地址
     */
    public static final String getPrivacyPolicyUrl() {
        AgreementConfig agreementConfig = null;
        String privacyPolicyUrl = EMPTY_STRING;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            agreementConfig = configManager.getConfig(AgreementConfig.class);
        }

        if (agreementConfig != null && agreementConfig.policyMap != null) {
            String privacyPolicyUrlConfig = agreementConfig.policyMap.get(PRIVACY_PROTOCOL_KEY);
            // As with the user agreement, an empty entry keeps the fallback.
            if (!TextUtils.isEmpty(privacyPolicyUrlConfig)) {
                privacyPolicyUrl = privacyPolicyUrlConfig;
            }
        }

        return privacyPolicyUrl;

    }
}

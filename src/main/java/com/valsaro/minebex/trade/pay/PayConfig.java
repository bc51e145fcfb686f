/*
 * Holds per-payment-method description and promotion texts loaded through ConfigManager, and
 * offers two static lookups keyed by the pay URL string. Each lookup fetches the config from the
 * ConfigManager singleton on every call. Each returns null when the manager, the config or the
 * relevant map is absent, or when the key has no entry.
 */
package com.valsaro.minebex.trade.pay;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayConfig {

    @Expose
    @SerializedName("pay_desc")
    public HashMap<String, String> payDesc;       // 各支付方式的描述文案

    /**
     * Kept as a raw JsonObject, so values are turned into strings only at lookup time in
     * findPayPromotion.
     */
    @Expose
    @SerializedName("pay_promotion")
    private JsonObject payPromotion;    // 各支付方式的促销文案


    public static String findPayDesc(String payUrl) {
        ConfigManager configManager = ConfigManager.getInstance();
        PayConfig payConfig = null;
        if (configManager != null) {
            payConfig = configManager.getConfig(PayConfig.class);
        }

        if (null != payConfig && null != payConfig.payDesc) {
            return payConfig.payDesc.get(payUrl);
        }

        return null;
    }

    /**
     * 各支付方式的促销信息(仅字符串)
     *
     * @param payUrl 支付方式
     */
    public static String findPayPromotion(String payUrl) {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return null;
        }

        PayConfig payConfig = configManager.getConfig(PayConfig.class);
        if (payConfig == null) {
            return null;
        }

        JsonObject jsonObject = payConfig.payPromotion;
        if (jsonObject == null) {
            return null;
        }

        // Scans every entry and compares keys with TextUtils.equals; the first matching key with a
        // non-null value wins.
        Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : set) {
            if (entry == null) {
                continue;
            }

            String key = entry.getKey();
            if (TextUtils.equals(payUrl, key)) {
                if (entry.getValue() != null) {
                    // A value that is a nested JSON object makes getAsString throw instead of
                    // returning null.
                    return entry.getValue().getAsString();
                }
            }
        }
        return null;
    }

}

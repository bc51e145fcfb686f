/*
 * Gson-mapped cart and payment settings, fetched through ConfigManager.getConfig. The static
 * helpers read the current config and fall back to fixed values when ConfigManager or the config
 * object is missing.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class CartPayConfig {

    /**
     * Returned as stored by getVipPayTipBeginTime; no parsing happens in this class.
     */
    @SerializedName("vip_pay_tip_begin_time")
    private String vipPayTipBeginTime;

    /**
     * 未登录时的提示文案
     */
    @SerializedName("cart_login_desc")
    private String cartLoginDesc;
    /**
     * 是否采用支付新接口
     */
    @SerializedName("minebex_pay_use_new_interface")
    private boolean payUseNewInterface = true;

    /**
     * An empty or missing value falls back to the built-in login prompt text.
     */
    public String getCartLoginDesc() {
        if (TextUtils.isEmpty(cartLoginDesc)) {
            return "您还没有登录商城，请先登录哦~";
        }
        return cartLoginDesc;
    }

    public boolean isPayUseNewInterface() {
        return payUseNewInterface;
    }


    /**
     * Although the field defaults to true, this returns false when ConfigManager or the config
     * object is missing; only a loaded config can report true.
     */
    public static boolean isPayUseNewInterfaceEnabled() {
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            CartPayConfig config = cm.getConfig(CartPayConfig.class);
            if (config != null && config.isPayUseNewInterface()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 vip 支付提示生效开始时间
     */
    public static String getVipPayTipBeginTime() {
        // Returns "" when no config is loaded, but null when a config is loaded without this
        // field.
        ConfigManager ins = ConfigManager.getInstance();
        if (ins != null) {
            CartPayConfig c = ins.getConfig(CartPayConfig.class);
            if (c != null) {
                return c.vipPayTipBeginTime;
            }
        }

        return "";
    }
}

/*
 * Decides how many activities of each kind may stay open, and whether this limiting is on, for the
 * activity manager's base policy. Gson fills the annotated public fields from a remote config, but
 * the methods read counts from the instance HBConfigManager returns for this class, not from this
 * object's own fields. Each private getter falls back to a built-in default when there is no
 * config or the value is zero or negative. getLimitCount picks a getter by activity class name and
 * device memory, and getMaxCount picks the overall cap.
 */
package com.valsaro.minebex.bdactmgr;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.actmgr.ActivityManagerUtils;
import com.valsaro.minebex.actmgr.BaseActivityPolicy;
import com.valsaro.minebex.config.HBConfigManager;

public class BdActivityPolicy extends BaseActivityPolicy {

    /*
                    "weex_s_count": 4,
                    "weex_l_count": 5,
                    "detail_s_count": 2,
                    "detail_l_count": 3,
                    "am_s_count": 4,
                    "am_l_count": 15,
                    "ah_open": 1
     */

    private static final int DEFAULT_WEEX_LARGE_COUNT = 5;
    /**
     * Fallbacks used when the config value is missing, zero or negative; they match the sample
     * values in the block above.
     */
    private static final int DEFAULT_WEEX_SMALL_COUNT = 4;

    private static final int DEFAULT_DETAIL_LARGE_COUNT = 3;
    private static final int DEFAULT_DETAIL_SMALL_COUNT = 2;

    private static final int DEFAULT_AM_LARGE_COUNT = 15;
    private static final int DEFAULT_AM_SMALL_COUNT = 4;

    /**
     * Config counts per page kind; 0 or less means the matching default constant is used instead.
     */
    @SerializedName("weex_l_count")
    public int weexLargeCount;

    @SerializedName("weex_s_count")
    public int weexSmallCount;

    @SerializedName("am_l_count")
    public int amLargeCount;

    @SerializedName("am_s_count")
    public int amSmallCount;

    @SerializedName("detail_l_count")
    public int detailLargeCount;

    @SerializedName("detail_s_count")
    public int detailSmallCount;

    /**
     * Switch for the whole policy; isEnabled treats only the value 1 as on, so 0 or 2 both turn it
     * off.
     */
    @SerializedName("ah_open")
    public int ahOpen = 1;

    /**
     * Reads the shared config instance rather than this object's fields: weex_l_count 0 or -1
     * gives 5, while 8 gives 8. The other five getters follow the same pattern with their own
     * field and default.
     */
    private int getWeexLargeCount() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        int configCount = 0;
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) configCount = policy.weexLargeCount;
        }
        return configCount <= 0 ? DEFAULT_WEEX_LARGE_COUNT : configCount;
    }

    private int getWeexSmallCount() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        int configCount = 0;
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) configCount = policy.weexSmallCount;
        }
        return configCount <= 0 ? DEFAULT_WEEX_SMALL_COUNT : configCount;
    }

    private int getDetailLargeCount() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        int configCount = 0;
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) configCount = policy.detailLargeCount;
        }
        return configCount <= 0 ? DEFAULT_DETAIL_LARGE_COUNT : configCount;
    }

    private int getDetailSmallCount() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        int configCount = 0;
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) configCount = policy.detailSmallCount;
        }
        return configCount <= 0 ? DEFAULT_DETAIL_SMALL_COUNT : configCount;
    }

    private int getAmLargeCount() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        int configCount = 0;
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) configCount = policy.amLargeCount;
        }
        return configCount <= 0 ? DEFAULT_AM_LARGE_COUNT : configCount;
    }

    private int getAmSmallCount() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        int configCount = 0;
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) configCount = policy.amSmallCount;
        }
        return configCount <= 0 ? DEFAULT_AM_SMALL_COUNT : configCount;
    }

    /**
     * With no config manager or no config the policy stays on; with a config it is on only when
     * ah_open is exactly 1.
     */
    @Override
    public boolean isEnabled() {
        HBConfigManager configManager = HBConfigManager.getInstance();
        if (configManager != null) {
            BdActivityPolicy policy = configManager.getConfig(BdActivityPolicy.class);
            if (policy != null) return policy.ahOpen == 1;
        }
        return true;
    }

    @Override
    public int getLimitCount(@NonNull Activity activity) {
        // Any exception while resolving the name or a count lands in the catch and returns
        // Integer.MAX_VALUE, so that page gets no limit.
        try {
            // 根据页面不同判定不同的策略
            String actName = activity.getClass().getName();

            // The payment page is matched by substring, so any class whose name contains
            // PayNewActivity gets no limit.
            if (actName.contains("PayNewActivity")) {
                // 不能关闭
                return Integer.MAX_VALUE;
            } else if ("com.valsaro.beishop.home.detail.PdtDetailActivity".equals(actName)) {
                // Low-memory devices get the smaller detail count (2 by default), others the
                // larger one (3).
                if (ActivityManagerUtils.isLowMemoryDevice()) {
                    return getDetailSmallCount();
                } else {
                    return getDetailLargeCount();
                }
            } else if ("com.valsaro.minebex.weex.WXDevActivity".equals(actName) || "com.valsaro.minebex.weex.BdWXDevActivity".equals(actName) || "com.valsaro.minebex.compat.WebViewActivity".equals(actName)) {
                if (ActivityManagerUtils.isLowMemoryDevice()) {
                    return getWeexSmallCount();
                } else {
                    return getWeexLargeCount();
                }
            } else {
                // Every other page uses the detail counts too, the same as the product detail
                // page.
                if (ActivityManagerUtils.isLowMemoryDevice()) {
                    return getDetailSmallCount();
                } else {
                    return getDetailLargeCount();
                }
            }
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getMaxCount() {
        // Overall cap is the small am count (4 by default) plus a GC request on low-end devices,
        // otherwise the large one (15); this check uses isLowEndDevice while getLimitCount uses
        // isLowMemoryDevice.
        if (ActivityManagerUtils.isLowEndDevice()) {
            int configCount = getAmSmallCount();
            // 低端机型主动触发 GC
            System.gc();
            return configCount;
        }
        return getAmLargeCount();
    }

    @Override
    public boolean canFinish(Activity activity) {
        // Keeps the base rule and also never lets the home activity be finished.
        return super.canFinish(activity) && !("com.valsaro.minebex.home.HomeActivity".equals(activity.getClass().getName()));
    }
}

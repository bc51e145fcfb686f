/*
 * Holds remotely configured home-screen and app-wide switches, URLs and tab models, each mapped
 * from a JSON key by its @SerializedName name. Most static accessors fetch the current HomeConfig
 * from the ConfigManager singleton on every call. They fall back to a fixed default when the
 * manager or the config is absent. Integer switches count as on only when they equal exactly 1.
 * The domain-check switch works differently: saveDomainSwitchEnabled copies it into preferences
 * and isDomainSwitchEnabled reads that stored copy, so the save must run before the read reflects
 * the config.
 */
package com.valsaro.minebex.home;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.HomeTabNameModel;
import com.valsaro.minebex.model.HomeTabTwoModel;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.List;

public class HomeConfig {
    /**
     * Fallback invite URL, returned whenever the configured shop_invite_url is null or empty.
     */
    private static final String SHOP_INVITE_URL_DEFAULT = "http://m.store.example/app/invite_shopkeeper.html";
    /**
     * Fallback pattern, used when no non-empty compat_url_regex is configured; being wrapped in .*
     * on both sides, it matches any string that contains one of the listed host names anywhere.
     */
    private static final String COMPAT_URL_REGEX_DEFAULT = ".*((app-one|app-two|cdn-one|app-three|app-four)\\.example|app-four\\.cn\\.example|app-four\\.com\\.cn\\.example).*";

    @SerializedName("show_my_store")
    private int showMyStore = 1;
    @SerializedName("shop_invite_url")
    private String shopInviteUrl;
    @SerializedName("compat_url_regex")
    private String compatUrlRegex;
    @SerializedName("web_https_v2")
    private int webHttpsV2;
    @SerializedName("is_store_home_show")
    private int storeHomeShow = 0;

    @SerializedName("home_guide")
    public int homeGuide = 0;
    @SerializedName("open_host_switch_log")
    public int openHostSwitchLog = 0;
    @SerializedName("an_check_domain")
    public int anCheckDomain = 0;
    @SerializedName("an_check_response_code")
    public int anCheckResponseCode = 0;
    @SerializedName("upload_glide_info")
    public int uploadGlideInfo = 0;
    @SerializedName("shop_recruit")
    private String shopRecruit;


    @SerializedName("app_open_url_black_list")
    public List<String> appOpenUrlBlackList;

    @SerializedName("performance_anr")
    public int performanceAnr;
    @SerializedName("performance_anr_time")
    public int performanceAnrTime;

    @SerializedName("webp_anim_enable")
    public int webpAnimEnable = 1;
    @SerializedName("web_save_img")
    private int webSaveImg = 0;

    @SerializedName("yyb_setting")
    private YybSetting yybSetting;

    @SerializedName("cart_count_use_im")
    private int cartCountUseIm = 0;

    @SerializedName("show_home_vip_guide")
    private int showHomeVipGuide = 0;

    @SerializedName("home_tab_web_v2")
    private HomeTabTwoModel homeTabWebV2;

    @SerializedName("home_tab_name")
    private HomeTabNameModel homeTabName;

    @SerializedName("home_tab_web")
    private HomeTabTwoModel homeTabWeb;

    /**
     * An empty string counts the same as null here and yields the default URL.
     */
    public String getShopInviteUrl() {
        if (TextUtils.isEmpty(shopInviteUrl)) {
            return SHOP_INVITE_URL_DEFAULT;
        }
        return shopInviteUrl;
    }

    /**
     * There are three outcomes: no ConfigManager gives false, a manager without a HomeConfig gives
     * true, and otherwise only show_my_store == 1 gives true, so 0 and 2 both hide it.
     */
    public static boolean isShowMyStore() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return true;
            }
            return config.showMyStore == 1;
        }
        return false;
    }

    /**
     * Returns the configured pattern only when the manager, the config and a non-empty
     * compat_url_regex all exist; every other case gets COMPAT_URL_REGEX_DEFAULT.
     */
    public static String getCompatUrlRegex() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config != null && !TextUtils.isEmpty(config.compatUrlRegex)) {
                return config.compatUrlRegex;
            }
        }
        return COMPAT_URL_REGEX_DEFAULT;
    }

    /**
     * Never returns null: a missing manager or config gives the default, and a loaded config still
     * goes through getShopInviteUrl, which also maps an empty value to the default.
     */
    public static String fetchShopInviteUrl() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return SHOP_INVITE_URL_DEFAULT;
            }
            return config.getShopInviteUrl();
        }
        return SHOP_INVITE_URL_DEFAULT;
    }

    public int getWebHttpsV2() {
        return webHttpsV2;
    }

    /**
     * False unless a config is loaded and web_https_v2 is exactly 1.
     */
    public static boolean isWebHttpsV2Enabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.getWebHttpsV2() == 1;
        }
        return false;
    }

    public static boolean isStoreHomeShown() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.storeHomeShow == 1;
        }
        return false;
    }

    public static boolean isHomeGuideEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.homeGuide == 1;
        }
        return false;
    }

    public static boolean isOpenHostSwitchLogEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.openHostSwitchLog == 1;
        }
        return false;
    }

    /**
     * The result depends on the case: null without a ConfigManager, an empty string when no
     * HomeConfig is loaded, and otherwise shop_recruit as stored, which may itself be null.
     */
    public static String getShopRecruit() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return "";
            }
            return config.shopRecruit;
        }
        return null;
    }

    /**
     * Returns null when there is no manager or config, or when the list was never set, so callers
     * must check for null before iterating.
     */
    public static List<String> getAppOpenUrlBlackList() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return null;
            }
            return config.appOpenUrlBlackList;
        }
        return null;
    }

    /**
     * Writes the current an_check_domain switch (true only for 1) into app preferences; when the
     * manager or config is missing it writes nothing and the earlier stored value stays.
     */
    public static void saveDomainSwitchEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config != null) {
                PreferenceUtils.putBoolean(AppGlobals.getApplication(), "domain_switch_enable", config.anCheckDomain == 1);
            }
        }
    }

    public static boolean isAnCheckResponseCodeEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config != null) {
                return config.anCheckResponseCode == 1;
            }
        }
        return false;
    }

    public static boolean isUploadGlideInfoEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config != null) {
                return config.uploadGlideInfo == 1;
            }
        }
        return false;
    }

    /**
     * Reads only the preference written by saveDomainSwitchEnabled, not the live config, and
     * returns false if nothing has been saved yet.
     */
    public static boolean isDomainSwitchEnabled() {
        return PreferenceUtils.getBoolean(AppGlobals.getApplication(), "domain_switch_enable", false);
    }

    public static boolean isAnrMonitorEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.performanceAnr == 1;
        }
        return false;
    }

    /**
     * Converts performance_anr_time from seconds to milliseconds, e.g. 5 gives 5000; a missing
     * config, 0 or a negative value gives 0, and a value above 2147483 seconds wraps around in the
     * int multiplication.
     */
    public static int getAnrTimeoutMillis() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return 0;
            }
            int anrSeconds = config.performanceAnrTime;
            return anrSeconds > 0 ? anrSeconds * 1000 : 0;
        }
        return 0;
    }

    /**
     * Unlike most switches here, this one defaults to true when no manager or config is available;
     * with a config, only 1 enables it.
     */
    public static boolean isWebpAnimEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return true;
            }
            return config.webpAnimEnable == 1;
        }
        return true;
    }

    /**
     * Never returns null; when nothing is configured, each call returns a new YybSetting with
     * enable 0, so isEnabled is false and uri is null.
     */
    public static YybSetting getYybSetting() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config != null && config.yybSetting != null) {
                return config.yybSetting;
            }
        }
        return new YybSetting();
    }

    public static boolean isWebSaveImgEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.webSaveImg == 1;
        }
        return false;
    }

    public static boolean isCartCountUseIm() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.cartCountUseIm == 1;
        }
        return false;
    }

    public static boolean isShowHomeVipGuide() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return false;
            }
            return config.showHomeVipGuide == 1;
        }
        return false;
    }

    /**
     * Returns null without a manager, without a config, or when home_tab_web_v2 was never set.
     */
    public static HomeTabTwoModel getHomeTabWebV2() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return null;
            }
            return config.homeTabWebV2;
        }
        return null;
    }

    /**
     * Returns null in the same three cases as getHomeTabWebV2, here for home_tab_name.
     */
    public static HomeTabNameModel getHomeTabName() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            HomeConfig config = manager.getConfig(HomeConfig.class);
            if (config == null) {
                return null;
            }
            return config.homeTabName;
        }
        return null;
    }


    /**
     * Nested settings read from yyb_setting; only enable == 1 counts as enabled.
     */
    public static class YybSetting {
        @SerializedName("enable")
        public int enable = 0;
        @SerializedName("uri")
        public String uri;

        public boolean isEnabled() {
            return enable == 1;
        }
    }

}

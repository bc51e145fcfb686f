/*
 * Holds remote configuration mapped by Gson field names, and exposes the mart tab list and a set
 * of feature switches. On one parsed object, getMartTabs returns the configured v1 tab list or
 * falls back to the built-in JSON default, and indexOfTab and getNewItemsIndex search that list.
 * The static isXxx methods fetch the current MartConfig from the ConfigManager singleton on each
 * call. Each reports a switch as on only when its int field is exactly 1, or for the boolean
 * field, true. When the manager or config is null, they return false whatever the field defaults
 * are.
 */
package com.valsaro.beishop.home;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.home.home.model.MartTab;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MartConfig {
    /**
     * This fallback tab list is parsed on every getMartTabs call while martCategoriesV1 is null.
     * Each entry has a display name and a name_en key that indexOfTab matches against.
     */
    private static final String DEFAULT_MART_TABS_JSON = "[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"},{\"name\":\"居家\",\"name_en\":\"life\"}," +
            "{\"name\":\"服饰\",\"name_en\":\"dress\"},{\"name\":\"生鲜\",\"name_en\":\"fruit\"},{\"name\":\"美食\",\"name_en\":\"food\"}," +
            "{\"name\":\"美妆\",\"name_en\":\"makeups\"},{\"name\":\"母婴\",\"name_en\":\"baby\"},{\"name\":\"数码\",\"name_en\":\"digit\"}," +
            "{\"name\":\"生活玩乐\",\"name_en\":\"play_and_life\"},{\"name\":\"最后疯抢\",\"name_en\":\"final_sale\"},{\"name\":\"品牌周边\",\"name_en\":\"bdzb\"}]";

    /**
     * Only this v1 list feeds getMartTabs. The default applies only when the field is null, so an
     * empty list from the config is used as-is and yields no tabs.
     */
    @SerializedName("mart_categorise_new_v1")
    public List<MartTab> martCategoriesV1;

    @SerializedName("mart_categorise")
    public List<MartTab> martCategories;

    @SerializedName("item_detail_integration")
    private int itemDetailIntegration;

    /**
     * 首页新版UI开关，默认开启
     */
    @SerializedName("home_page_v4_00")
    private int homePageV4Enabled = 1;

    /**
     * 素材商城新版UI开关，默认开启
     */
    @SerializedName("product_material_v430")
    private int productMaterialV430 = 1;

    /**
     * 店主特供价开关，默认开启
     */
    @SerializedName("shopkeeper_price_enable")
    private int shopkeeperPriceEnabled = 1;

    /**
     * 商品详情全面屏开关，默认开启
     */
    @SerializedName("pdt_fullscreen")
    private int pdtFullscreen = 1;

    /**
     * 推客工具模块开关，默认关闭
     */
    @SerializedName("enable_promotion_helper")
    private int promotionHelperEnabled;

    /**
     * 推客工具横幅开关，默认关闭
     */
    @SerializedName("promotion_helper_banner_enable")
    private int promotionHelperBannerEnabled;

    /**
     * 工具栏上方浮层开关，默认关闭
     */
    @SerializedName("enable_above_toolbar")
    private boolean aboveToolbarEnabled;

    /**
     * 首页刷新间隔
     */
    @SerializedName("main_update_interval")
    public int mainUpdateInterval;

    @SerializedName("enable_red_packet_rain")
    private int redPacketRainEnabled;

    /**
     * 首页活动事件开关，默认关闭
     */
    @SerializedName("enable_activity_event")
    private int activityEventEnabled;

    /**
     * Returns a fresh ArrayList on each call, so a caller can modify it without touching the
     * parsed config or another caller's copy.
     */
    public List<MartTab> getMartTabs() {
        List<MartTab> tabsList = new ArrayList<>();
        if(martCategoriesV1!=null){
            tabsList.addAll(martCategoriesV1);
            return tabsList;
        }
        // The anonymous TypeToken subclass captures List<MartTab> as a runtime Type, so the
        // default JSON is parsed into MartTab elements.
        Type type = new TypeToken<List<MartTab>>() {
        }.getType();
        List<MartTab> defaultTabsList = JsonUtils.fromJson(DEFAULT_MART_TABS_JSON, type);
        tabsList.addAll(defaultTabsList);
        return tabsList;
    }


    /**
     * "new_items" is not among the default tabs, so this returns -1 unless the configured v1 list
     * includes a tab with that name_en.
     */
    public int getNewItemsIndex() {
        return indexOfTab("new_items");
    }

    /**
     * Rebuilds the tab list on every call and returns the index of the first tab whose nameEn
     * equals the argument, skipping null entries. For example, "food" in the default list gives 4,
     * and an unknown key gives -1.
     */
    public int indexOfTab(String nameEn) {
        int position = -1;

        List<MartTab> tabs = getMartTabs();
        for (int i = 0; i < tabs.size(); i++) {
            MartTab tab = tabs.get(i);
            if (tab != null && TextUtils.equals(tab.nameEn, nameEn)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The field defaults to 1, yet this still returns false when the ConfigManager instance or its
     * MartConfig is null, because result starts false and is set only on exactly 1. A value of 2
     * also reads as off.
     */
    public static boolean isPdtFullscreen() {
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig martConfig = manager.getConfig(MartConfig.class);
            if (martConfig != null && martConfig.pdtFullscreen == 1) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isPromotionHelperEnabled() {
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig martConfig = manager.getConfig(MartConfig.class);
            if (martConfig != null && martConfig.promotionHelperEnabled == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike the int switches, this returns the boolean field directly, while a null manager or
     * config still gives false.
     */
    public static boolean isAboveToolbarEnabled(){
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig martConfig = manager.getConfig(MartConfig.class);
            if(martConfig!=null){
                return martConfig.aboveToolbarEnabled;
            }
        }
        return false;
    }

    public static boolean isRedPacketRainEnabled() {
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig martConfig = manager.getConfig(MartConfig.class);
            if (martConfig != null && martConfig.redPacketRainEnabled == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Off unless the config sends exactly 1.
     */
    public static boolean isActivityEventEnabled() {
        // result stays false on a null manager or config, so a missing config counts as off just
        // like any value other than 1.
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig martConfig = manager.getConfig(MartConfig.class);
            if (martConfig != null && martConfig.activityEventEnabled == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The field initializer of 1 matters only when the parsed object keeps it, and a null manager
     * or config still returns false here.
     */
    public static boolean isHomePageV4Enabled() {
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig mainConfig = manager.getConfig(MartConfig.class);
            if (mainConfig != null && mainConfig.homePageV4Enabled == 1) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isShopkeeperPriceEnabled() {
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig mainConfig = manager.getConfig(MartConfig.class);
            if (mainConfig != null && mainConfig.shopkeeperPriceEnabled == 1) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isPromotionHelperBannerEnabled() {
        boolean result = false;
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            MartConfig mainConfig = manager.getConfig(MartConfig.class);
            if (mainConfig != null && mainConfig.promotionHelperBannerEnabled == 1) {
                result = true;
            }
        }
        return result;
    }

}

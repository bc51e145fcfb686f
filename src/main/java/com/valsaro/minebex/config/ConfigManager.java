/*
 * Serves app-wide settings from one lazily created singleton that keeps a snapshot of
 * MinebexConfig taken from HBConfigManager. getInstance asks HBConfigManager.getOrCreate for the
 * current manager on every call, and re-reads the snapshot only when that manager differs from the
 * one recorded last time. The many getters read fields from the snapshot, guard against it being
 * null, and fall back to built-in defaults (constants, URLs, or JSON parsed through JsonUtils)
 * when it or the field is missing. A few methods write back into the snapshot (pay methods,
 * promotions, the chat URL prefix), so later reads see those changes. The generic
 * getConfig/getValueForKey calls bypass the snapshot and go to HBConfigManager.getInstance()
 * directly.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.DetailDrain;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.model.FightTab;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.MartshowIndexFlingAdsSwitch;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.model.PrivacySecurity;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.model.WelfareConfig;
import com.valsaro.minebex.model.net.request.HomeBottomTabs;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.push.PushSettingParams;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration manager that used to get the config such as:
 * MaxProductNumber<br/>
 */
public class ConfigManager {

    /**
     * The manager whose MinebexConfig is held in mConfig; compared by reference in getInstance to
     * decide whether the snapshot must be reloaded.
     */
    private HBConfigManager mHBConfigManager;
    /**
     * Lazily created in the synchronized getInstance(String); there is no other assignment, so one
     * instance lives for the whole process.
     */
    private static ConfigManager mInstance;
    /**
     * May be null when the manager has no MinebexConfig, which is why the getters test it before
     * reading any field.
     */
    private MinebexConfig mConfig;
    /**
     * When true, isUseWebP ignores the server value and answers from mIsWebpOpenDebug instead; it
     * is loaded from preferences only in debug mode, or set through the setter.
     */
    private boolean mIsWebpUseLocalSetting = false;
    /**
     * The WebP answer used only while mIsWebpUseLocalSetting is true.
     */
    private boolean mIsWebpOpenDebug = false;

    /**
     * Private so instances come only from getInstance; in release builds both WebP flags stay at
     * their false initial values.
     */
    private ConfigManager() {
        if (LogUtils.debugMode) {
            // Both flags read the application's preferences, so AppGlobals.getApplication() must
            // already be set when the first getInstance call happens in debug mode.
            mIsWebpUseLocalSetting = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "Webp_UseLocalSetting");
            mIsWebpOpenDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "Webp_OpenDebug");
        }
    }

    /**
     * Goes through HBConfigManager.getInstance() rather than the manager recorded in
     * mHBConfigManager, so the answer does not depend on the source last passed to
     * getInstance(String).
     */
    public <T> T getConfig(Class<T> clazz) {
        return HBConfigManager.getInstance().getConfig(clazz);
    }

    /**
     * Returns defaultValue through HBConfigManager.getConfigValue when the key cannot supply a
     * value of clazz; the lookup is done fresh on each call rather than from mConfig.
     */
    public <T> T getValueForKey(String key, Class<T> clazz, T defaultValue) {
        return HBConfigManager.getInstance().getConfigValue(key, clazz, defaultValue);
    }

    /**
     * For generic targets such as lists, where a Class cannot carry the element type; callers pass
     * a Gson Type, typically built with TypeToken.
     */
    public <T> T getValueForKey(String key, Type typeOfT) {
        return HBConfigManager.getInstance().getConfigValueByType(key, typeOfT);
    }

    /**
     * Only forwards to HBConfigManager; mConfig here is not touched, and changes reach it only
     * through a later getInstance call whose getOrCreate returns a different manager.
     */
    public static void updateConfig(String source) {
        HBConfigManager.updateConfig(source);
    }

    /**
     * Passes a null source, so the manager chosen is whatever HBConfigManager.getOrCreate returns
     * for null.
     */
    public synchronized static ConfigManager getInstance() {
        return getInstance(null);
    }

    /**
     * Synchronized on the class so creation of mInstance and the swap of manager and snapshot
     * happen together for concurrent callers.
     */
    public synchronized static ConfigManager getInstance(String source) {
        // Called before the null check, so every getInstance call may select a different manager
        // depending on source.
        HBConfigManager mHBCM = HBConfigManager.getOrCreate(source);
        if (mInstance == null) {
            mInstance = new ConfigManager();
        }
        // Reference comparison: if getOrCreate returns the same manager object, the snapshot is
        // kept even if that manager's contents changed since.
        if (mInstance.mHBConfigManager != mHBCM) {
            // The snapshot is read before the manager is recorded; if getConfig throws,
            // mHBConfigManager keeps the old manager and the next call retries.
            mInstance.mConfig = mHBCM.getConfig(MinebexConfig.class);
            mInstance.mHBConfigManager = mHBCM;
        }
        return mInstance;
    }

    /**
     * Only a positive configured count is trusted; 0 or a negative value gives 5.
     */
    public int getMaxProductNumber() {
        if (mConfig != null && mConfig.mItemNumber > 0) {
            return mConfig.mItemNumber;
        }
        return 5;
    }

    /**
     * Returns the configured value as is, including null or empty, when the snapshot exists.
     */
    public String getListViewImgFooter() {
        if (mConfig != null) {
            return mConfig.mListViewImgFooter;
        }
        return null;
    }

    @Deprecated
    public String getListViewImgHeader() {
        if (mConfig != null) {
            return mConfig.mListViewImgHeader;
        }
        return null;
    }

    public String getDownLoadUrl() {
        if (mConfig != null) {
            return mConfig.mDownUrl;
        }
        return null;
    }

    public String getDownloadDesc() {
        if (mConfig != null) {
            return mConfig.mDownDesc;
        }
        return null;
    }

    /**
     * 0 doubles as the result when no configuration is loaded.
     */
    public int getYuerbaoVersionCode() {
        if (mConfig != null) {
            return mConfig.mYuerbaoVersionCode;
        }
        return 0;
    }

    /**
     * Empty string rather than null when no configuration is loaded, so callers can compare
     * without a null check.
     */
    public String getYuerbaoMd5() {
        if (mConfig != null) {
            return mConfig.mYuerbaoMd5;
        }
        return "";
    }

    /**
     * Any nonzero integer counts as enabled; 0 and a missing snapshot both give false.
     */
    public boolean isYuerbaoSilentDownload() {
        return mConfig != null && mConfig.mYuerbaoSilentDownload != 0;
    }

    public boolean isGibbedYuerBao() {
        return mConfig != null && mConfig.mYuerGibbed != 0;
    }

    /**
     * Like getMaxProductNumber, a zero or negative configured value falls back to 10.
     */
    public int getMaxProductInCart() {
        if (mConfig != null && mConfig.mCartNumber > 0) {
            return mConfig.mCartNumber;
        }
        return 10;
    }

    /**
     * 获取购物付款时长
     *
     * @return 单位秒
     */
    public int getPayDuration() {
        // A zero or negative configured duration falls back to 1800 seconds (30 * 60).
        if (mConfig != null && mConfig.mPayDuration > 0) {
            return mConfig.mPayDuration;
        }
        // default duration
        return 30 * 60;
    }

    /**
     * 获取购物付款时长(减60s)
     *
     * @return 单位秒
     */
    public int getTurnbackDuration() {
        // Subtracts 60 only from a configured value: 1800 becomes 1740. The default is already 29
        // * 60 = 1740, so both paths give the same result for a 30-minute setting.
        if (mConfig != null && mConfig.mTurnbackDuration > 0) {
            return mConfig.mTurnbackDuration - 60;
        }
        // default duration
        return 29 * 60;
    }

    /**
     * Returns a regular expression, not a single URL; callers match candidate links against it,
     * and an empty configured value falls back to the built-in pattern.
     */
    public String getAppDownloadLink() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mAppDL)) {
            return mConfig.mAppDL;
        }
        // default
        return "((http|https)://(m|www)\\.(mall|deals)\\.example\\/app\\/get(.*)|(http|https)://(m|www|dl)\\.(mall|deals|vendor)\\.example(.*)\\.apk$|(http|https)://a\\.app\\.qq\\.com(.*)\\?pkgname=com.husor.beibei(.*))";
    }

    public String getAlipayNotifyUrl() {
        // Needs both the nested mNotifyUrl object and its alipay field to be present and non-empty
        // before the configured value is used.
        if (mConfig != null && mConfig.mNotifyUrl != null && !TextUtils.isEmpty(mConfig.mNotifyUrl.alipay)) {
            return mConfig.mNotifyUrl.alipay;
        }
        return "http://trade.mall.example/gateway/alipay_m_notify.html";
    }

    public int getEmailRegster() {
        if (mConfig == null) {
            return 0;
        }
        return mConfig.mEmailRegister;
    }

    public long getUserShipmentDuration() {
        // Zero means unset; a negative configured value is returned as is. The default 60 * 60 *
        // 24 * 2 = 172800 is two days counted in seconds.
        if (mConfig != null && mConfig.mUserShipmentDuration != 0) {
            return mConfig.mUserShipmentDuration;
        }
        return 60 * 60 * 24 * 2;
    }

    public long getSellerCheckDuration() {
        // Same rule as getUserShipmentDuration; the default 60 * 60 * 24 * 7 = 604800 is seven
        // days counted in seconds.
        if (mConfig != null && mConfig.mSellerCheckDuration != 0) {
            return mConfig.mSellerCheckDuration;
        }
        return 60 * 60 * 24 * 7;
    }

    public String getShippingDescLink() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mShippingDescLink)) {
            return mConfig.mShippingDescLink;
        }
        return "http://m.mall.example/app/faq/aboutPost.html";
    }

    /**
     * 获取热修复的配置信息
     *
     * @return
     */
    public String getHotFixConfig() {
        // Empty string rather than null when nothing is configured.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mHotfixConfig)) {
            return mConfig.mHotfixConfig;
        }
        return "";
    }

    public String getCustomServer() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCustomerServer)) {
            return mConfig.mCustomerServer;
        }
        return "beidian://bb/base/customer?url=https%3A%2F%2Fm.mall.example%2Fhelp%2Fbeidian_gateway.html%3Flive800%3Dfalse%26sourceid%3Dbeidian%26from_m%3Dtrue%26entry%3Dbeidian_user_product_detail%26__conn_type%3Drobot";
    }

    /**
     * The prefix is written back into mConfig, so later calls return the already-prefixed value
     * and the check does not add a second prefix. A value starting with "minebex" is also left
     * unchanged.
     */
    public String getCustomServerChat() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCustomerServerChat)) {
            if (!mConfig.mCustomerServerChat.startsWith("beidian") && !mConfig.mCustomerServerChat.startsWith("minebex")) {
                // 缺少协议头时补上 beidian://
                mConfig.mCustomerServerChat = "beidian://" + mConfig.mCustomerServerChat;
            }
            return mConfig.mCustomerServerChat;
        }
        return "beidian://bb/base/customer?url=https%3A%2F%2Fm.mall.example%2Fhelp%2Frobot_beidian.html%3Flive800%3Dfalse%26from_service%3Dtrue%26type%3Dbeidian%26sourceid%3Dbeidian%26from_m%3Dtrue%26__conn_type%3Drobot";
    }

    public String getAboutMinebex() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mAboutMinebex)) {
            return mConfig.mAboutMinebex;
        }
        return "http://m.mall.example/app/about.html";
    }

    public String getHelpCenter() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mHelpCenter)) {
            return mConfig.mHelpCenter;
        }
        return "http://m.mall.example/help/qa-nav.html";
    }

    /**
     * The cast truncates before the zero test, so a configured 0.7 counts as unset and 4.5 is
     * returned, while 1.2 is returned as 1.2.
     */
    public float getRatingEdge() {
        if (mConfig != null && (int) mConfig.mRatingEdge != 0) {
            return mConfig.mRatingEdge;
        }
        return 4.5f;
    }

    /**
     * 获取live800使用本地缓存的正则表达式
     *
     * @return
     */
    public String getLive800CachedReg() {
        // The result is a regular expression matched against URLs to decide whether a page may use
        // the local cache; an empty configured value falls back to the built-in pattern.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mLive800CachedReg)) {
            return mConfig.mLive800CachedReg;
        }
        return ".*(live800|/live800/chatClient/chatbox\\.jsp\\?|/live/chatClient/|/help/kfzx|/help/myService|/help/order-consult|chat\\.mall\\.example/live|api\\.mall\\.example).*";
    }

    /**
     * The configured list is returned by reference; the fallback is parsed from the embedded JSON
     * on every call, so each call without config allocates a new list.
     */
    private List<MartShowTab> getMartShowTabs() {
        if (mConfig != null && mConfig.mMartShowTabsForV6 != null) {
            return mConfig.mMartShowTabsForV6;
        }
        String tabsStr = "[{type:\"martshow\",cat:\"dress--\",desc:\"童装\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-dress---gender_age.html\"},{type:\"martshow\",cat:\"shoes--\",desc:\"童鞋\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-shoes---gender_age.html\"},{type:\"oversea\",cat:\"milkdiaper--\",desc:\"奶粉尿裤\",api_url:\"http://sapi.mall.example/oversea/home_self_product/%s-%s.html\"},{type:\"martshow\",cat:\"babythings--\",desc:\"孕婴\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-babythings---gender_age.html\"},{type:\"martshow\",cat:\"toy--\",desc:\"玩具\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-toy---gender_age.html\"},{type:\"martshow\",cat:\"woman_dress--\",desc:\"女装\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-woman_dress_no_bags---gender_age.html\"},{type:\"martshow\",cat:\"woman_shoes_bags--\",desc:\"鞋包\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-woman_shoes_bags---gender_age.html\"},{type:\"martshow\",cat:\"house--\",desc:\"居家\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-house---gender_age.html\"},{type:\"martshow\",cat:\"beauty--\",desc:\"美妆\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-beauty---gender_age.html\"},{type:\"martshow\",cat:\"food--\",desc:\"美食\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-food---gender_age.html\"},{type:\"martshow\",desc:\"最后疯抢\",api_url:\"http://sapi.mall.example/martshow/last_get/%d-%d-gender_age.html\",min_ver:\"3.7.0\",max_ver:\"7.0.0\"},{type:\"martshow\",cat:\"tomorrow--\",desc:\"下期预告\",api_url:\"http://sapi.mall.example/martshow/search/%d-%d-tomorrow---gender_age.html\"}]";
        // The api_url entries keep %d and %s placeholders for callers to fill; some entries also
        // carry min_ver and max_ver, which MartShowTab.available() can use when
        // getAvailableMartShowTabs filters.
        List<MartShowTab> tabs = JsonUtils.fromJson(tabsStr, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    /**
     * Same pattern as getMartShowTabs but for the mMartShowTabsForV8 list, whose default URLs take
     * four %s placeholders.
     */
    private List<MartShowTab> getMsTabs() {
        if (mConfig != null && mConfig.mMartShowTabsForV8 != null) {
            return mConfig.mMartShowTabsForV8;
        }
        String tabsStr = "[\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"特卖\",\n" +
                "    \"cat\": \"all\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/new/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"童装\",\n" +
                "    \"cat\": \"dress\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"童鞋\",\n" +
                "    \"cat\": \"shoes\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"孕婴\",\n" +
                "    \"cat\": \"babythings\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"玩具\",\n" +
                "    \"cat\": \"toy\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"进口\",\n" +
                "    \"cat\": \"oversea\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"女装\",\n" +
                "    \"cat\": \"woman_dress\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"鞋包\",\n" +
                "    \"cat\": \"woman_shoes_bags\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"美妆\",\n" +
                "    \"cat\": \"beauty\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"居家\",\n" +
                "    \"cat\": \"house\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"美食\",\n" +
                "    \"cat\": \"food\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"最后疯抢\",\n" +
                "    \"cat\": \"last_buy\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"type\": \"martshow\",\n" +
                "    \"desc\": \"下期预告\",\n" +
                "    \"cat\": \"tomorrow\",\n" +
                "    \"api_url\": \"http://sapi.mall.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
                "  }\n" +
                "]";
        // Parsed anew per call; the result feeds getAvailableMsTab.
        List<MartShowTab> tabs = JsonUtils.fromJson(tabsStr, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    /**
     * 按用户ID取模判断是否命中首页tab的AB实验
     *
     * @param tabAbtests
     * @return true 实验组,false对照组
     */
    protected boolean getAbtestForRecommend(List<AbTest> tabAbtests) {
        // The user is read before the loop, so it is fetched even when tabAbtests is null or has
        // no matching entry.
        MinebexUserInfo user = AccountManager.getUser();

        if (tabAbtests != null) {
            for (AbTest abtest : tabAbtests) {
                // Only entries whose business equals "marshow_index_tab" take part; others are
                // skipped, and the first matching entry that puts the user in range returns true.
                if ("marshow_index_tab".equals(abtest.business)) {
                    // modes must hold exactly two values, an exclusive lower and upper bound; any
                    // other length skips the entry.
                    if ((abtest.modes != null) && (abtest.modes.length == 2)) {
                        int begin, end, value;
                        begin = abtest.modes[0];
                        end = abtest.modes[1];
                        //若未设置ab_test_mode，默认使用100
                        value = (abtest.ab_test_mode == 0 ? 100 : abtest.ab_test_mode);
                        // Both bounds are exclusive. With modes [0, 50] and ab_test_mode 0 (so
                        // value 100), uid 12345 gives 45, which is in range, while uid 12300 gives
                        // 0, which is not greater than 0, so it stays in the control group.
                        if ((user.mUId % value) > begin && (user.mUId % value) < end) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The configured list wins when non-null even if empty; otherwise the embedded JSON is parsed.
     */
    public List<MartShowTab> getOverseaTabs() {
        if (mConfig != null && mConfig.mOverseTabs != null) {
            return mConfig.mOverseTabs;
        }
        String tabsStr = "[{\"type\":\"oversea\",\"cat\":\"all\",\"desc\":\"上新\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d---gender_age-all.html\"},{\"type\":\"oversea\",\"cat\":\"babythings_diaper\",\"desc\":\"纸尿裤\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d----babythings_diaper.html\"},{\"type\":\"oversea\",\"cat\":\"milk_powder\",\"desc\":\"奶粉\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d----milk_powder.html\"},{\"type\":\"oversea\",\"cat\":\"solid_food\",\"desc\":\"辅食\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d----solid_food.html\"}]";
        List<MartShowTab> tabs = JsonUtils.fromJson(tabsStr, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    /**
     * The source list for getAvailableOverseaHomeTabs; a non-null configured list is used even if
     * empty.
     */
    public List<MartShowTab> getOverseaNavigations() {
        if (mConfig != null && mConfig.mOverseaNavigations != null) {
            return mConfig.mOverseaNavigations;
        }
        String tabsStr = "[{\"type\":\"oversea\",\"cat\":\"essence\",\"desc\":\"精选\",\"api_url\":\"http://sapi.mall.example/oversea/index/%d-%d.html\"},{\"type\":\"oversea\",\"cat\":\"maternal_child\",\"desc\":\"母婴\",\"api_url\":\"http://sapi.mall.example/oversea/navigation/%d-%d-maternal_child.html\"},{\"type\":\"oversea\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.mall.example/oversea/navigation/%d-%d-beauty.html\"},{\"type\":\"oversea\",\"cat\":\"health\",\"desc\":\"保健\",\"api_url\":\"http://sapi.mall.example/oversea/navigation/%d-%d-health.html\"},{\"type\":\"oversea\",\"cat\":\"food\",\"desc\":\"食品\",\"api_url\":\"http://sapi.mall.example/oversea/navigation/%d-%d-food.html\"},{\"type\":\"oversea\",\"cat\":\"house\",\"desc\":\"居家\",\"api_url\":\"http://sapi.mall.example/oversea/navigation/%d-%d-house.html\"}]";
        List<MartShowTab> tabs = JsonUtils.fromJson(tabsStr, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    /**
     * Defaults carry only desc and cat, no type or api_url, so those fields stay unset after
     * parsing.
     */
    public List<MartShowTab> getFamilyBlockTabs() {
        if (mConfig != null && mConfig.mBlockTabs != null) {
            return mConfig.mBlockTabs;
        }

        String json = "[{\"desc\":\"酒+景套餐\",\"cat\":\"0\"},{\"desc\":\"景点门票\",\"cat\":\"1\"}]";
        List<MartShowTab> tabs = JsonUtils.fromJson(json, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    /**
     * Same fallback scheme as getFamilyBlockTabs, with three default entries whose cat values are
     * not in numeric order.
     */
    public List<MartShowTab> getFamilySearchTabs() {
        if (mConfig != null && mConfig.mSearchTabs != null) {
            return mConfig.mSearchTabs;
        }

        String json = "[{\"desc\":\"热门推荐\",\"cat\":\"0\"},{\"desc\":\"景点门票\",\"cat\":\"2\"},{\"desc\":\"酒店套餐\",\"cat\":\"1\"}]";
        List<MartShowTab> tabs = JsonUtils.fromJson(json, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    public List<Object> getFamilyHomeCityAds() {
        // Unlike most list getters, an empty configured list also falls back to the defaults.
        if (mConfig != null && mConfig.mCityAds != null && !mConfig.mCityAds.isEmpty()) {
            return mConfig.mCityAds;
        }

        String json = "[{\"city_name\":\"上海\",\"city_id\":310100,\"city_ads_id_one\":358,\"city_ads_id_two\":359}," +
                "{\"city_name\":\"杭州\",\"city_id\":330100,\"city_ads_id_one\":360,\"city_ads_id_two\":361}," +
                "{\"city_name\":\"南京\",\"city_id\":320100,\"city_ads_id_one\":362,\"city_ads_id_two\":363}," +
                "{\"city_name\":\"北京\",\"city_id\":110100,\"city_ads_id_one\":364,\"city_ads_id_two\":365}," +
                "{\"city_name\":\"广州\",\"city_id\":440100,\"city_ads_id_one\":366,\"city_ads_id_two\":367}," +
                "{\"city_name\":\"全国\",\"city_id\":0,\"city_ads_id_one\":0,\"city_ads_id_two\":0}]";
        // Parsed with an Object type token, so Gson builds its default structures (lists of maps)
        // rather than typed objects, and city_id values arrive as numbers in those maps.
        List<Object> cityAds = JsonUtils.fromJson(json, new TypeToken<Object>() {
        }.getType());
        return cityAds;
    }

    /**
     * 获取搜索框分类
     *
     * @return
     */
    public SearchFilterTopBarList getSearchFilterData() {
        // The default object has two groups, common and quaner, each with two name / name_en
        // pairs.
        if (mConfig != null && mConfig.searchFilterTopBarList != null) {
            return mConfig.searchFilterTopBarList;
        }
        String json = "{\"common\":[{\"name\":\"全部商品\",\"name_en\":\"all\"},{\"name\":\"特卖商品\",\"name_en\":\"temai\"}],\"quaner\":[{\"name\":\"商品\",\"name_en\":\"mall\"},{\"name\":\"用户\",\"name_en\":\"user\"}]}";
        SearchFilterTopBarList obj = JsonUtils.fromJson(json, new TypeToken<SearchFilterTopBarList>() {
        }.getType());
        return obj;
    }

    /**
     * No built-in default: returns null when nothing is configured.
     */
    public List<HomeBottomTabs> getHomeBottomTabs() {
        if (mConfig != null && mConfig.mHomeBottomTabs != null) {
            return mConfig.mHomeBottomTabs;
        }
        return null;
    }

    public ThemeModel getTheme() {
        if (mConfig != null && mConfig.mTheme != null) {
            return mConfig.mTheme;
        }
        return null;
    }

    /**
     * Builds six HomeBottomTabs in a fixed order; the last one, of type bg_img, uses the same
     * image for both selected and unselected states.
     */
    private List<HomeBottomTabs> getHomeBottomTabsForMock() {
        List<HomeBottomTabs> mockTabs = new ArrayList<>();
        //今日上新
        HomeBottomTabs newitems = new HomeBottomTabs();
        newitems.mTabname = "今日上新";
        newitems.mTabImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51261004045686_180x165.png";
        newitems.mTabSelectImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51600270355686_180x165.png";
        newitems.mTabType = "martshow";
        //海外购
        HomeBottomTabs oversea = new HomeBottomTabs();
        oversea.mTabname = "海外购";
        oversea.mTabImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51311777585686_180x165.png";
        oversea.mTabSelectImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51670196645686_180x165.png";
        oversea.mTabType = "oversea";
        //拼团
        HomeBottomTabs fightGroup = new HomeBottomTabs();
        fightGroup.mTabname = "拼团";
        fightGroup.mTabImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51387873205686_180x165.png";
        fightGroup.mTabSelectImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51739829755686_180x165.png";
        fightGroup.mTabType = "fight_group";
        //购物车
        HomeBottomTabs cart = new HomeBottomTabs();
        cart.mTabname = "购物车";
        cart.mTabImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51456964805686_180x165.png";
        cart.mTabSelectImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51812864955686_180x165.png";
        cart.mTabType = "cart";
        //我的
        HomeBottomTabs mine = new HomeBottomTabs();
        mine.mTabname = "我的";
        mine.mTabImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51524668935686_180x165.png";
        mine.mTabSelectImg = "http://b2.imgcdn.example//upload/hmp/1607/01/51871542605686_180x165.png";
        mine.mTabType = "mine";
        //背景
        HomeBottomTabs background = new HomeBottomTabs();
        background.mTabname = "背景";
        background.mTabImg = "http://b2.imgcdn.example//upload/hmp/1607/14/87872631552214_750x98.png";
        background.mTabSelectImg = "http://b2.imgcdn.example//upload/hmp/1607/14/87872631552214_750x98.png";
        background.mTabType = "bg_img";

        mockTabs.add(newitems);
        mockTabs.add(oversea);
        mockTabs.add(fightGroup);
        mockTabs.add(cart);
        mockTabs.add(mine);
        mockTabs.add(background);
        return mockTabs;
    }

    /**
     * Returns the configured int as is, 0 meaning unset; getHomeBottomTabsEnd follows the same
     * rule.
     */
    public int getHomeBottomTabsStart() {
        if (mConfig == null) {
            return 0;
        }
        return mConfig.mHomeBottomTabsStart;
    }

    public int getHomeBottomTabsEnd() {
        if (mConfig == null) {
            return 0;
        }
        return mConfig.mHomeBottomTabsEnd;
    }

    /**
     * Keeps the source order and drops tabs whose available() is false; the new list is sized to
     * the full list, since at most that many tabs survive.
     */
    public List<MartShowTab> getAvailableOverseaHomeTabs() {
        List<MartShowTab> all = getOverseaNavigations();
        List<MartShowTab> rst = new ArrayList<>(all.size());
        for (MartShowTab tab : all) {
            if (tab.available()) {
                rst.add(tab);
            }
        }

        return rst;
    }

    /**
     * Filters the V6 list from getMartShowTabs in the same way.
     */
    public List<MartShowTab> getAvailableMartShowTabs() {
        List<MartShowTab> all = getMartShowTabs();
        List<MartShowTab> rst = new ArrayList<MartShowTab>(all.size());
        for (MartShowTab tab : all) {
            if (tab.available()) {
                rst.add(tab);
            }
        }

        return rst;
    }

    /**
     * Filters the V8 list from getMsTabs in the same way.
     */
    public List<MartShowTab> getAvailableMsTab() {
        List<MartShowTab> all = getMsTabs();
        List<MartShowTab> rst = new ArrayList<MartShowTab>(all.size());
        for (MartShowTab tab : all) {
            if (tab.available()) {
                rst.add(tab);
            }
        }

        return rst;
    }

    /**
     * Default tabs carry only cat and desc; cat values end in "--" as the V6 martshow categories
     * do.
     */
    public List<MartShowTab> getTuanCategoryTabs() {
        if (mConfig != null && mConfig.mTuanCategorys != null) {
            return mConfig.mTuanCategorys;
        }
        String tabsStr = "[{\"cat\":\"dress--\",\"desc\":\"童装\"},{\"cat\":\"shoes--\",\"desc\":\"童鞋\"},{\"cat\":\"woman_dress--\",\"desc\":\"女装\"},{\"cat\":\"babythings--\",\"desc\":\"用品\"},{\"cat\":\"toy--\",\"desc\":\"玩具\"},{\"cat\":\"shoesbag--\",\"desc\":\"鞋包\"},{\"cat\":\"house--\",\"desc\":\"居家\"},{\"cat\":\"beauty--\",\"desc\":\"美妆\"},{\"cat\":\"food--\",\"desc\":\"食品\"}]";
        List<MartShowTab> tabs = JsonUtils.fromJson(tabsStr, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    /**
     * The default first tab's URL has a trailing %s besides the two %d, so callers must supply
     * three arguments for it.
     */
    public List<MartShowTab> getBargainCategoryTabs() {
        if (mConfig != null && mConfig.martgoods_bargain_top_tabs != null) {
            return mConfig.martgoods_bargain_top_tabs;
        }
        String tabsStr = "[{\"type\":\"bargain\",\"cat\":\"all\",\"desc\":\"精选\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-all-%s.html\"},{\"type\":\"bargain\",\"cat\":\"shoes_wear\",\"desc\":\"童装童鞋\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-shoes_wear.html\"},{\"type\":\"bargain\",\"cat\":\"dress_bag\",\"desc\":\"女装鞋包\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-dress_bag.html\"},{\"type\":\"bargain\",\"cat\":\"toy_supplies\",\"desc\":\"玩具用品\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-toy_supplies.html\"},{\"type\":\"bargain\",\"cat\":\"house\",\"desc\":\"居家美妆\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-house.html\"},{\"type\":\"bargain\",\"cat\":\"pregnant\",\"desc\":\"孕妈专享\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-pregnant.html\"}]";
        List<MartShowTab> tabs = JsonUtils.fromJson(tabsStr, new TypeToken<List<MartShowTab>>() {
        }.getType());
        return tabs;
    }

    private List<String> getDefaultPayMethods() {
        // MinebexConfig.pageList wins when it is non-empty and is returned without copying.
        // Otherwise a new list is built on each call, in this fixed order.
        if (MinebexConfig.pageList != null && !MinebexConfig.pageList.isEmpty()) {
            return MinebexConfig.pageList;
        }

        List<String> payments = new ArrayList<String>();
        payments.add("alipay");
        payments.add("weixin");
        payments.add("tenpay");
        payments.add("tenpay_bank");
        payments.add("alipay_wap");
        payments.add("alipay_web_bank");
        payments.add("weixin_daifu");
        return payments;
    }

    /**
     * 获取默认首选支付类型
     *
     * @return
     */
    public String getDefaultPayMethod() {
        // Returns the configured value unchanged; updateDefaultPayMethod can overwrite it in the
        // snapshot.
        if (mConfig != null) {
            return mConfig.mDefaultPayMethod;
        }
        return null;
    }

    /**
     * 获取该app支持的支付方式
     *
     * @return
     */
    public List<String> getPayMethods() {
        // Returns a copy, so callers can reorder or remove entries without altering the snapshot;
        // an empty configured list counts as missing.
        if (mConfig != null && mConfig.mPayMethods != null && !mConfig.mPayMethods.isEmpty()) {
            return new ArrayList<String>(mConfig.mPayMethods);
        }

        return getDefaultPayMethods();
    }

    /**
     * Defaults to "discovery" when the setting is absent or empty.
     */
    public String getC2CHomeConfig() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mC2CHomeTabConfig)) {
            return mConfig.mC2CHomeTabConfig;
        }
        return "discovery";
    }

    /**
     * The empty fallback map is new on each call, so entries a caller adds to it are not kept.
     */
    public HashMap<String, String> getPayPromotion() {
        if (mConfig != null && mConfig.mPayPromotion != null) {
            return mConfig.mPayPromotion;
        }
        return new HashMap<>();
    }

    //    默认支付方式
    public void updateDefaultPayMethod(String defaultPayMethod) {
        // Changes only the in-memory snapshot; a no-op when no configuration is loaded.
        if (mConfig != null) {
            mConfig.mDefaultPayMethod = defaultPayMethod;
        }
    }

    // 支付支持
    public void updatePayMethods(List<String> payMethods) {
        // Null or empty input is ignored, so the current list cannot be cleared this way; the
        // caller's list is stored by reference.
        if (payMethods != null && !payMethods.isEmpty()) {
            if (mConfig != null) {
                mConfig.mPayMethods = payMethods;
            }
        }
    }

    /**
     * Unlike updatePayMethods, a null map is stored, which makes getPayPromotion fall back to a
     * new empty map.
     */
    public void updatePayPromotions(HashMap<String, String> payPromotion) {
        if (mConfig != null) {
            mConfig.mPayPromotion = payPromotion;
        }
    }

    public boolean getReceiptOpen() {
        return mConfig != null && mConfig.mReceiptOpened != 0;
    }

    public int getUpdateTimes() {
        // Defaults to 1 without configuration, while getUpdateType defaults to 0.
        return mConfig != null ? mConfig.mUpdateTimes : 1;
    }

    public int getUpdateType() {
        return mConfig != null ? mConfig.mUpdateType : 0;
    }

    public String getUserTrack() {
        return mConfig != null ? mConfig.mUserTrackUrl : null;
    }

    public boolean isAddCartSoundOn() {
        return mConfig != null && mConfig.mIsAddCartSoundOn != 0;
    }

    /** 获取HttpsGate是否开启 */
    public boolean isHttpsGateEnable() {
        // The local HttpsGate state is consulted only when no server configuration exists; once
        // one is loaded, its flag decides even when it is 0.
        if (mConfig == null) {
            // 本地配置
            return HttpsGate.getState();
        }
        return mConfig.mHttpsGateEnable != 0;
    }

    /** 获取HttpsGate Host白名单 */
    public String[] getHttpsWhiteHosts() {
        return mConfig != null ? mConfig.mHttpsGateWhiteHosts : null;
    }

    /**
     * Acts only when the configured gate differs from the value stored under "hw_push" (default
     * 1), then records the new value so the same setting is not handled twice.
     */
    private void updateHuaWeiPush() {
        if (mConfig == null) {
            return;
        }

        // 华为push
        int hw_push_gate = mConfig.mPushHWGate;
        if (hw_push_gate != PreferenceUtils.get(AppGlobals.getApplication(), "hw_push", 1)) {
            PreferenceUtils.put(AppGlobals.getApplication(), "hw_push", hw_push_gate);
            PushSettingParams params = new PushSettingParams();
            params.context = AppGlobals.getApplication();
            params.type = 7;
            // type 7 is passed as is; enabled is true for any nonzero gate value.
            params.enabled = (hw_push_gate == 0 ? false : true);
        }
    }

    public long getTime() {
        return mConfig == null ? 0 : mConfig.mTime;
    }

    public List getDiscoverTitle() {
        return mConfig != null ? mConfig.mDiscoverTabs : null;
    }

    public WelfareConfig getWelfareConfig() {
        return mConfig != null ? mConfig.mWelfareConfig : null;
    }

    /**
     * Splits on commas; String.split drops trailing empty pieces, so "a,b,," gives ["a", "b"],
     * while an empty value gives null rather than an empty array.
     */
    public String[] getRemoveBds() {
        if (mConfig != null) {
            String rBds = mConfig.mRemoveBd;
            if (!TextUtils.isEmpty(rBds)) {
                return rBds.split(",");
            }
        }
        return null;
    }

    /**
     * A time string, "9:30" by default.
     */
    public String getStartTime() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mStartTime)) {
            return mConfig.mStartTime;
        }
        return "9:30";
    }

    public String getShakeUrl() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mShakeUrl)) {
            return mConfig.mShakeUrl;
        }
        return null;
    }

    public String getCheckUrl() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.checkin_url)) {
            return mConfig.checkin_url;
        }
        return "http://m.mall.example/app/checkin/checkin.html";
    }

    public int getDialogMartCount() {
        if (mConfig != null) {
            return mConfig.mMartDialogCount;
        }
        return 0;
    }

    public HashMap<String, String> getAppError() {
        return mConfig != null ? mConfig.mAppError : null;
    }

    public String getUpdateUrl() {
        return mConfig != null ? mConfig.mUpdateUrl : null;
    }

    public String getShakeBg() {
        return mConfig != null ? mConfig.mShakeBgImg : null;
    }

    public String getShakeBgCircle() {
        return mConfig != null ? mConfig.mShakeCircleImg : null;
    }

    public String getShakeHelpUrl() {
        return mConfig != null ? mConfig.mShakeHelpUrl : null;
    }

    /**
     * Defaults to 3 shakes when nothing is loaded; a loaded configuration with no value gives its
     * field as is.
     */
    public int getShakeTimes() {
        return mConfig != null ? mConfig.mShakeDayCount : 3;
    }

    public int getShakeAlarmTime() {
        return mConfig != null ? mConfig.mShakeAlarmTime : 0;
    }

    public String getShakeShareUrl() {
        // The invite code is appended only when the user exists and has a non-empty code: a
        // configured URL U with code C gives U?code=C, assuming U carries no query of its own.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mShakeShareUrl) && AccountManager.getUser() != null) {
            if (!TextUtils.isEmpty(AccountManager.getUser().mInviteCode)) {
                return mConfig.mShakeShareUrl + "?code=" + AccountManager.getUser().mInviteCode;
            }
            return mConfig.mShakeShareUrl;
        }

        return "http://m.mall.example/party/2015/4/yyylyb.html";
    }

    /**
     * Http DNS类型：线上环境按网络类型返回配置的类型，调试/测试环境返回固定值
     *
     * @return dns类型
     */
    public int getDnsType() {
        // Only release builds that are not test builds use the server value.
        if (!LogUtils.debugMode && !LogUtils.isTest) {
            if (mConfig != null) {
                int networkType = NetworkUtils.getNetworkType(AppGlobals.getApplication());
                // For network types 3 and 5 the configured value is ignored and 0 is returned; any
                // other type returns mHttpDnsType.
                if (networkType != 3 && networkType != 5) {
                    return mConfig.mHttpDnsType;
                }
            }
            return 0;
        }

        // Debug and test builds ignore the server: preview builds get 1, the rest 0.
        if (LogUtils.isPreview) {
            return 1;
        }
        return 0;
    }

    public List<DynamicDsapi> getDsapi() {
        return mConfig != null ? mConfig.mDynamicDsapi : null;
    }

    public List<AbTest> getAbTest() {
        return mConfig != null ? mConfig.ab_tests : null;
    }

    public List<AbTest> getBusniessAbTest() {
        return mConfig != null ? mConfig.business_ab_tests : null;
    }

    public List<Map> getTuanLimitStyles() {
        return mConfig != null ? mConfig.mTuanLimitStyles : null;
    }

    public List<Map> getMartGroupStyles() {
        return mConfig != null ? mConfig.mMartGroupStyles : null;
    }

    public List<FightTab> getBargainBottomTab() {
        // The configured bottom tabs win when non-null; otherwise three default FightTab entries
        // are parsed anew.
        if (mConfig != null && mConfig.martgoods_bargain_bottom_tabs != null) return mConfig.martgoods_bargain_bottom_tabs;
        String tabs = "[{\"target\":\"bargain_all\",\"desc\":\"特价清仓\",\"icon\":\"http://b0.imgcdn.example/img/op/1607/26/24855833802650_66x66.png\",\"icon_selected\":\"http://b0.imgcdn.example/img/op/1607/26/24868092482650_66x66.png\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-all-%s.html\"},{\"target\":\"bargain_brand\",\"desc\":\"品牌清仓\",\"icon\":\"http://b0.imgcdn.example/img/op/1607/26/24843320532650_66x66.png\",\"icon_selected\":\"http://b0.imgcdn.example/img/op/1607/26/24849289502650_66x66.png\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-bargain_brand.html\"},{\"target\":\"bargain_last\",\"desc\":\"爆款捡漏\",\"icon\":\"http://b0.imgcdn.example/img/op/1607/26/24799504442650_66x66.png\",\"icon_selected\":\"http://b0.imgcdn.example/img/op/1607/26/24830346492650_66x66.png\",\"api_url\":\"http://sapi.mall.example/martgoods/bargain/v2/%d-%d-last_hot.html\"}]";
        return JsonUtils.fromJson(tabs, new TypeToken<List<FightTab>>() {
        }.getType());
    }

    public List<FightTab> getFightTuanBottomTab() {
        // Same pattern for the group-buy bottom tabs; the default api_url keeps two %d
        // placeholders.
        if (mConfig != null && mConfig.fight_group_tag != null) return mConfig.fight_group_tag;
        String tabs = "[{\"type\":\"fightgroup\",\"cat\":\"today_group\",\"desc\":\"今日热团\",\"icon\":\"http://b1.imgcdn.example/upload/category/1604/05/61060928280024_80x80.png\",\"icon_selected\":\"http://b1.imgcdn.example/upload/category/1604/05/61080666130024_80x80.png\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-.html\"},{\"type\":\"fightgroup\",\"cat\":\"hot_group\",\"desc\":\"热销排行\",\"icon\":\"http://b1.imgcdn.example/upload/category/1604/05/60996862860024_80x80.png\",\"icon_selected\":\"http://b1.imgcdn.example/upload/category/1604/05/61006006740024_80x80.png\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-hot_group-.html\"},{\"type\":\"fightgroup\",\"cat\":\"oversea_group\",\"desc\":\"全球洋货\",\"icon\":\"http://b1.imgcdn.example/upload/category/1604/05/61094093750024_80x80.png\",\"icon_selected\":\"http://b1.imgcdn.example/upload/category/1604/05/61101046590024_80x80.png\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-oversea_group-.html\"},{\"type\":\"fightgroup\",\"cat\":\"my_group\",\"desc\":\"我的拼团\",\"icon\":\"http://b1.imgcdn.example/upload/category/1604/05/61113906340024_80x80.png\",\"icon_selected\":\"http://b1.imgcdn.example/upload/category/1604/05/61121360440024_80x80.png\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-my_group-.html\"}]";
        return JsonUtils.fromJson(tabs, new TypeToken<List<FightTab>>() {
        }.getType());
    }

    public List<FightTab> getFightTuanTopTab() {
        // Same pattern for the group-buy top category tabs.
        if (mConfig != null && mConfig.fight_group_today != null) return mConfig.fight_group_today;
        String tabs = "[{\"type\":\"today_group\",\"cat\":\"momthings\",\"desc\":\"母婴\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-momthings.html\"},{\"type\":\"today_group\",\"cat\":\"children_wear\",\"desc\":\"童装\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-children_wear.html\"},{\"type\":\"today_group\",\"cat\":\"dress\",\"desc\":\"女装\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-dress.html\"},{\"type\":\"today_group\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-beauty.html\"},{\"type\":\"today_group\",\"cat\":\"house\",\"desc\":\"居家\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-house.html\"},{\"type\":\"today_group\",\"cat\":\"fooddrink\",\"desc\":\"食品\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-fooddrink.html\"},{\"type\":\"today_group\",\"cat\":\"shoes_bag\",\"desc\":\"鞋包\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-shoes_bag.html\"},{\"type\":\"today_group\",\"cat\":\"health\",\"desc\":\"保健\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-health.html\"},{\"type\":\"today_group\",\"cat\":\"tomorrow\",\"desc\":\"下期预告\",\"api_url\":\"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-tomorrow.html\"}]";
        return JsonUtils.fromJson(tabs, new TypeToken<List<FightTab>>() {
        }.getType());
    }

    public String getmInviteFriendsUrl() {
        return mConfig != null ? mConfig.mInviteFriendsUrl : null;
    }

    public int getmUpstreamSmsTime() {
        // 20 is used only when no configuration is loaded; a loaded configuration returns its
        // field even when it is 0.
        return mConfig != null ? mConfig.mUpstreamSmsTime : 20;
    }

    public String getImJumpRegex() {
        // The built-in pattern is used when the config is missing or has no im_jump_regex.
        return mConfig != null && !TextUtils.isEmpty(mConfig.im_jump_regex) ? mConfig.im_jump_regex : "(http|https)://([\\w]+\\.)?(deals\\.example|mall\\.example)[\\.\\w\\/-]+(\\?)?[\\w\\/\\&={},\"\":#%]*";
    }

    public List<MartShowTab> getMartGroupTopTabs() {
        if (mConfig != null && mConfig.mMartGroupTopTabs != null) {
            return mConfig.mMartGroupTopTabs;
        }
        // The first default URL takes four placeholders (%d, %d, %d, %s) and the others three %d,
        // so callers format each tab according to its own pattern.
        String tabs = "[{\"type\":\"martgroup\",\"cat\":\"all\",\"desc\":\"全部\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-all-%d-%s.html\"},{\"type\":\"martgroup\",\"cat\":\"only_disapers\",\"desc\":\"奶粉尿裤\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-only_disapers-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"babythings\",\"desc\":\"用品玩具\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-babythings-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"paper_products\",\"desc\":\"个护纸品\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-paper_products-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-beauty-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"house\",\"desc\":\"百货\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-house-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"food\",\"desc\":\"食品\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-food-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"complementary_food\",\"desc\":\"保健\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-complementary_food-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"feather\",\"desc\":\"服饰\",\"api_url\":\"http://sapi.mall.example/martgoods/group/search/%d-%d-feather-%d.html\"}]";
        return JsonUtils.fromJson(tabs, new TypeToken<List<MartShowTab>>() {
        }.getType());
    }

    public String getWebCacheConfigUrl() {
        // An empty configured URL falls back to the built-in address.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mHybirdUrl)) {
            return mConfig.mHybirdUrl;
        }
        return "http://sapi.mall.example/hybrid/cache_json_v2_ios.html";
    }

    public String getMartGroupPocketUrl() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mPocketMoneyRule)) {
            return mConfig.mPocketMoneyRule;
        }
        return "http://m.mall.example/app/livingcost/rule.html";
    }

    public boolean ifMemberSearchVisible() {
        // Visible by default when nothing is loaded; with a loaded configuration only the exact
        // value 1 shows it.
        return (mConfig == null) || (mConfig.ctc_member_search == 1);
    }

    /**
     * 获取海淘首页快抢SKU
     *
     * @return OverseaHotTab 列表
     */
    public List<OverseaHotTab> getOverseaHotTabList() {
        // With a configuration loaded the field is returned as is, possibly null; the empty list
        // is built only when the configuration is missing.
        if (mConfig != null) {
            return mConfig.mOverseaFlashSaleTab;
        }

        return new ArrayList<>();
    }

    public OverseaGuidance getOverseaGuidances() {
        if (mConfig != null && mConfig.mOverseaGuidances != null) {
            return mConfig.mOverseaGuidances;
        }
        return null;
    }

    public String getCheckServerUrl() {
        // Only null falls back to MinebexConfig.statusUrl. An empty configured string is returned.
        if (mConfig != null && mConfig.mCheckServerUrl != null) {
            return mConfig.mCheckServerUrl;
        }
        return MinebexConfig.statusUrl;
    }

    /**
     * Has no effect on isUseWebP unless mIsWebpUseLocalSetting is true; the value is kept in
     * memory only, not written to preferences.
     */
    public void setWebpUseLocalSetting(boolean webpUseLocalSetting) {
        this.mIsWebpUseLocalSetting = webpUseLocalSetting;
    }

    public void setWebpOpenDebug(boolean webpOpenDebug) {
        this.mIsWebpOpenDebug = webpOpenDebug;
    }

    /**
     * 是否使用WEBP图片
     *
     * @return true: 使用; false:不使用
     */
    public boolean isUseWebP() {
        // The local override is checked first, so the server's isUseWebP value is ignored while it
        // is on.
        if (mIsWebpUseLocalSetting) {
            return mIsWebpOpenDebug;
        } else {
            return mConfig != null && mConfig.isUseWebP;
        }
    }

    public Map<String, Object> getWebpConfig() {
        if (mConfig != null && mConfig.webpConfig != null) {
            return mConfig.webpConfig;
        }

        return null;
    }

    public boolean enableMsgPack() {
        if (mConfig != null) {
            // Logs the flag on each call before returning it.
            LogUtils.d("enableMsgPack", "enableMsgPack" + mConfig.enableMsgPack);
            return mConfig.enableMsgPack;
        }
        return false;
    }

    /**
     * 是否开启IM客服
     */
    public boolean isImCustomServiceEnable() {
        return mConfig != null && 1 == mConfig.mIm_custom_service_enable;
    }

    /**
     * 是否使用https
     *
     * @return true: 使用; false:不使用
     */
    public boolean isUseHttps() {
        // HTTPS is assumed when no configuration is loaded.
        return mConfig == null || mConfig.isUseHttps;
    }

    /**
     * The ratio is a "numerator/denominator" string; isSetTingyun compares the device bucket
     * against it.
     */
    private String getTingyunDeviceRatio() {
        if (mConfig != null && mConfig.mTingyunDeviceRatio != null) {
            return mConfig.mTingyunDeviceRatio;
        }

        // xx/100
        return "5/100";
    }

    /**
     * 是否初始化听云
     *
     * @return true 是；false 否
     */
    public boolean isSetTingyun() {
        // Starts false, so any exception below leaves the result false.
        boolean isSet = false;
        try {
            // A null id fails at toCharArray and is caught below, giving false.
            String mDeviceId = DeviceUtils.getUdid(AppGlobals.getApplication());
            char[] charArr = mDeviceId.toCharArray();
            int deviceEncodeL = 0;
            // Sums the UTF-16 code units of the id: "ab" gives 97 + 98 = 195.
            for (char c : charArr) {
                deviceEncodeL = deviceEncodeL + c;
            }
            String tingyunDeviceRatio = getTingyunDeviceRatio();
            String[] deviceRatioArr = tingyunDeviceRatio.split("/");
            // With ratio "5/100", 195 % 100 = 95 is not below 5, so no; a sum of 203 gives 3 and
            // yes. A zero sum or a denominator of 0 (ArithmeticException, caught) gives false.
            if (deviceEncodeL > 0 && deviceEncodeL % Integer.parseInt(deviceRatioArr[1]) < Integer.parseInt(deviceRatioArr[0])) {
                isSet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSet;
    }

    public String getUploadConfigUrl() {
        // With a configuration loaded the field is returned even if null; the default URL is used
        // only when nothing is loaded.
        if (mConfig != null) {
            return mConfig.mErrorReportUrl;
        }
        return "http://trace.mall.example/trace/e1";
    }

    public List<String> getAdsDb() {
        if (mConfig != null) {
            return mConfig.mAdBds;
        }

        return null;
    }

    public String getHybridCacheVersion() {
        if (mConfig != null) {
            return mConfig.mHybridCacheVersion;
        }

        return null;
    }

    public MartshowIndexFlingAdsSwitch getMartshowIndexFlingAdsSwitch() {
        if (mConfig != null) {
            return mConfig.martshowIndexFlingAdsSwitch;
        }

        return null;
    }

    /**
     * Any nonzero value turns it on.
     */
    public boolean isLuaviewOn() {
        if (mConfig != null) {
            return mConfig.isLuaviewOn != 0;
        }

        return false;
    }


    public Map<String, DetailDrain> getDetailDrain() {
        if (mConfig != null) {
            return mConfig.detailDrainEntries;
        }
        return null;
    }

    public List<OverseaHotTab> getOverseaFightGroupTab() {
        if (null != mConfig) {
            return mConfig.overseaFightGroupTab;
        }
        return null;
    }

    /**
     * On by default; a loaded configuration enables it only with the value 1.
     */
    public boolean isFrameSkipCheckOn() {
        return mConfig == null || mConfig.frameSkipCheckOn == 1;
    }

    public String getMineBexServiceTel() {
        if (mConfig != null)
            return mConfig.minebexServiceTel;
        return null;
    }

    public String getUserGradeLink() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mUserGradeLink)) {
            return mConfig.mUserGradeLink;
        }
        return "http://t.mall.example/djqy";
    }

    /**
     * 移动广告内存缓存的有效时间
     */
    public int getAdsMemoryCacheExpireTime() {
        // Without configuration, 600 (10 * 60); a loaded configuration may return 0.
        if (mConfig != null) {
            return mConfig.adsMemoryCacheExpireTime;
        }
        return 10 * 60;
    }

    public int getDetailAskSwitch() {
        if (mConfig != null) {
            return mConfig.detailAskSwitch;
        }
        // 1 is the default when nothing is loaded.
        return 1;
    }

    public boolean isPreAddCartPush() {
        return null != mConfig && 1 == mConfig.mPreAddCartPush;
    }

    /**
     * 180 (3 * 60) only when no configuration is loaded.
     */
    public int getPreAddCartTime() {
        if (mConfig != null) {
            return mConfig.mPreAddCartTime;
        }
        return 3 * 60;
    }

    public String getRealNameAuthUrl() {
        if (mConfig != null) {
            return mConfig.mRealNameAuthUrl;
        }
        return null;
    }

    /**
     * 是否开启华为push
     *
     * @return
     */
    public boolean isHWPushOpen() {
        // Returns false whatever the configuration holds.
        return false;
    }

    public String getFeedBackLink() {
        return mConfig != null ? mConfig.mFeedbackLink : null;
    }


    public boolean isDegradeCart() {
        return mConfig != null && mConfig.mIsDegradeCart == 1;
    }

    public boolean isAntRealNameAuthSwitchOpen() {
        return mConfig != null && mConfig.mAntRealNameAuthSwitch == 1;
    }

    public boolean isHybridCacheEnable() {
        return mConfig != null && mConfig.mHybridCacheEnable == 1;
    }

    /**
     * 获取超级福利页页面入口H5地址
     *
     * @return
     */
    public String getGradePageUrl() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mGradePageUrl)) {
            return mConfig.mGradePageUrl;
        }
        return null;
    }

    /**
     * 是否开启超级福利页版本后台开关
     *
     * @return true：开启 false：关闭
     */
    public boolean isGradePageOpen() {
        return mConfig != null && mConfig.mGradePageSwitch == 1;
    }


    public boolean isDegradeOrderDetail() {
        return mConfig != null && mConfig.mIsDegradeOrderDetail == 1;
    }

    public int getHybridCacheRepeatInterval() {
        if (mConfig != null) {
            return mConfig.mHybridCacheRepeatInterval;
        }
        return 60;
    }

    /**
     * Null or empty type returns null without searching.
     */
    public ConfigPullInfo getConfigPullInfo(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (mConfig != null && mConfig.mConfigPullTypes != null && mConfig.mConfigPullTypes.size() > 0) {
            // Scans in list order and returns the first entry whose type matches exactly;
            // duplicates after it are never reached.
            for (ConfigPullInfo info : mConfig.mConfigPullTypes) {
                if (type.equals(info.type)) {
                    return info;
                }
            }
        }
        return null;
    }

    public boolean isDegradePay() {
        return mConfig != null && mConfig.mIsDegradePay == 1;
    }

    public int getEventsThreshold() {
        // Only a positive configured threshold is used; 0 or below falls back to 20.
        if (mConfig != null && mConfig.mEventsThreshold > 0) {
            return mConfig.mEventsThreshold;
        }
        return 20;
    }

    public boolean isEnableMomentPoll() {
        // Polling stays on without configuration; with one, only 1 enables it.
        return mConfig == null || mConfig.mEnableMomentPoll == 1;
    }

    public boolean isCouponPageFloatSwitch() {
        return mConfig != null && mConfig.mCouponPageFloatSwitch == 1;
    }

    /**
     * Desc, icon and url getters below treat an empty configured string like a missing one and
     * return null.
     */
    public String getCouponPageFloatDesc() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCouponPageFloatDesc)) {
            return mConfig.mCouponPageFloatDesc;
        }
        return null;
    }

    public String getCouponPageFloatIcon() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCouponPageFloatIcon)) {
            return mConfig.mCouponPageFloatIcon;
        }
        return null;
    }

    public String getCouponPageFloatUrl() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCouponPageFloatUrl)) {
            return mConfig.mCouponPageFloatUrl;
        }
        return null;
    }

    public int getDiscoveryHomeSwitch() {
        if (mConfig != null) {
            return mConfig.mDiscoveryHomeSwitch;
        }
        return 0;
    }

    /**
     * 获取rtlog的大小的阈值
     * @return
     */
    public int getRtlogMaxCount() {
        // 0 is what both a missing configuration and an unset field give.
        if (mConfig != null) {
            return mConfig.mRtlogMaxCount;
        }
        return 0;
    }

    /**
     * 获取rtlog定时随机值的间隔时间
     * @return
     */
    public long getRtlogMinInterval() {
        // Returns 0L when no configuration is loaded.
        if (mConfig != null) {
            return mConfig.mRtlogMinInterval;
        }
        return 0L;

    }

    /**
     * 获取rtlog定时随机值的间隔重试
     * @return
     */
    public String getRtlogRetryInterval() {
        // Returned as the raw configured string, without parsing.
        if (mConfig != null) {
            return mConfig.mRtlogRetryInterval;
        }
        return null;
    }

    /**
     * 获取rtlog黑名单配置
     */
    public String getRtlogBlacklist() {
        // Returned as the raw configured string; parsing is left to the caller.
        if (mConfig != null) {
            return mConfig.mRtlogBlacklist;
        }
        return null;
    }

    /**
     * pageUrl 跳转配置
     * @return
     */
    public String getPageUrlRdirect() {
        // Raw configured string, or null when nothing is loaded.
        if (mConfig != null) {
            return mConfig.mPageUrlRdirect;
        }
        return null;
    }

    /**
     * 允许跳转的域名列表
     * @return
     */
    public List<String> getRedirectEnableDomains() {
        // Returned by reference, so changes by a caller alter the snapshot's list.
        if (mConfig != null) {
            return mConfig.mRedirectEnableDomains;
        }
        return null;
    }

    /**
     * 控制域名跳转的参数修改
     * @return
     */
    public int getNotModifySwitchon() {
        // Defaults to 1 when no configuration is loaded, unlike most int switches here, which
        // default to 0.
        if (mConfig != null) {
            return mConfig.mNotModifySwitchon;
        }
        return 1;
    }

    /**
     * 控制是否开启webview预解析
     * @return
     */
    public boolean isPreParseDns() {
        // Off unless the configuration is loaded and the field is exactly 1.
        return mConfig != null && mConfig.mIsPreParseDns == 1;
    }

    /**
     * 是否使用监控
     */
    public boolean isUseMonitor() {
        // Monitoring is on by default; with a loaded configuration only 1 enables it.
        return mConfig == null || mConfig.isUseMonitor == 1;
    }

    public boolean isUseGdtSdk() {
        // Same default-on rule as isUseMonitor.
        return mConfig == null || mConfig.isUseGdtSdk == 1;
    }

    public boolean isOnBigSale() {
        if (mConfig == null) {
            return false;
        }
        // The begin and end values come straight from the snapshot; how bounds and units are
        // compared is decided by DateUtils2.isBetween.
        return DateUtils2.isBetween(mConfig.mBigSaleBeginTime, mConfig.mBigSaleEndTime);
    }

    public boolean isShowPdtDetailMaskLayer() {
        if (mConfig == null) {
            return false;
        }
        return mConfig.mIsShowPdtDetailMaskLayer;
    }

    public boolean isDsapiAppendIdClose() {
        if (mConfig == null) {
            return false;
        }
        return mConfig.mIsDsapiAppendIdClose;
    }

    /**
     * 广告开关
     * @return
     */
    public boolean isOpenAdsSwitch() {
        // Ads stay on by default; with a loaded configuration only 1 enables them.
        return mConfig == null || mConfig.isOpenAdsSwitch == 1;
    }

    public boolean autoTrack() {
        // Default-on unless a loaded configuration holds something other than 1.
        return mConfig == null || mConfig.autoDataSwitch == 1;
    }

    public boolean closeLoadCache() {
        // Inverted switch: true means load caching is closed, which happens when nothing is loaded
        // or loadCacheSwitch is 0.
        return mConfig == null || mConfig.loadCacheSwitch == 0;
    }

    public boolean isEventsDeleteOnUIThread() {
        // Default-on; with a loaded configuration only 1 keeps it on.
        return mConfig == null || mConfig.eventsDeleteOnUIThread == 1;
    }

    /**
     * 是否关闭特卖首页缓存
     *
     * @return
     */
    public boolean isCloseMsHomeCache() {
        if(mConfig != null) {
            return mConfig.isCloseMsHomeCache;
        }
        return false;
    }

    public boolean isOpenMarsXlog() {
        // This and the xlog switches below are on by default and need exactly 1 once a
        // configuration is loaded.
        return mConfig == null || mConfig.openMarsXlog == 1;
    }

    public boolean isOpenXlogServerReport() {
        return mConfig == null || mConfig.openXlogServerReport == 1;
    }

    public boolean showPdtDtailNewCartIcon() {
        if (mConfig != null) {
            return mConfig.showPdtDetailNewCartIcon;
        }
        return false;
    }

    public boolean showPdtDetailPinTuanPriceTip() {
        if (mConfig != null) {
            return mConfig.showPdtDetailPinTuanPriceTip;
        }
        return false;
    }

    public boolean isUpyunUploadHttpEnable() {
        if (null != mConfig) {
            return mConfig.isUpyunUploadHttpEnable;
        }
        return false;
    }

    public boolean isOpenXlogTrackReport() {
        return mConfig == null || mConfig.openXlogTrackReport == 1;
    }

    public boolean isOpenXlogInfoReport() {
        return mConfig == null || mConfig.openXlogInfoReport == 1;
    }

    /**
     * 节流nezha主要展示事件接口
     * @return
     */
    public HashMap<String, Integer> getNezhaEventsMigration() {
        // A new empty map is returned when nothing is configured, so additions to it are not kept.
        if (mConfig != null && mConfig.nezheEventMigration != null) {
            return mConfig.nezheEventMigration;
        }
        return new HashMap<>();
    }

    /**
     * 获取认证的密钥
     * @return 认证密钥
     */
    public String getH5EncryptKey() {
        // Empty string when no configuration is loaded; a loaded configuration returns the field
        // even if null.
        if (mConfig != null) {
            return mConfig.h5EncryptKey;
        }
        return "";
    }

    public int getRateMaxInputCount() {
        // 0 means unset and gives 500; any other configured value, negative included, is returned.
        if (mConfig != null && mConfig.rateMaxInputCount != 0) {
            return mConfig.rateMaxInputCount;
        }
        return 500;
    }


    public int getRateMinInputCount() {
        // Same rule as the maximum, with a default of 5.
        if (mConfig != null && mConfig.rateMinInputCount != 0) {
            return mConfig.rateMinInputCount;
        }
        return 5;
    }

    public boolean isOpenHostSwitch() {
        // On by default; a loaded configuration needs 1.
        return mConfig == null || mConfig.openHostSwitch == 1;
    }

    public boolean isOpenAliYunDnspod() {
        // Off by default; needs a loaded configuration with exactly 1.
        return mConfig != null && mConfig.openAliYunDnsPod == 1;
    }

    public HashMap<String, Integer> getMinebexPushSwitch() {
        // Missing configuration or map gives a new empty map on each call.
        if (mConfig != null && mConfig.minebexPushSwitch != null) {
            return mConfig.minebexPushSwitch;
        }
        return new HashMap<>();
    }

    public boolean ishttpCachePollingMechanismOptEnable() {
        return mConfig != null && mConfig.newHttpDnsCachePollingMechanismOptEnable == 1;
    }

    public boolean isAppSleepMechanismOptEnable() {
        return mConfig != null && mConfig.appSleepMechanismOptEnable == 1;
    }

    public PrivacySecurity getPrivacySecurity() {
        if (mConfig != null) {
            return mConfig.privacySecurity;
        }
        return null;
    }

    public boolean isOpenDoubleCommission() {
        // Requires the nested bdDoubleCommission object as well as the enable flag of 1; the two
        // getters below depend on this check before reading the nested lists.
        return mConfig != null && mConfig.bdDoubleCommission != null && mConfig.bdDoubleCommission.mDoubleCommissionEnable == 1;
    }

    public ArrayList<String> getDoubleCommissionRouters() {
        if (isOpenDoubleCommission()) {
            // Safe to dereference here because isOpenDoubleCommission already confirmed mConfig
            // and bdDoubleCommission are non-null.
            return mConfig.bdDoubleCommission.commissionRouters;
        }
        return null;
    }

    public ArrayList<String> getDoubleCommissionTargets() {
        if (isOpenDoubleCommission()) {
            return mConfig.bdDoubleCommission.commissionTargets;
        }
        return null;
    }


    /**
     * These four pay-page names are fixed strings and do not read the configuration.
     */
    public String getAlipayWapFailedUrl() {
        return "pay-failure.html";
    }

    public String getAlipayWapSuccessUrl() {
        return "pay-validation.html";
    }

    public String getTenpayWapFailedUrl() {
        return "tenpay_wap_failed.html";
    }

    public String getTenpayWapSuccessUrl() {
        return "tenpay_wap_success.html";
    }
}

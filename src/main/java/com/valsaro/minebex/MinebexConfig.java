/*
 * Two kinds of settings share this class. Static fields are process-wide app settings with
 * built-in defaults that code can read and reassign at run time. Instance fields, each tagged with
 * @SerializedName, are filled by Gson from the server's app config JSON. Gson skips static fields
 * by default, so parsing a config never changes the static settings.
 */
package com.valsaro.minebex;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigPullInfo;
import com.valsaro.minebex.config.ThemeModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinebexConfig {

    /**
     * Passed as the app id to CrashReport.initCrashReport in AppGlobals.initCrashReporting.
     */
    public static String appKey = "YOUR_BUGLY_APP_ID";// Bugly Key
    public static boolean logEnabled = true;
    /**
     * These Intent holders are null until assigned, so readers must handle null.
     */
    public static Intent launchIntent = null;
    public static Intent routeIntent = null;
    public static Intent extraIntent = null;
    /**
     * isMinebexFlavor compares against this value, so it answers true until appFlavor is
     * reassigned.
     */
    public static String appFlavor = "minebex";
    public static String packageName = "com.valsaro.minebex";
    public static String pintuanRecomApi = "minebex.module.pintuan.recom.list.get";

    public static boolean pushEnabled = true;
    public static String appConfigApi = "minebex.app.config.get";
    public static String appSystemConfigKey = "app_system_config";
    public static String appName;
    public static String clientName;
    /**
     * Has no initializer, so it is null until assigned; it is separate from the server-sent
     * mPayMethods list.
     */
    public static ArrayList<String> payChannels;
    public static String recomApiMethod;
    public static boolean recomEnabled;
    /**
     * configured, recomEnabled and customLoginEnabled start false, and the references around them
     * start null, because none has an initializer.
     */
    public static boolean configured;
    public static boolean customLoginEnabled;
    public static Intent webViewIntent;
    public static Intent persistWebViewIntent;
    public static Intent loginIntent;

    public static boolean isMinebexFlavor() {
        // TextUtils.equals accepts null, so a null appFlavor yields false instead of throwing.
        return TextUtils.equals(appFlavor, "minebex");
    }

    public static boolean isDevBuild = false;
    /**
     * Whether a new trade pays with the cash balance (零钱) unless the buyer turns it off.
     */
    public static boolean defaultUseCashBalance = true;
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";// weixin id

    public static String logTag = "MinebexLog";
    public static String showAction = "show";
    /**
     * null, not an empty list, until assigned.
     */
    public static List<String> pageList = null;
    public static String orderListUrl = "bb/trade/order_list";
    /**
     * homeUrl and martshowHomeUrl hold the same path in separate fields, so changing one does not
     * change the other.
     */
    public static String homeUrl = "bb/martshow/home";
    public static String productUrl = "bb/base/product";// 宝贝详情
    public static String statusUrl = "http://status.cdn.example/app/status.json";
    public static String[] schemePrefixes = {"http://", "https://", "minebex://", "beidian://", "bbedu://", "beidai://", "xshop://", "xgroup://", "beibeiaction://"};//支持的 scheme
    public static String martshowHomeUrl = "bb/martshow/home";

    public static boolean enableStrictMode = false;

    public static boolean skipSplash = false;
    public static String pushTokenUpdateApi = "minebex.push.token.update";// 更新token

    /**
     * versionCode and versionLabel are independent literals; neither is computed from the other.
     */
    public static int versionCode = 462;
    public static String versionLabel = "7.4.03";

    /**
     * Read by AppGlobals.initCrashReporting to decide whether to override the reported app
     * version.
     */
    public static boolean isTestServer = false;

    public static String appDisplayName = "Minebex";

    public static boolean isProxyEnabled = false;

    /**
     * A fully qualified activity class name kept as a string, so renaming that class raises no
     * compile error here.
     */
    public static String checkServerActivity = "com.valsaro.minebex.activity.CheckServerWebViewActivity";//检查服务器地址

    public static String userTagApi = "minebex.user.tag.get";


    // The server's app config (app_system_config), read by ConfigManager through
    // HBConfigManager.getConfig(MinebexConfig.class). A key the server leaves out keeps the
    // value below, which is what ConfigManager answers when no config is loaded at all.

    @SerializedName("item_number")
    public int mItemNumber;

    @SerializedName("yuerbao_version_code")
    public int mYuerbaoVersionCode;

    @SerializedName("yuerbao_silent_download")
    public int mYuerbaoSilentDownload;

    @SerializedName("yuer_gibbed")
    public int mYuerGibbed;

    @SerializedName("cart_number")
    public int mCartNumber;

    @SerializedName("pay_duration")
    public int mPayDuration;

    @SerializedName("turnback_duration")
    public int mTurnbackDuration;

    @SerializedName("email_register")
    public int mEmailRegister;

    @SerializedName("home_bottom_tabs_start")
    public int mHomeBottomTabsStart;

    @SerializedName("home_bottom_tabs_end")
    public int mHomeBottomTabsEnd;

    @SerializedName("receipt_opened")
    public int mReceiptOpened;

    /**
     * Defaults to 1 rather than 0. Gson creates the object through its no-argument constructor, so
     * field initializers like this one are in place before the JSON values are set.
     */
    @SerializedName("update_times")
    public int mUpdateTimes = 1;

    @SerializedName("update_type")
    public int mUpdateType;

    @SerializedName("is_add_cart_sound_on")
    public int mIsAddCartSoundOn;

    @SerializedName("https_gate_enable")
    public int mHttpsGateEnable;

    /**
     * Defaults to 1; int fields in this block without an initializer read 0 when the key is
     * absent.
     */
    @SerializedName("push_hw_gate")
    public int mPushHWGate = 1;

    @SerializedName("mart_dialog_count")
    public int mMartDialogCount;

    /**
     * Defaults to 3, and mUpstreamSmsTime below defaults to 20; both fall back to these values
     * when the server omits them.
     */
    @SerializedName("shake_day_count")
    public int mShakeDayCount = 3;

    @SerializedName("shake_alarm_time")
    public int mShakeAlarmTime;

    @SerializedName("http_dns_type")
    public int mHttpDnsType;

    @SerializedName("upstream_sms_time")
    public int mUpstreamSmsTime = 20;

    /**
     * The flags from here down that are initialized to 1 keep 1 when absent, unlike the
     * uninitialized ones, which read 0.
     */
    @SerializedName("ctc_member_search")
    public int ctc_member_search = 1;

    @SerializedName("imcustomserviceenable")
    public int mIm_custom_service_enable;

    @SerializedName("is_luaview_on")
    public int isLuaviewOn;

    @SerializedName("frame_skip_check_on")
    public int frameSkipCheckOn = 1;

    @SerializedName("ads_memory_cache_expire_time")
    public int adsMemoryCacheExpireTime;

    @SerializedName("detail_ask_switch")
    public int detailAskSwitch;

    @SerializedName("pre_add_cart_push")
    public int mPreAddCartPush;

    @SerializedName("pre_add_cart_time")
    public int mPreAddCartTime;

    @SerializedName("is_degrade_cart")
    public int mIsDegradeCart;

    @SerializedName("ant_real_name_auth_switch")
    public int mAntRealNameAuthSwitch;

    @SerializedName("hybrid_cache_enable")
    public int mHybridCacheEnable;

    @SerializedName("grade_page_switch")
    public int mGradePageSwitch;

    @SerializedName("is_degrade_order_detail")
    public int mIsDegradeOrderDetail;

    @SerializedName("hybrid_cache_repeat_interval")
    public int mHybridCacheRepeatInterval;

    @SerializedName("is_degrade_pay")
    public int mIsDegradePay;

    @SerializedName("events_threshold")
    public int mEventsThreshold;

    @SerializedName("enable_moment_poll")
    public int mEnableMomentPoll = 1;

    @SerializedName("coupon_page_float_switch")
    public int mCouponPageFloatSwitch;

    @SerializedName("discovery_home_switch")
    public int mDiscoveryHomeSwitch;

    @SerializedName("rtlog_max_count")
    public int mRtlogMaxCount;

    @SerializedName("not_modify_switchon")
    public int mNotModifySwitchon;

    @SerializedName("is_pre_parse_dns")
    public int mIsPreParseDns;

    @SerializedName("is_use_monitor")
    public int isUseMonitor = 1;

    @SerializedName("is_use_gdt_sdk")
    public int isUseGdtSdk = 1;

    @SerializedName("is_open_ads_switch")
    public int isOpenAdsSwitch = 1;

    @SerializedName("auto_data_switch")
    public int autoDataSwitch = 1;

    @SerializedName("load_cache_switch")
    public int loadCacheSwitch;

    @SerializedName("events_delete_on_ui_thread")
    public int eventsDeleteOnUIThread = 1;

    @SerializedName("open_mars_xlog")
    public int openMarsXlog = 1;

    @SerializedName("open_xlog_server_report")
    public int openXlogServerReport = 1;

    @SerializedName("open_xlog_track_report")
    public int openXlogTrackReport = 1;

    @SerializedName("open_xlog_info_report")
    public int openXlogInfoReport = 1;

    @SerializedName("rate_max_input_count")
    public int rateMaxInputCount;

    @SerializedName("rate_min_input_count")
    public int rateMinInputCount;

    @SerializedName("open_host_switch")
    public int openHostSwitch = 1;

    @SerializedName("open_ali_yun_dns_pod")
    public int openAliYunDnsPod;

    @SerializedName("new_http_dns_cache_polling_mechanism_opt_enable")
    public int newHttpDnsCachePollingMechanismOptEnable;

    @SerializedName("app_sleep_mechanism_opt_enable")
    public int appSleepMechanismOptEnable;

    /**
     * Durations and timestamps from here on are long, so values above Integer.MAX_VALUE parse
     * instead of failing as they would for an int field.
     */
    @SerializedName("user_shipment_duration")
    public long mUserShipmentDuration;

    @SerializedName("seller_check_duration")
    public long mSellerCheckDuration;

    @SerializedName("time")
    public long mTime;

    @SerializedName("rtlog_min_interval")
    public long mRtlogMinInterval;

    /**
     * The begin and end times are separate longs, and each reads 0 when its key is absent.
     */
    @SerializedName("big_sale_begin_time")
    public long mBigSaleBeginTime;

    @SerializedName("big_sale_end_time")
    public long mBigSaleEndTime;

    /**
     * 0.0f when the key is absent.
     */
    @SerializedName("rating_edge")
    public float mRatingEdge;

    /**
     * Boolean switches read false when absent, except isUseHttps, which keeps true.
     */
    @SerializedName("is_use_web_p")
    public boolean isUseWebP;

    @SerializedName("enable_msg_pack")
    public boolean enableMsgPack;

    @SerializedName("is_use_https")
    public boolean isUseHttps = true;

    @SerializedName("is_show_pdt_detail_mask_layer")
    public boolean mIsShowPdtDetailMaskLayer;

    @SerializedName("is_dsapi_append_id_close")
    public boolean mIsDsapiAppendIdClose;

    @SerializedName("is_close_ms_home_cache")
    public boolean isCloseMsHomeCache;

    @SerializedName("show_pdt_detail_new_cart_icon")
    public boolean showPdtDetailNewCartIcon;

    @SerializedName("show_pdt_detail_pin_tuan_price_tip")
    public boolean showPdtDetailPinTuanPriceTip;

    @SerializedName("is_upyun_upload_http_enable")
    public boolean isUpyunUploadHttpEnable;

    /**
     * String fields read null when absent, not empty, so test for null before use.
     */
    @SerializedName("list_view_img_footer")
    public String mListViewImgFooter;

    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;

    @SerializedName("down_url")
    public String mDownUrl;

    @SerializedName("down_desc")
    public String mDownDesc;

    @SerializedName("yuerbao_md5")
    public String mYuerbaoMd5;

    @SerializedName("app_dl")
    public String mAppDL;

    @SerializedName("shipping_desc_link")
    public String mShippingDescLink;

    @SerializedName("hotfix_config")
    public String mHotfixConfig;

    @SerializedName("customer_server")
    public String mCustomerServer;

    @SerializedName("customer_server_chat")
    public String mCustomerServerChat;

    @SerializedName("about_minebex")
    public String mAboutMinebex;

    @SerializedName("help_center")
    public String mHelpCenter;

    @SerializedName("live800_cached_reg")
    public String mLive800CachedReg;

    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;

    @SerializedName("c2_c_home_tab_config")
    public String mC2CHomeTabConfig;

    @SerializedName("user_track_url")
    public String mUserTrackUrl;

    @SerializedName("remove_bd")
    public String mRemoveBd;

    @SerializedName("start_time")
    public String mStartTime;

    @SerializedName("shake_url")
    public String mShakeUrl;

    @SerializedName("checkin_url")
    public String checkin_url;

    @SerializedName("update_url")
    public String mUpdateUrl;

    @SerializedName("shake_bg_img")
    public String mShakeBgImg;

    @SerializedName("shake_circle_img")
    public String mShakeCircleImg;

    @SerializedName("shake_help_url")
    public String mShakeHelpUrl;

    @SerializedName("shake_share_url")
    public String mShakeShareUrl;

    @SerializedName("invite_friends_url")
    public String mInviteFriendsUrl;

    @SerializedName("im_jump_regex")
    public String im_jump_regex;

    @SerializedName("hybird_url")
    public String mHybirdUrl;

    @SerializedName("pocket_money_rule")
    public String mPocketMoneyRule;

    @SerializedName("check_server_url")
    public String mCheckServerUrl;

    /**
     * Kept as a String, so any numeric use must parse it and handle null or non-numeric text.
     */
    @SerializedName("tingyun_device_ratio")
    public String mTingyunDeviceRatio;

    @SerializedName("error_report_url")
    public String mErrorReportUrl;

    @SerializedName("hybrid_cache_version")
    public String mHybridCacheVersion;

    @SerializedName("minebex_service_tel")
    public String minebexServiceTel;

    @SerializedName("user_grade_link")
    public String mUserGradeLink;

    @SerializedName("real_name_auth_url")
    public String mRealNameAuthUrl;

    @SerializedName("feedback_link")
    public String mFeedbackLink;

    @SerializedName("grade_page_url")
    public String mGradePageUrl;

    @SerializedName("coupon_page_float_desc")
    public String mCouponPageFloatDesc;

    @SerializedName("coupon_page_float_icon")
    public String mCouponPageFloatIcon;

    @SerializedName("coupon_page_float_url")
    public String mCouponPageFloatUrl;

    /**
     * Unlike mRtlogMinInterval, which is a long, this interval arrives as text.
     */
    @SerializedName("rtlog_retry_interval")
    public String mRtlogRetryInterval;

    @SerializedName("rtlog_blacklist")
    public String mRtlogBlacklist;

    @SerializedName("page_url_rdirect")
    public String mPageUrlRdirect;

    @SerializedName("h5_encrypt_key")
    public String h5EncryptKey;

    /**
     * Gson builds the array from a JSON array; an absent key leaves null rather than an empty
     * array.
     */
    @SerializedName("https_gate_white_hosts")
    public String[] mHttpsGateWhiteHosts;

    /**
     * The tab lists below share the MartShowTab element type, and each is null when its key is
     * absent.
     */
    @SerializedName("mart_show_tabs_for_v6")
    public List<MartShowTab> mMartShowTabsForV6;

    @SerializedName("mart_show_tabs_for_v8")
    public List<MartShowTab> mMartShowTabsForV8;

    @SerializedName("overse_tabs")
    public List<MartShowTab> mOverseTabs;

    @SerializedName("oversea_navigations")
    public List<MartShowTab> mOverseaNavigations;

    @SerializedName("block_tabs")
    public List<MartShowTab> mBlockTabs;

    @SerializedName("search_tabs")
    public List<MartShowTab> mSearchTabs;

    @SerializedName("tuan_categorys")
    public List<MartShowTab> mTuanCategorys;

    @SerializedName("martgoods_bargain_top_tabs")
    public List<MartShowTab> martgoods_bargain_top_tabs;

    @SerializedName("mart_group_top_tabs")
    public List<MartShowTab> mMartGroupTopTabs;

    /**
     * Elements typed Object are parsed without a target class, so JSON objects become maps, arrays
     * become lists and every number becomes a Double.
     */
    @SerializedName("city_ads")
    public List<Object> mCityAds;

    @SerializedName("discover_tabs")
    public List<Object> mDiscoverTabs;

    @SerializedName("search_filter_top_bar_list")
    public SearchFilterTopBarList searchFilterTopBarList;

    /**
     * Elements are parsed into HomeBottomTabs; the separate start and end ints above come from
     * their own keys.
     */
    @SerializedName("home_bottom_tabs")
    public List<HomeBottomTabs> mHomeBottomTabs;

    @SerializedName("theme")
    public ThemeModel mTheme;

    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    /**
     * Declared as HashMap, so Gson builds a HashMap with string keys and values; an absent key
     * leaves null.
     */
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotion;

    @SerializedName("app_error")
    public HashMap<String, String> mAppError;

    @SerializedName("welfare_config")
    public WelfareConfig mWelfareConfig;

    @SerializedName("dynamic_dsapi")
    public List<DynamicDsapi> mDynamicDsapi;

    @SerializedName("ab_tests")
    public List<AbTest> ab_tests;

    @SerializedName("business_ab_tests")
    public List<AbTest> business_ab_tests;

    /**
     * Raw Map elements get the same untyped parsing, so an integer 3 in the JSON reads back as
     * 3.0.
     */
    @SerializedName("tuan_limit_styles")
    public List<Map> mTuanLimitStyles;

    @SerializedName("mart_group_styles")
    public List<Map> mMartGroupStyles;

    @SerializedName("martgoods_bargain_bottom_tabs")
    public List<FightTab> martgoods_bargain_bottom_tabs;

    @SerializedName("fight_group_tag")
    public List<FightTab> fight_group_tag;

    @SerializedName("fight_group_today")
    public List<FightTab> fight_group_today;

    @SerializedName("oversea_flash_sale_tab")
    public List<OverseaHotTab> mOverseaFlashSaleTab;

    @SerializedName("oversea_fight_group_tab")
    public List<OverseaHotTab> overseaFightGroupTab;

    @SerializedName("oversea_guidances")
    public OverseaGuidance mOverseaGuidances;

    /**
     * Values in this map follow the same untyped rules: nested objects become maps and numbers
     * become Doubles.
     */
    @SerializedName("webp_config")
    public Map<String, Object> webpConfig;

    @SerializedName("ad_bds")
    public List<String> mAdBds;

    @SerializedName("martshow_index_fling_ads_switch")
    public MartshowIndexFlingAdsSwitch martshowIndexFlingAdsSwitch;

    /**
     * Keyed by the JSON object's property names, with each value parsed into DetailDrain.
     */
    @SerializedName("detail_drain_entries")
    public Map<String, DetailDrain> detailDrainEntries;

    @SerializedName("config_pull_types")
    public List<ConfigPullInfo> mConfigPullTypes;

    @SerializedName("redirect_enable_domains")
    public List<String> mRedirectEnableDomains;

    /**
     * Values must be JSON integers. A value such as 1.5 makes Gson throw while parsing the config.
     */
    @SerializedName("nezhe_event_migration")
    public HashMap<String, Integer> nezheEventMigration;

    @SerializedName("minebex_push_switch")
    public HashMap<String, Integer> minebexPushSwitch;

    @SerializedName("privacy_security")
    public PrivacySecurity privacySecurity;

    /**
     * Null when the key is absent, so read its fields only after a null check.
     */
    @SerializedName("bd_double_commission")
    public DoubleCommission bdDoubleCommission;

    @SerializedName("notify_url")
    public NotifyUrl mNotifyUrl;

    /** Where payment results are notified, by channel. */
    public static class NotifyUrl {
        /**
         * Null when the alipay key is missing, and out of reach entirely when notify_url is
         * absent, because mNotifyUrl is then null.
         */
        @SerializedName("alipay")
        public String alipay;
    }

    /** The double-commission campaign: its switch and the pages that show it. */
    public static class DoubleCommission {
        /**
         * 0 when the key is missing inside bd_double_commission.
         */
        @SerializedName("double_commission_enable")
        public int mDoubleCommissionEnable;

        /**
         * Both ArrayList fields are null rather than empty when their keys are absent.
         */
        @SerializedName("commission_routers")
        public ArrayList<String> commissionRouters;

        @SerializedName("commission_targets")
        public ArrayList<String> commissionTargets;
    }
}

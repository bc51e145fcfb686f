package com.valsaro.minebex.config;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.AbTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's remote configuration as HBConfigManager reads it: switches (1 on), urls, intervals
 * and lists, each under its key in the config JSON.
 */
public class HBConfig extends MineBexBaseModel {

    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;

    @SerializedName("app_dl")
    public String mAppDL;

    @SerializedName("hotfix_config")
    public String mHotfixConfig;

    @SerializedName("theme")
    public ThemeModel mTheme;

    @SerializedName("time")
    public long mTime;

    @SerializedName("http_dns_type")
    public int mHttpDnsType;

    @SerializedName("dynamic_dsapi")
    public List<DynamicDsapi> mDynamicDsapi;

    @SerializedName("ab_tests")
    public List<AbTest> ab_tests;

    @SerializedName("business_ab_tests")
    public List<AbTest> business_ab_tests;

    @SerializedName("hybrid_url")
    public String mHybirdUrl;

    @SerializedName("check_server_url")
    public String mCheckServerUrl;

    @SerializedName("is_use_webp")
    public boolean isUseWebP;

    @SerializedName("webp_config")
    public Map<String, Object> webpConfig;

    @SerializedName("enable_msg_pack")
    public boolean enableMsgPack;

    @SerializedName("is_use_https")
    public boolean isUseHttps;

    @SerializedName("tingyun_device_ratio")
    public String mTingyunDeviceRatio;

    @SerializedName("error_report_url")
    public String mErrorReportUrl;

    @SerializedName("ad_bds")
    public List<String> mAdBds;

    @SerializedName("hybrid_cache_version")
    public String mHybridCacheVersion;

    @SerializedName("frame_skip_check_on")
    public int frameSkipCheckOn;

    @SerializedName("ads_memory_cache_expire_time")
    public int adsMemoryCacheExpireTime;

    @SerializedName("hybrid_cache_enable")
    public int mHybridCacheEnable;

    @SerializedName("hybrid_cache_repeat_interval")
    public int mHybridCacheRepeatInterval;

    @SerializedName("config_pull_types")
    public List<ConfigPullInfo> mConfigPullTypes;

    @SerializedName("rtlog_max_count")
    public int mRtlogMaxCount;

    @SerializedName("rtlog_min_interval")
    public long mRtlogMinInterval;

    @SerializedName("rtlog_retry_interval")
    public String mRtlogRetryInterval;

    @SerializedName("rtlog_blacklist")
    public String mRtlogBlacklist;

    @SerializedName("page_url_redirect")
    public String mPageUrlRdirect;

    @SerializedName("redirect_enable_domains")
    public List<String> mRedirectEnableDomains;

    @SerializedName("not_modify_switch")
    public int mNotModifySwitchon;

    @SerializedName("is_use_monitor")
    public int isUseMonitor;

    @SerializedName("is_dsapi_append_id_close")
    public boolean mIsDsapiAppendIdClose;

    @SerializedName("auto_data_switch")
    public int autoDataSwitch;

    @SerializedName("load_cache_switch")
    public int loadCacheSwitch;

    @SerializedName("open_mars_xlog")
    public int openMarsXlog;

    @SerializedName("open_xlog_server_report")
    public int openXlogServerReport;

    @SerializedName("is_upyun_upload_http_enable")
    public boolean isUpyunUploadHttpEnable;

    @SerializedName("open_xlog_track_report")
    public int openXlogTrackReport;

    @SerializedName("nezhe_event_migration")
    public HashMap<String, Integer> nezheEventMigration;

    @SerializedName("open_host_switch")
    public int openHostSwitch;

    @SerializedName("img_upload_config")
    public ImgUploadConfig mImgUploadConfig;

    @SerializedName("per_targets")
    public HashMap<String, Float> mPerTargets;

    @SerializedName("open_target_frame_sts")
    public int openTargetFrameSts;

    @SerializedName("open_h5_request_interceptor")
    public int openH5RequestInterceptor;

    @SerializedName("is_open_msg_channel")
    public int isOpenMsgChannel;

    @SerializedName("msg_channel_method_list")
    public List<String> msgChannelMethodList;

    @SerializedName("hybrid_host_white_list")
    public List<String> mHybridHostWhiteList;

    /**
     * Which storage uploads of each file type go to.
     */
    public static class ImgUploadConfig extends MineBexBaseModel {
        @SerializedName("default")
        public String mDefault;

        @SerializedName("cos")
        public List<String> mCosList;

        @SerializedName("uss")
        public List<String> mUssList;

        @SerializedName("oss")
        public List<String> mOssList;
    }
}

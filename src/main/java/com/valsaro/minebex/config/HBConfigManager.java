/*
 * Parses the app's dynamic JSON configuration and serves typed settings from it, each with a
 * fallback when no config is loaded. getOrCreate builds the singleton from a given string or, on
 * first use, from the copy persisted in preferences; a new instance replaces it only when a
 * non-empty string's hash differs from configVersion. The constructor deserializes the string into
 * HBConfig for the fixed getters and into a flat key-to-string map for getConfigValue, and keeps
 * the raw text for getConfig, whose per-class cache is keyed by that hash. updateConfig stores the
 * string and posts a sticky HBConfigUpdatedEvent.
 */
package com.valsaro.minebex.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.minebex.log.Logger;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.minebex.digest.ConfigHashUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.android.hbhybrid.utils.HybridUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HBConfigManager {

    public static final String PREFS_NAME = "com.valsaro.minebex.config.HBConfigManager.config";
    public static final String ETAG_HEADER_KEY = "Minebex-Etag";
    public static final String HYBRID_CACHE_TIME_KEY = "bybrid_cache_time";
    /**
     * Replaced, not changed in place, when a config with a new hash arrives; callers that kept the
     * old reference still see the old values.
     */
    private static HBConfigManager instance;

    /**
     * Null until a non-empty string parses; each getter checks it and returns its own fallback
     * otherwise.
     */
    private HBConfig config;
    private String rawConfig;
    /**
     * Static, but written by the constructor only after both parses succeed; getConfig and
     * getOrCreate compare against it.
     */
    private static String configVersion;

    // 一级缓存
    private HashMap<Object, Pair<String,Object>> configCache = new HashMap<>();

    // 里面的String value需要parse一次
    // 对应的object不将null值放进去, 不然在使用get方法拿的时候就会发生error, 推荐使用HBConfigManager.getInstance().getConfigValue()也记得填defaultValue
    private Map<String, String> configMap = new HashMap<>();

    private static final String TAG = "HBConfigManager";

    /**
     * Without any parsed config, returns an object built from "{}". Otherwise the cached entry is
     * reused only while its stored hash equals configVersion, and rawConfig is parsed again when
     * the hashes differ.
     */
    public <T> T getConfig(Class<T> cls){
        if(configVersion == null){
            return JsonUtils.fromJson("{}", cls);
        }
        if(configCache.get(cls) == null || !configCache.get(cls).first.equals(configVersion)){
            Object value;
            try {
                // An empty rawConfig parses as "{}", and a parse failure falls back to "{}" with a
                // log entry, so callers always get an object with default fields.
                value = JsonUtils.parseJson(TextUtils.isEmpty(rawConfig) ? "{}" : rawConfig,cls);
            } catch (Exception e) {
                value = JsonUtils.fromJson("{}",cls);
                Logger.get("ConfigInfo").error(e.getMessage());
            }
            configCache.put(cls,new Pair<>(configVersion,value));
        }
        // The cast holds because each entry is stored under the same Class it was parsed into.
        return (T) configCache.get(cls).second;
    }

    /**
     * An empty string leaves configMap as it was.
     */
    private void loadConfigMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            configMap = parseConfigMap(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Map<String, String> parseConfigMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Map<String, String> configMap = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            configMap = jsonToMap(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return configMap;
    }

    /**
     * Flattens only the top level: each key maps to optString of its value, so nested objects
     * become their JSON text, and keys whose text is empty are dropped. Example:
     * {"a":1,"b":{"c":2},"d":""} yields a to "1" and b to {"c":2}, with no entry for d.
     */
    private Map<String, String> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();

        String key;
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            key = iterator.next();
            String value = jsonObject.optString(key);
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * Debug-only overrides read from preferences; when useLocalWebpSetting is true, isUseWebP
     * returns openWebpDebug instead of the server value.
     */
    private boolean useLocalWebpSetting = false;
    private boolean openWebpDebug = false;

    /**
     * Private; instances come only from getOrCreate.
     */
    private HBConfigManager(String config) {
        if (LogUtils.debugMode) {
            useLocalWebpSetting = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "Webp_UseLocalSetting");
            openWebpDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "Webp_OpenDebug");
        }
        // An empty string yields an instance with a null config, so every getter returns its
        // fallback, and configVersion is not touched.
        if (TextUtils.isEmpty(config)) return;
        try {
            // Order matters: configVersion is set after the parses, so a string that fails to
            // deserialize keeps the previous hash, and a later getOrCreate with the same string
            // builds again.
            this.config = JsonUtils.fromJson(config, HBConfig.class);
            loadConfigMap(config);
            this.rawConfig = config;
            this.configVersion = ConfigHashUtils.hash(config);
            registerPreferenceListener();
            // The listener registered just above reacts to this key by triggering the hybrid
            // load-cache action.
            PreferenceUtils.putString(AppGlobals.getApplication(), HYBRID_CACHE_TIME_KEY, getHybridCacheVersion());
        } catch (Throwable e) {
            if (Logger.isEnabled()) {
                Logger.get("ConfigInfo").error("HBConfigManager constructor fail: " + e.getMessage());

            }
            e.printStackTrace();
        }
    }

    /**
     * Entries hold JSON text, so values are parsed into cls; a missing or empty key returns def.
     * Example: for the stored entry "5", getConfigValue("k", Integer.class, 0) returns 5.
     */
    public <T> T getConfigValue(String key, Class<T> cls, T def) {
        if (TextUtils.isEmpty(configMap.get(key)))
            return def;
        return JsonUtils.fromJson(configMap.get(key), cls);
    }

    /**
     * Same lookup as getConfigValue, for generic types such as lists; returns null when the key is
     * absent.
     */
    public <T> T getConfigValueByType(String key, Type type) {
        if (TextUtils.isEmpty(configMap.get(key)))
            return null;
        return JsonUtils.fromJson(configMap.get(key), type);
    }

    /**
     * Applies the config first, then persists it under the key getOrCreate reads on a cold start,
     * then posts a sticky event so subscribers that register later also see the update.
     */
    public static void updateConfig(String configString) {
        // persist config
        getOrCreate(configString);
        PrefsUtils.putString(AppGlobals.getApplication(), PREFS_NAME, "minebex_pref_config_dynamic", configString);
        EventBus.getDefault().postSticky(new HBConfigUpdatedEvent());
    }

    /**
     * Passing null makes the first call load from preferences and later calls return the current
     * instance unchanged.
     */
    public static synchronized HBConfigManager getInstance() {
        return getOrCreate(null);
    }

    /**
     * Shares one lock with getInstance, so the check and the replacement happen together. A null
     * or empty string never replaces an existing instance, and a string whose hash equals
     * configVersion is ignored.
     */
    public static synchronized HBConfigManager getOrCreate(String appConfig) {
        if (instance == null) {
            if (appConfig == null) {
                appConfig = PrefsUtils.getString(AppGlobals.getApplication(), PREFS_NAME, "minebex_pref_config_dynamic");
            }
            instance = new HBConfigManager(appConfig);
        } else {
            if (TextUtils.isEmpty(appConfig)) {
                return instance;
            }
            final String newVersion = ConfigHashUtils.hash(appConfig);
            if (!TextUtils.equals(configVersion, newVersion)) {
                instance = new HBConfigManager(appConfig);
            }
        }
        return instance;
    }

    @Deprecated
    public String getListViewImgHeader() {
        if (this.config != null)
            return this.config.mListViewImgHeader;
        return null;
    }

    public String getAppDownloadUrl() {
        if (this.config != null) {
            if (!TextUtils.isEmpty(this.config.mAppDL))
                return this.config.mAppDL;
        }
        // Fallback pattern, used when the config has no download pattern of its own.
        return "((http|https)://(m|www)\\.(shop|mall)\\.example\\/app\\/get(.*)|(http|https)://(m|www|dl)\\.(shop|mall|vendor)\\.example(.*)\\.apk$|(http|https)://a\\.app\\.qq\\.com(.*)\\?pkgname=com.husor.beibei(.*))";
    }

    public String getHotfixConfig() {
        if (this.config != null) {
            if (!TextUtils.isEmpty(this.config.mHotfixConfig))
                return this.config.mHotfixConfig;
        }
        // Empty string, not null, so ConfigManager2's TextUtils check skips patching when nothing
        // is configured.
        return "";
    }

    public ThemeModel getTheme() {
        if (this.config != null) {
            if (this.config.mTheme != null) {
                return this.config.mTheme;
            }
        }
        return null;
    }

    /**
     * Uses MinebexConfig.pageList when it has entries, otherwise a fresh list of seven channel
     * names.
     */
    private List<String> getDefaultPayChannels() {
        if (MinebexConfig.pageList != null && !MinebexConfig.pageList.isEmpty()) {
            return MinebexConfig.pageList;
        }
        List<String> list = new ArrayList<String>();
        list.add("alipay");
        list.add("weixin");
        list.add("tenpay");
        list.add("tenpay_bank");
        list.add("alipay_wap");
        list.add("alipay_web_bank");
        list.add("weixin_daifu");
        return list;
    }

    public long getTime() {
        if (this.config == null)
            return 0;
        return this.config.mTime;
    }

    /**
     * A debug override wins over everything else. Otherwise network types 3 and 5 force 0, any
     * other type uses the server value, and the result is 0 when no config is loaded.
     */
    public int getHttpDnsType() {
        if (LogUtils.OVERRIDE_HTTPDNS) {
            return LogUtils.OVERRIDE_HTTPDNS_VALUE ? 1 : 0;
        }
        if (this.config != null) {
            Context context = AppGlobals.getApplication();
            int type = NetworkUtils.getNetworkType(context);
            if (type == 3 || type == 5) {
                return 0;
            } else {
                return this.config.mHttpDnsType;
            }
        }
        return 0;
    }

    public List<DynamicDsapi> getDynamicDsapi(){
        if (this.config != null) {
            return this.config.mDynamicDsapi;
        }
        return null;
    }

    public List<AbTest> getAbTests() {
        if (this.config != null)
            return this.config.ab_tests;
        return null;
    }

    public List<AbTest> getBusinessAbTests() {
        if (this.config != null)
            return this.config.business_ab_tests;
        return null;
    }

    public String getHybridUrl(){
        if (this.config != null){
            if (!TextUtils.isEmpty(this.config.mHybirdUrl)){
                return this.config.mHybirdUrl;
            }
        }
        return "https://api.shop.example/hybrid/cache_json_v2_ios.html";
    }

    /**
     * Only null is checked here, so an empty configured string is returned as is, while
     * getHybridUrl also falls back on an empty value.
     */
    public String getCheckServerUrl(){
        if(this.config!=null){
            if (this.config.mCheckServerUrl!=null)
                return this.config.mCheckServerUrl;
        }
        return MinebexConfig.statusUrl;
    }

    public boolean isUseWebP() {
        if (!useLocalWebpSetting) {
            return this.config != null && this.config.isUseWebP;
        }

        return openWebpDebug;
    }

    public Map<String, Object> getWebpConfig() {
        if (this.config != null && this.config.webpConfig != null) {
            return this.config.webpConfig;
        }

        return null;
    }

    public boolean isEnableMsgPack() {
        if(this.config != null){
            LogUtils.d("enableMsgPack", "enableMsgPack" + this.config.enableMsgPack);
            return this.config.enableMsgPack;
        }
        return false;
    }

    public boolean isUseHttps() {
        return (this.config != null) && this.config.isUseHttps;
    }

    private String getTingyunDeviceRatio() {
        if (this.config != null && this.config.mTingyunDeviceRatio != null) {
            return this.config.mTingyunDeviceRatio;
        }
        return "5/100";
    }

    /**
     * Once a config is loaded its value is returned even if it is null; the built-in address
     * applies only when no config is loaded.
     */
    public String getErrorReportUrl() {
        if (this.config != null) {
            return this.config.mErrorReportUrl;
        }
        return "http://trace.shop.example/trace/e1";
    }

    /**
     * Always false, whatever the config says.
     */
    public boolean isFeatureDisabled() {
        return false;
    }

    public List<String> getAdBds() {
        if (this.config != null) {
            return this.config.mAdBds;
        }
        return null;
    }

    public String getHybridCacheVersion(){
        if(this.config != null){
            return this.config.mHybridCacheVersion;
        }
        return null;
    }

    /**
     * Runs on each successful construction; a change to HYBRID_CACHE_TIME_KEY fires the load-cache
     * action, and failures of that action are only printed.
     */
    private void registerPreferenceListener(){
        SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if(key.equals(HYBRID_CACHE_TIME_KEY)){
                    try {
                        LogUtils.i("ConfigManager", "Hybrid key change");
                        MineBexActionManager.performAction("beibeiaction://minebex/load_cache_service");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        PreferenceUtils.registerListener(AppGlobals.getApplication(), preferenceListener);
    }
    //首页卡顿监测
    public boolean isFrameSkipCheckOn(){
        // Int flags count as on only when exactly 1; with no config loaded this check defaults to
        // on.
        if(this.config != null){
            return this.config.frameSkipCheckOn == 1;
        }
        return true;
    }
    //首页广告在内存中的过期时间限制，单位秒
    public int getAdsMemoryCacheExpireTime(){
        if(this.config !=null){
            return this.config.adsMemoryCacheExpireTime;
        }
        // 10 * 60 = 600 seconds, i.e. ten minutes, when no config is loaded.
        return 10*60;
    }

    public boolean isHybridCacheEnable(){
        if(this.config != null){
            return this.config.mHybridCacheEnable == 1;
        }
        return false;
    }

    public int getHybridCacheRepeatInterval(){
        if(this.config != null)
            return this.config.mHybridCacheRepeatInterval;
        return 60;

    }

    /**
     * 获取配置拉取信息
     */
    public ConfigPullInfo getConfigPullInfo(String type) {
        // Returns the first entry whose type equals the argument; null for an empty type, no
        // config, an empty list or no match. ConfigManager2 reads its "polling" entry here.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        if (this.config != null && this.config.mConfigPullTypes != null && this.config.mConfigPullTypes.size() > 0) {
            for (ConfigPullInfo info : this.config.mConfigPullTypes) {
                if (type.equals(info.type)) {
                    return info;
                }
            }
        }

        return null;
    }

    public int getRtlogMaxCount() {
        if (this.config != null)
            return this.config.mRtlogMaxCount;
        return 0;
    }

    public long getRtlogMinInterval() {
        if (this.config != null)
            return this.config.mRtlogMinInterval;
        return 0;
    }

    public String getRtlogRetryInterval() {
        if (this.config != null)
            return this.config.mRtlogRetryInterval;
        return null;
    }

    public String getRtlogBlacklist() {
        if (this.config != null)
            return this.config.mRtlogBlacklist;
        return null;
    }

    public String getPageUrlRedirect() {
        if (this.config != null)
            return this.config.mPageUrlRdirect;
        return null;
    }

    public List<String> getRedirectEnableDomains() {
        if (this.config != null)
            return this.config.mRedirectEnableDomains;
        return null;
    }

    public int getNotModifySwitch() {
        if (this.config != null)
            return this.config.mNotModifySwitchon;
        // Defaults to 1 when no config is loaded.
        return 1;
    }

    public boolean isUseMonitor(){
        if(this.config != null){
            return this.config.isUseMonitor == 1;
        }
        return true;
    }

    public boolean isDsapiAppendIdClose(){
        if(this.config == null)
            return false;
        return this.config.mIsDsapiAppendIdClose;
    }

    public boolean isAutoDataSwitch() {
        if (this.config != null)
            return this.config.autoDataSwitch == 1;
        return false;
    }

    public boolean isLoadCacheSwitch() {
        // Inverted flag: a server value of 0 means the switch is on, and with no config it is also
        // on.
        if (this.config != null)
            return this.config.loadCacheSwitch == 0;
        return true;
    }

    public boolean isOpenMarsXlog() {
        if (this.config != null) {
            return this.config.openMarsXlog == 1;
        }
        return true;
    }

    public boolean isOpenXlogServerReport() {
        if (config != null) return config.openXlogServerReport == 1;
        return true;
    }

    public boolean isUpyunUploadHttpEnable(){
        if(this.config != null)
            return this.config.isUpyunUploadHttpEnable;

        return true;
    }

    public boolean isOpenXlogTrackReport() {
        if (config != null) return config.openXlogTrackReport == 1;
        return true;
    }

    public HashMap<String, Integer> getNezheEventMigration() {
        // Returns a new empty map, not null, when the value is unset, so callers can iterate
        // without checks.
        if (config != null && config.nezheEventMigration != null) return config.nezheEventMigration;
        return new HashMap<>();

    }

    public boolean isOpenHostSwitch() {
        if (config != null) return config.openHostSwitch == 1;
        return true;
    }

    public String getUploadStorage(String fileType) {
        // Checks the cos, uss and oss lists in that order, so a file type in several lists gets
        // the first match; unlisted types use the configured default, which may be null, and no
        // config yields "cos". Example: "jpg" listed in both mUssList and mOssList returns "uss".
        HBConfig.ImgUploadConfig config = null;
        if (this.config != null && this.config.mImgUploadConfig != null) {
            config = this.config.mImgUploadConfig;
            String storage = config.mDefault;
            if (listContains(config.mCosList, fileType)) {
                storage = "cos";
            } else if (listContains(config.mUssList, fileType)) {
                storage = "uss";
            } else if (listContains(config.mOssList, fileType)) {
                storage = "oss";
            }
            return storage;
        }

        return "cos";
    }

    private boolean listContains(List<String> list, String st) {
        // A null or empty list counts as not containing the value.
        if (list == null || list.isEmpty()) {
            return false;
        }

        return list.contains(st);
    }

    public HashMap<String,Float> getPerTargets(){
        if (config != null && config.mPerTargets != null)
            return config.mPerTargets;
        return new HashMap<>();
    }

    public boolean isOpenTargetFrameSts(){
        if (config != null) return config.openTargetFrameSts == 1;
        return true;
    }

    public boolean isOpenH5RequestInterceptor(){
        if (config != null) return config.openH5RequestInterceptor == 1;
        return true;
    }

    public boolean isOpenMsgChannel() {
        // Defaults to off when no config is loaded, as do isHybridCacheEnable and
        // isAutoDataSwitch.
        return this.config != null && this.config.isOpenMsgChannel == 1;
    }

    public List<String> getMsgChannelMethodList() {
        // The empty list applies only when no config is loaded; a loaded config without this field
        // returns null.
        if (this.config != null)
            return this.config.msgChannelMethodList;
        return Collections.emptyList();
    }

    public List<String> getHybridHostWhiteList() {
        // Falls back to HybridUtils.hostWhiteList when the configured list is null or empty.
        if (this.config != null && this.config.mHybridHostWhiteList != null
                && this.config.mHybridHostWhiteList.size() > 0) {
            return this.config.mHybridHostWhiteList;
        }
        return HybridUtils.hostWhiteList;
    }

}

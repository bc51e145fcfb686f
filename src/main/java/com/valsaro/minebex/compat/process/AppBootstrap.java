/*
 * Configures the app's shared libraries at process start by writing static fields and registering
 * callbacks, receivers and EventBus handlers. initApp does the broad setup: log bridges, HTTPS and
 * proxy choice, the HTTP client and its API gateway config, CDN hosts and placeholders, analytics,
 * routing and ANR monitoring. It also calls initAppConfig internally. initOnCreate adds the
 * inflater factory, ads, push and the two event handlers. initAppConfigAndDns refills
 * MinebexConfig and builds the DNS cache only when ConfigManager reports DNS type 1. The config
 * handler acts once, while the login push handler stays registered.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.interceptor.LoginInterceptor;
import com.minebex.android.reporter.ReportHandler;
import com.minebex.android.reporter.Reporter;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.hbhybrid.utils.HybridLog;
import com.valsaro.android.hbhybrid.utils.HybridUtils;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.HBUpdateConfig;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ErrorTracker;
import com.valsaro.minebex.analyse.IXLogReporter;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.monitor.AnrConfig;
import com.valsaro.minebex.analyse.monitor.AnrMonitor;
import com.valsaro.minebex.automation.ValsaroApplictionInflaterFactory;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.actmgr.ActionManager;
import com.valsaro.minebex.ad.AdController;
import com.valsaro.minebex.ad.AdManager;
import com.valsaro.minebex.adhandler.AdsHandlerRegistry;
import com.valsaro.minebex.bdactmgr.BdActivityPolicy;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.compat.AdsResponseVerify;
import com.valsaro.minebex.compat.ad.AdsHelperFactory;
import com.valsaro.minebex.compat.analyse.AnalyseReportFactory;
import com.valsaro.minebex.config.ConfigChangedEvent;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.home.HomeConfig;
import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.okhttp.CdnHosts;
import com.valsaro.minebex.model.HwOpenEvent;
import com.valsaro.minebex.model.NetInfoLogModel;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.monitor.app.AppStateMonitor;
import com.valsaro.minebex.monitor.net.NetLogMonitor;
import com.valsaro.minebex.monitor.reporter.LogReporterFactory;
import com.valsaro.minebex.monitor.polling.PollingTaskResumeProcessor;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.MinebexDns;
import com.valsaro.minebex.net.LogNetInfoInterceptor;
import com.valsaro.minebex.net.TimingInterceptor;
import com.valsaro.minebex.net.responseverify.ResponseVerifyManager;
import com.valsaro.minebex.netlibrary.IAppState;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.statistics.NetEventListener;
import com.valsaro.minebex.netlibrary.status.NetWorkChangeReceiver;
import com.valsaro.minebex.netlibrary.status.NetworkStatus;
import com.valsaro.minebex.netlibrary.utils.NetLog;
import com.valsaro.minebex.push.PushNotifier;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.AppIdentity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DelayedTaskManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ReleaseTaskManager;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.BackgroundTaskManager;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.alarmmannager.push.NotificationHelper;
import com.valsaro.minebex.utils.ProcessHelper;
import com.valsaro.minebex.utils.url.MartshowUrlHandler;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.valsaro.beishop.bdbase.BdEnvironment;
import com.valsaro.beishop.bdbase.PushProcessHolder;
import com.valsaro.beishop.bdbase.push.PushManager;
import com.valsaro.beishop.bdbase.dialog.ClipDialogManager;
import com.valsaro.beishop.bdbase.DoubleCommissionFloatManager;
import com.valsaro.beishop.bdbase.utils.BdDeviceUtils;
import com.valsaro.beishop.bdbase.verify.VerifyErrorHandler;
import com.valsaro.beishop.bdbase.view.BdPtrLoadingLayout;
import com.valsaro.beishop.bdbase.view.pullzoom.DefaultZoomLoadingLayout;
import com.valsaro.beishop.bdbase.view.pullzoom.ZoomLoadingConfig;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.config.DnsCacheConfig;
import com.valsaro.dns.dnscache.dnsp.DnspConfig;
import com.valsaro.zxing.ScanTipsConfig;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.taobao.weex.WXEnvironment;

import de.greenrobot.event.EventBus;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static startup wiring for each process. initApp sets up logging, networking, analytics and
 * routing. initOnCreate adds the main-process handlers. initAppConfigAndDns fills MinebexConfig and
 * the optional DNS cache. All state lands in static fields of the configured libraries.
 */
public class AppBootstrap {
    /**
     * Set in initOnCreate and read back by the handler itself so it can unregister this exact
     * instance; it is null before initOnCreate and after the first ConfigChangedEvent.
     */
    private static ConfigChangeHandler configChangeHandler;


    /**
     * Passed to HBUpdateConfig as the update channel marker in initApp.
     */
    private static final String YYB_UPDATE_VIA = "ANDROIDYYB.UPDATE.BEIDIAN";

    /**
     * Sized to exactly six entries, all filled by the static block below; the same array is handed
     * both to preResolve and to addHosts in setupDnsCache.
     */
    private static String[] dnsHosts = new String[6];

    static {
        dnsHosts[0] = "api.shop.example";
        dnsHosts[1] = "d1.cdn.example";
        dnsHosts[2] = "d3.cdn.example";
        dnsHosts[3] = "dsapi.shop.example";
        dnsHosts[4] = "sapi.shop.example";
        dnsHosts[5] = "d.mall.example";
    }

    public static void initApp(Application application) {

        org.a.a_2.a(application);
        String channel = DeviceUtils.getChannel(AppGlobals.getApplication());

        // Debug mode decides which task manager starts: BackgroundTaskManager in debug builds,
        // ReleaseTaskManager otherwise, never both.
        LogUtils.debugMode = DeviceUtils.isDebug();
        if (LogUtils.debugMode)
            BackgroundTaskManager.getInstance().start();
        else
            ReleaseTaskManager.getInstance().start();


        HttpsGate.init(application.getApplicationContext());
        Logger.init();

        // Fills MinebexConfig here, ahead of every later step in initApp; initAppConfigAndDns
        // calls it again, which simply rewrites the same values.
        initAppConfig();

        // Read once at startup, so a later HomeConfig change does not reach ImageLoader until the
        // next initApp.
        ImageLoader.webpAnimEnabled = HomeConfig.isWebpAnimEnabled();

        HBUpdateAgent.init(application);
        DeviceConfig.setChannel(channel);
        DeviceConfig.setUdid(DeviceUtils.getUdid(application));
        // YYB updates start enabled here; ConfigChangeHandler later overwrites this with the
        // server setting.
        HBUpdateConfig.setIsOpenYybUpdate(true);

        HBUpdateConfig.setmYybVia(YYB_UPDATE_VIA);

        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        SecurityUtils.init(application);
        ScanTipsConfig.setTips(R.drawable.zxing_tips_img, R.string.zxing_tips);


        // These preference-driven developer flags are only loaded in debug mode; in release builds
        // the LogUtils fields keep whatever values they had.
        if (LogUtils.debugMode) {
            LogUtils.hxBeta = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "hxbeta");
            LogUtils.phpDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(),
                    "php_debug");
            LogUtils.hxBetaNum = PreferenceUtils.getString(AppGlobals.getApplication(),
                    "hxbeta_num");
            LogUtils.devIp = PreferenceUtils.getString(application, "dev_ip");
            LogUtils.localDnsDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(),
                    "local_dns_debug");
            LogUtils.dnsDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(),
                    "dns_debug");
            LogUtils.http2 = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "http2");
            LogUtils.imDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(),
                    "IM_debug");
            LogUtils.configDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(),
                    "config_debug");
            CdnHosts.setDebug(true);
            ImageLoader.setDebug(true);

        }
        // HttpsGate.init has already run above; this then forces HTTPS on or off from the
        // ConfigManager switch.
        applyHttpsGate();
        NetClient.setProxy(BdDeviceUtils.getProxy());
        // Unlike the flags above, this one is read in every build mode.
        LogUtils.uploadAnalyseDebug = PreferenceUtils.getBoolean(AppGlobals.getApplication(),
                "upload_analyse_debug");

        // TextUtils.equals accepts a null channel and compares case-sensitively, so only the exact
        // string "google" sets the flag.
        if (TextUtils.equals("google", channel)) {
            Consts.googleChannel = true;
        }

        // The share key is kept in Consts for other readers and also passed straight into
        // ShareConfig.
        Consts.shareKey = BdEnvironment.getShareKey();
        ShareConfig.init(ShareConfig.builder().shareKey(Consts.shareKey).appId("YOUR_QQ_APP_ID"));

        NetworkStatus.getInstance().init(application);
        // Bridges network-library logs into Logger: INFO and ERROR messages go to a named logger
        // only for the "network_diagnosis" and "NetInfo" tags, other types are not forwarded
        // there.
        NetLog.getInstance().setLogger(new NetLog.ILog() {
            @Override
            public int log(String tag, String msg, int type) {
                switch (type) {
                    case Log.WARN:
                        break;
                    case Log.INFO:
                        if ("network_diagnosis".equals(tag)) {
                            Logger.get("network_diagnosis").info(msg);
                        } else if ("NetInfo".equals(tag)) {
                            Logger.get("NetInfo").info(msg);
                        }

                        break;
                    case Log.DEBUG:
                        break;
                    case Log.VERBOSE:
                        break;
                    case Log.ERROR:

                        if ("network_diagnosis".equals(tag)) {
                            Logger.get("network_diagnosis").error(msg);
                        } else if ("NetInfo".equals(tag)) {
                            Logger.get("NetInfo").error(msg);
                        }

                        // Failed image CDN requests get an extra track record: the JSON message is
                        // parsed and combined with the current page info. Nothing is tracked when
                        // parsing yields no url or there is no current page.
                        if (msg.contains("imgcdn.example")) {
                            NetInfoLogModel netInfoLogModel = JsonUtils.fromJson(msg, NetInfoLogModel.class);
                            if (netInfoLogModel != null && netInfoLogModel.url != null) {
                                HashMap map = new HashMap();
                                PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
                                if (pageInfo != null) {
                                    Map<String, Object> pageInfoMap = pageInfo.toMap();
                                    map.putAll(pageInfoMap);
                                    // Keeps the page's own url under track_page_url before it is
                                    // replaced; e.g. page url "bd/mart/home" ends up as
                                    // track_page_url while url becomes the failed image address.
                                    if (map.get("url") != null) {
                                        map.put("track_page_url", map.get("url"));
                                    }
                                    map.put("url", netInfoLogModel.url);
                                    Logger.get("error_domain_track").track(JsonUtils.toJson(map));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Every message, whatever its type or tag, is also written through LogUtils.e, so
                // the switch above only adds extra routing.
                LogUtils.e(tag,
                        "SEventListener tag:" + tag + "; msg:" + msg);
                return 0;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });

        // Hybrid logs go to a Logger named after the tag, always at debug level; the type argument
        // is ignored.
        HybridLog.getInstance().setLogger(new HybridLog.ILog() {
            @Override
            public int log(String tag, String msg, int type) {
                Logger.get(tag).debug(msg);
                return 0;
            }
        });
        HybridUtils.trustedDomains.add("partner-one.example");
        HybridUtils.trustedDomains.add("partner-two.example");
        // Hands the Autumn module its bridge, image loader, env interceptor and router
        // implementations in a single init call.
        com.minebex.android.hbautumn.AutumnInitializer.init(application, new com.valsaro.minebex.hbautumn.jsbridge.AutumnJsBridge(),
                new com.valsaro.minebex.hbautumn.impl.AutumnImageLoaderAdapter(), new com.valsaro.minebex.hbautumn.impl.EnvDataInterceptor(),
                new com.valsaro.minebex.hbautumn.impl.AutumnRouterImpl());

        // Connectivity changes are delivered to NetWorkChangeReceiver through the application
        // context, after NetworkStatus was initialised above.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(new NetWorkChangeReceiver(), intentFilter);

        NetClient.setContext(application);
        // The network library sees 2 when AppStateMonitor reports the app in the foreground and 1
        // otherwise.
        NetClient.setAppState(new IAppState() {
            @Override
            public int getState() {
                return AppStateMonitor.getInstance().isForeground() ? 2 : 1;
            }
        });
        // DNS, both interceptors and the event listener factory are set before initClient; the
        // monitor is attached afterwards.
        NetClient.setDns(new MinebexDns()).addInterceptor(new LogNetInfoInterceptor()).addNetworkInterceptor(new TimingInterceptor()).eventListenerFactory(NetEventListener.FACTORY);
        NetClient.initClient();
        NetClient.setMonitor(new NetLogMonitor());
        BaseApiRequest
                .setBaseApiConfig(new BaseApiRequest.BaseApiConfig() {

                    @Override
                    public String getApiUrl() {
                        // Evaluated on each call, so a change of ConfigManager's HTTPS switch
                        // affects later requests without re-running initApp.
                        return ConfigManager.getInstance().isUseHttps()
                                ? "https://api.shop.example/gateway/route.html"
                                : "http://api.shop.example/gateway/route.html";
                    }

                    @Override
                    public String getSession() {
                        // The session is read from preferences on every call rather than cached.
                        return PreferenceUtils.getString(AppGlobals.getApplication(),
                                "minebex_pref_session");
                    }

                    @Override
                    public String getAppName() {
                        return "beidian";
                    }

                    @Override
                    public String secure(String response) {

                        return SecurityUtils.secure(response, true);
                    }

                    @Override
                    public boolean isGatewayEnabled() {
                        return true;
                    }

                    @Override
                    public int getUserId() {
                        // Returns 0 when no user is logged in, so callers cannot tell a missing
                        // user from an id of 0.
                        MinebexUserInfo info = AccountManager.getUser();
                        if (info != null) {
                            return info.mUId;
                        } else {
                            return 0;
                        }
                    }

                    @Nullable
                    @Override
                    public BaseApiRequest.ErrorHandler getErrorHandler() {
                        return VerifyErrorHandler.getInstance();
                    }

                });
        ImageDisplayConfig.placeholderDefault = R.drawable.loading_small;
        ImageDisplayConfig.placeholderSmall = R.drawable.loading_small;
        ImageDisplayConfig.placeholderMiddle = R.drawable.loading_middle;
        ImageDisplayConfig.placeholderLarge = R.drawable.loading_large;
        ImageDisplayConfig.placeholderMode = 2;

        // One of two CDN host pairs is chosen from the domain switch, read once here at startup.
        if (HomeConfig.isDomainSwitchEnabled()) {
            CdnHosts.setHosts("d1.cdn.example", "d2.cdn.example");
        } else {
            CdnHosts.setHosts("b1.cdn.example", "b2.cdn.example");
        }
        CdnHosts.setCheckResponseCode(HomeConfig.isAnCheckResponseCodeEnabled());
        AnalyseTracker.getInstance().init(application, new AnalyseReportFactory());
        // Analytics uses the same mapping as the network client: 2 in the foreground, 1 in the
        // background.
        AnalyseTracker.setAppState(new com.minebex.common.analyse.IAppState() {
            @Override
            public int getAppState() {
                return AppStateMonitor.getInstance().isForeground() ? 2 : 1;
            }
        });
        ErrorTracker.getInstance().setXLogReporter(new IXLogReporter() {
            @Override
            public void report(String tag, String value) {
                Logger.get(tag).info(value);
            }
        });

        Reporter.getInstance().init(AppGlobals.getApplication()).setHandler(new ReportHandler(application, new LogReporterFactory(application)));


        PtrConfig.initialize(PtrConfig.newBuilder().setLoadingLayoutCls(BdPtrLoadingLayout.class));
        ZoomLoadingConfig.getInstance().setLoadingLayoutClass(DefaultZoomLoadingLayout.class);

        initPlaceholder();

        // Adds an Android log adapter with the tag "NBLog" to the orhanobut logger.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(com.orhanobut.logger.PrettyFormatStrategy.newBuilder().tag("NBLog").build()));

        // The chained assignment gives HBRouter and MartshowUrlHandler the same regex;
        // ConfigChangeHandler repeats this after a config update.
        HBRouter.sCompatURLRegex = MartshowUrlHandler.hostPattern = HomeConfig.getCompatUrlRegex();
        HBRouter.setBundlesWhiteList(new String[]{"Compat", "Mine"});
        // The compat regex and bundle whitelist are set before HBRouter.init runs.
        HBRouter.init();
        LoginInterceptor.setLoginAction("beibeiaction://beidian/ask_login");
        AlarmReceiver.setNotificationInvoker(new AlarmReceiver.NotificationInvoker() {
            @Override
            public void onNotification(NotificationModel notification) {
                NotificationHelper.showNotification(notification);
            }
        });
        PushProcessHolder.setPushProcess(new PushNotifier());

        LoadedApkHuaWei.hookHuaWeiVerifier(application);

        // A non-positive timeout from HomeConfig leaves AnrConfig.timeoutMillis unchanged; e.g. 0
        // keeps the default, 5000 replaces it.
        if (HomeConfig.isAnrMonitorEnabled()) {
            if (HomeConfig.getAnrTimeoutMillis() > 0) {
                AnrConfig.timeoutMillis = HomeConfig.getAnrTimeoutMillis();
            }
            AnrMonitor.start();
        }
        ResponseVerifyManager.register(new AdsResponseVerify());
        // Routes RxJava errors that have no subscriber handler to handleRxError instead of the
        // default handling.
        RxJavaPlugins.setErrorHandler(AppBootstrap::handleRxError);
    }

    /**
     * Logs only throwable.toString(), so the stack trace is not recorded; the throws clause
     * matches the signature RxJava expects for the handler.
     */
    private static void handleRxError(Throwable throwable) throws Exception {
        Logger.get("RxJavaPlugins ErrorHandler").error(throwable.toString());
    }

    private static void initAppConfig() {
        // Writes fixed app identity, API method names and URL paths into static MinebexConfig
        // fields read elsewhere.
        AppIdentity.setName("minebex");
        MinebexConfig.appName = "beidian";
        MinebexConfig.appSystemConfigKey = "beidian_system_config";
        MinebexConfig.appConfigApi = "beidian.app.config.get";
        MinebexConfig.clientName = "beidian";
        MinebexConfig.orderListUrl = "bd/trade/order_list";
        MinebexConfig.homeUrl = "bd/mart/home";

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("alipay");
        arrayList.add("weixin");
        MinebexConfig.payChannels = arrayList;

        MinebexConfig.packageName = "com.valsaro.beidian";
        MinebexConfig.homeUrl = "bd/mart/home";

        MinebexConfig.recomApiMethod = "beidian.recom.list.get";
        MinebexConfig.recomEnabled = true;
        MinebexConfig.appDisplayName = "Beidian";

        MinebexConfig.martshowHomeUrl = "bd/mart/home";
        MinebexConfig.statusUrl = "http://status.cdn.example/app/status.json";

        // Marks MinebexConfig as filled; the intents below are still set after this flag.
        MinebexConfig.configured = true;

        MinebexConfig.webViewIntent = new Intent(AppGlobals.context, WebViewActivity.class);
        MinebexConfig.persistWebViewIntent = new Intent(AppGlobals.context, PersistWebViewActivity.class);
        // The login activity is loaded by class name through reflection; if loading fails the
        // trace is printed and loginIntent keeps its previous value.
        try {
            MinebexConfig.loginIntent = new Intent(AppGlobals.context,
                    Class.forName("com.valsaro.beishop.mine.account.activity.LoginActivity"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MinebexConfig.customLoginEnabled = true;
        MinebexConfig.checkServerActivity = "com.valsaro.minebex.compat.CheckServerWebViewActivity";
    }

    public static void initAppConfigAndDns(Application application) {
        initAppConfig();
        setupDnsCache(application);
    }

    public static void initOnCreate(Application application) {

        // setFactory2 may be set only once per LayoutInflater, so this must run before anything
        // else installs a factory on the application inflater.
        LayoutInflater.from(application).setFactory2(new ValsaroApplictionInflaterFactory(LayoutInflater.from(application)));

        MineBexActionManager.init(application, null);

        AdManager.setHelperFactory(new AdsHelperFactory(AppGlobals.getApplication()));
        AdsHandlerRegistry.registerHandlers();

        // Kept in the static field so the handler can later unregister itself; the login push
        // handler is not kept and stays registered.
        configChangeHandler = new ConfigChangeHandler();
        EventBus.getDefault().register(configChangeHandler);
        EventBus.getDefault().register(new LoginPushEventHandler());

        PushManager.register(application);

        // Fired after the ad factory, handlers and push registration above are in place.
        MineBexActionManager.doAction("beibeiaction://minebex/app_create");

        AdController.getInstance().init();
        ActionManager.init(application, new BdActivityPolicy());
        ProcessHelper.getInstance().init();
        DoubleCommissionFloatManager.install(application);
        ClipDialogManager.instance.register(application);


        if (LogUtils.debugMode) {
            WeexDevServerTool.setQRRouter("beidian://bd/base/scan_cod");
            WXEnvironment.sMinebexDebugMode = true;
            WXEnvironment.setApkDebugable(true);
            if (PrefsUtils.getBoolean(application, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME, "weex_dev_disable")) {
                WeexDevServerTool.showWeexDebugView();
            }
        }

        // Ads are switched on only at the end, after AdController.init and the remaining managers
        // are set up.
        AdController.getInstance().setEnabled(true);
    }

    private static void initLoadCache(Application application) {
        DelayedTaskManager.getInstance();
        LoadCacheServcie.start(application);
    }

    private static void reportSleepSwitches() {
        boolean appSleepMecMainSwitch = ConfigManager.getInstance().isAppSleepMechanismOptEnable();
        boolean DNSCacheSwitch = ConfigManager.getInstance().ishttpCachePollingMechanismOptEnable();
        // Polling resumption is enabled only when both switches are true; e.g. true and false
        // gives false.
        boolean resumeEnabled = appSleepMecMainSwitch && DNSCacheSwitch;
        LogUtils.d("dbs", "appSleepMecMainSwitch:" + appSleepMecMainSwitch + " DNSCacheSwitch:" + DNSCacheSwitch);
        PollingTaskResumeProcessor.create().registerEventBus(resumeEnabled);

    }

    /**
     * Outside the full onCreate path only the ad helper factory is installed, then a debug line is
     * logged.
     */
    public static void runOtherProcessTasks(Application application) {
        AdManager.setHelperFactory(new AdsHelperFactory(AppGlobals.getApplication()));
        Log.d("ProcessTasks", "otherProcessTasks excuete -------");
    }

    private static void applyHttpsGate() {
        boolean useHttps = ConfigManager.getInstance().isHttpsGateEnable();
        HttpsGate.forceTurnHttps(AppGlobals.getApplication(), useHttps);
    }

    private static void setupDnsCache(final Context context) {
        // Any DNS type other than 1 returns early, so no cache, no sleep switch handling and no
        // host preloading happen.
        if (ConfigManager.getInstance().getDnsType() != 1) {
            return;
        }

        DnsCacheManager.init(context);
        DnsCacheConfig dnsCacheConfig = DnsCacheConfig.create();

        // The first branch also sets a server URL format and turns on DnspConfig.aliyunEnabled;
        // the else branch sets only account id and key.
        if (ConfigManager.getInstance().isOpenAliYunDnspod()) {
            dnsCacheConfig.accountId = "YOUR_ALIYUN_HTTPDNS_ACCOUNT_ID";
            dnsCacheConfig.key = Consts.aliyunDnsKey;
            dnsCacheConfig.serverUrlFormat = "http://203.107.1.33/%s/sign_d?host=%s&t=%d&s=%s";
            DnspConfig.aliyunEnabled = true;
        } else {
            dnsCacheConfig.accountId = "YOUR_DNSPOD_ID";
            dnsCacheConfig.key = Consts.dnspodKey;
        }

        // The config is fully filled before DnsCache.init receives it.
        DnsCache.init(context, dnsCacheConfig);

        reportSleepSwitches();

        // The six hosts are pre-resolved first and then added to the manager's host list.
        DnsCacheManager.getInstance().preResolve(dnsHosts);
        loadDnsHosts();


    }

    private static void loadDnsHosts() {
        DnsCacheManager.getInstance().addHosts(dnsHosts);
    }

    private static void initPlaceholder() {

    }

    private static class ConfigChangeHandler {
        /**
         * Applies the YYB update switch, sets the uri only when it is non-empty, refreshes the
         * router regex, and re-runs push register and init before posting HwOpenEvent.
         */
        public void onEvent(ConfigChangedEvent event) {

            HomeConfig.YybSetting setting = HomeConfig.getYybSetting();
            HBUpdateConfig.setIsOpenYybUpdate(setting.isEnabled());
            if (!TextUtils.isEmpty(setting.uri))
                HBUpdateConfig.setmTmastUri(setting.uri);

            HBRouter.sCompatURLRegex = MartshowUrlHandler.hostPattern = HomeConfig.getCompatUrlRegex();

            PushManager.register(AppGlobals.getApplication());
            PushManager.init(AppGlobals.getApplication());
            EventBus.getDefault().post(new HwOpenEvent());

            // Only the first config event is handled; the handler then unregisters itself.
            if (EventBus.getDefault().isRegistered(configChangeHandler)) {
                EventBus.getDefault().unregister(configChangeHandler);
                configChangeHandler = null;
            }
        }
    }

    public static class LoginPushEventHandler {
        /**
         * Only acts on a Message whose obj is the String "login_init_push"; any other message is
         * ignored. It then repeats the push register, init and HwOpenEvent steps.
         */
        public void onEvent(Message msg) {
            if (msg != null && msg.obj != null && msg.obj instanceof String && "login_init_push".equals(msg.obj)) {

                PushManager.register(AppGlobals.getApplication());
                PushManager.init(AppGlobals.getApplication());
                EventBus.getDefault().post(new HwOpenEvent());
            }
        }
    }
}

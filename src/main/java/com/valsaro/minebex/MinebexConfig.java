package com.valsaro.minebex;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

/**
 * Every field is a mutable static with a default. Any code may overwrite it at runtime, and
 * readers see the last write.
 */
public class MinebexConfig {

    public static String appKey = "YOUR_BUGLY_APP_ID";// Bugly Key
    public static boolean logEnabled = true;
    public static Intent launchIntent = null;
    public static Intent routeIntent = null;
    public static Intent extraIntent = null;
    public static String appFlavor = "minebex";
    public static String packageName = "com.valsaro.minebex";
    public static String pintuanRecomApi = "minebex.module.pintuan.recom.list.get";

    public static boolean pushEnabled = true;
    public static String appConfigApi = "minebex.app.config.get";
    public static String appSystemConfigKey = "app_system_config";

    /**
     * Exact, case-sensitive match on appFlavor. A null flavor gives false.
     */
    public static boolean isMinebexFlavor() {
        return TextUtils.equals(appFlavor, "minebex");
    }

    public static boolean isDevBuild = false;
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";// weixin id

    public static String logTag = "MinebexLog";
    public static String showAction = "show";
    public static List<String> pageList = null;
    public static String orderListUrl = "bb/trade/order_list";
    /**
     * Same path as martshowHomeUrl but set independently; change both together.
     */
    public static String homeUrl = "bb/martshow/home";
    public static String productUrl = "bb/base/product";// 宝贝详情
    public static String statusUrl = "http://status.cdn.example/app/status.json";
    /**
     * Every entry ends in "://" and covers both web and app schemes.
     */
    public static String[] schemePrefixes = {"http://", "https://", "minebex://", "beidian://", "bbedu://", "beidai://", "xshop://", "xgroup://", "beibeiaction://"};//支持的 scheme
    public static String martshowHomeUrl = "bb/martshow/home";

    public static boolean enableStrictMode = false;

    public static boolean skipSplash = false;
    public static String pushTokenUpdateApi = "minebex.push.token.update";// 更新token

    /**
     * versionCode and versionLabel are set separately, and nothing here ties one to the other.
     */
    public static int versionCode = 462;
    public static String versionLabel = "7.4.03";

    public static boolean isTestServer = false;

    public static String appDisplayName = "Minebex";

    public static boolean isProxyEnabled = false;

    public static String checkServerActivity = "com.valsaro.minebex.activity.CheckServerWebViewActivity";//检查服务器地址

    public static String userTagApi = "minebex.user.tag.get";

}

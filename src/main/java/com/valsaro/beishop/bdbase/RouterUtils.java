/*
 * Routes links, ads and shop URLs inside the app to screens, external shopping platforms or a web
 * view. Entry points that need an account send guests to the login route first. openAdTarget also
 * checks a minimum app version and reports ad statistics before it routes. Links with the AliBc
 * scheme, and links tagged with a supported platform, are resolved by an asynchronous server
 * request whose callback shows a dialog or opens the target. Everything else goes to HBRouter,
 * with routeUrl as the fallback that normalises the scheme and starts the weex or web view
 * activity for http links.
 */
package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.bdbase.dialog.ConfirmGoTaoBaoDialog;
import com.valsaro.beishop.bdbase.model.AliBcSDKResponse;
import com.valsaro.beishop.bdbase.model.ProductRidUrlResponse;
import com.valsaro.beishop.bdbase.request.AliBcRequestParamsRequest;
import com.valsaro.beishop.bdbase.request.ProductRidBuyUrlRequest;
import com.valsaro.beishop.bdbase.utils.AliBcDataStore;
import com.valsaro.beishop.bdbase.utils.alibc.AliBcSDKUtils;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * 路由跳转工具
 */
public class RouterUtils {

    private static final String TAG = "RouterUtils";
    /**
     * These are the platform tags whose links the server first turns into buy URLs; List.contains
     * matches them case-sensitively.
     */
    private static final String[] PLATFORMS = {"taobao", "jd", "pdd"};

    public static void openAd(final Context context, final Ads ads) {
        // Guests are sent to the login route, and nothing here opens the ad again afterwards.
        if (!AccountManager.isLogin()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
            return;
        }
        openAdTarget(context, ads);
    }


    private static boolean handleAlibcUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only the scheme is compared. Returning true tells openUrlForPlatform the link is
        // handled, even though the request result arrives later.
        if (!TextUtils.equals(scheme, AliBcSDKUtils.INSTANCE.getScheme())) {
            return false;
        }
        // 处理阿里百川跳转地址
        requestAlibcParams(url);
        return true;
    }

    /**
     * 目前只处理商详和直播间的参数
     *
     * @param url 阿里百川跳转地址，带 itemId 或 liveId 参数
     */
    private static void requestAlibcParams(final String url) {
        Uri uri = Uri.parse(url);

        String itemId = uri.getQueryParameter("itemId");
        String liveId = uri.getQueryParameter("liveId");

        AliBcRequestParamsRequest request = new AliBcRequestParamsRequest();
        String alibcItemId = itemId;
        String alibcLiveId = liveId;
        // Absent or empty parameters are sent as empty strings rather than null, so the request
        // always carries both fields.
        if (TextUtils.isEmpty(itemId)) {
            alibcItemId = "";
        }
        if (TextUtils.isEmpty(liveId)) {
            alibcLiveId = "";
        }
        request.setItemId(alibcItemId);
        request.setLiveId(alibcLiveId);
        request.setRequestListener(new ApiRequestListener<AliBcSDKResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AliBcSDKResponse result) {
                if (result == null) {
                    Log.w(TAG, "onSuccess: result illegal");
                    return;
                }

                // This server code asks the user to confirm; the dialog gets the original url, not
                // any response data.
                if (result.getCode() == 220316) {
                    //弹窗确认跳转淘宝
                    new ConfirmGoTaoBaoDialog(AppGlobals.getCurrentActivity(), url).show();
                    return;
                }

                // Only a successful response with data goes on; the original link's host is
                // attached to that data before AliBcDataStore handles it.
                if (!result.getSuccess() || result.getData() == null) {
                    Log.w(TAG, "onSuccess: result illegal");
                    return;
                }

                // 请求参数成功，处理data字段
                result.getData().setHost(Uri.parse(url).getHost());
                AliBcDataStore.handleAliBcData(result.getData());
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }
        });
        // The call returns at once; results arrive through the listener above.
        NetClient.executeAsync(request);
    }

    public static void openUrl(Context context, String url, String platform) {
        // An empty scene is treated like no scene and is left off the request.
        openUrlWithParam(context, url, platform, "");
    }

    public static void openUrlWithParam(Context context, String url, String platform, String scene) {
        openUrlForPlatform(context, url, platform, scene, null);
    }

    public static void openUrlForPlatform(final Context context, final String url, final String platform,
                                          String scene, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // AliBc links are checked before the platform list, so a matching scheme wins whatever
        // platform is passed.
        if (handleAlibcUrl(url)) {
            return;
        }

        // A null or unlisted platform gives false and takes the router branch.
        boolean findoutUrl = Arrays.asList(PLATFORMS).contains(platform);
        if (findoutUrl) {
            ProductRidBuyUrlRequest request = new ProductRidBuyUrlRequest();
            request.setClickUrl(url);
            if (!TextUtils.isEmpty(scene)) {
                request.setScene(scene);
            }
            request.setPlatformSource(platform);

            request.setRequestListener(new ApiRequestListener<ProductRidUrlResponse>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(ProductRidUrlResponse result) {
                    if (result == null) {
                        Log.w(TAG, "onSuccess: result illegal");
                        return;
                    }

                    if (result.code == 220316) {
                        //弹窗确认跳转淘宝
                        new ConfirmGoTaoBaoDialog(context).show();
                        return;
                    }

                    if (!result.success || result.data == null) {
                        Log.w(TAG, "onSuccess: result illegal");
                        return;
                    }

                    // The response supplies both a click URL and a schema URL. The target opens
                    // from the current activity rather than the passed context.
                    AliBcDataStore.openPlatformUrl(AppGlobals.getCurrentActivity(), platform, result.data.click_url, result.data.schema_url, null, bundle);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            });
            NetClient.executeAsync(request);
        } else {
            // If HBRouter declines the URL, routeUrl gets the same URL without the bundle.
            if (HBRouter.open(context, url, bundle)) {
                return;
            }

            tryOpenRoute(context, url);
        }
    }

    public static void openAdTarget(final Context context, final Ads ads) {
        if (!AccountManager.isLogin()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
            return;
        }
        // Routing stops when the installed version is lower than ads.ver. Example: current "2.3"
        // against "2.10" compares 3 with 10 and gives a negative result, so the update screen
        // opens.
        String updateVersion = ads.ver;
        if (!TextUtils.isEmpty(updateVersion)) {
            String curVersion = DeviceUtils.getVersionName(AppGlobals.getApplication());
            if (compareVersion(curVersion, updateVersion) < 0) {//需要升级
                // A null context skips the update screen, but the method still returns without
                // routing.
                if (context != null) {
                    HBRouter.open(context, "beibeiaction://minebex/show_update");
                }
                return;
            }
        }

        // 上报广告统计数据
        if (ads.rid != 0) {
            ArrayMap<String, Object> paramMap = new ArrayMap<>();
            paramMap.put("target", ads.target);
            paramMap.put("rid", ads.rid);
            paramMap.put("sid", ads.sid);
            paramMap.put("title", ads.title);
            paramMap.put("e_name", ads.e_name);
            paramMap.put("gdesc", ads.mCategoryTitle);
            if (ads.iid != 0) {
                paramMap.put("attach_id", Integer.toString(ads.iid));
            }
            paramMap.put("item_track_data", ads.item_track_data);
            // The extra analysis entries go in last, so any key they share with the fields above
            // replaces that field.
            paramMap.putAll(ads.getExtraAnalyseInfos());
            EventTracker.getInstance().trackEvent(null, null, paramMap);
        }

        boolean hasPrefix = false;
        String targetUrl = ads.target;
        for (int i = 0; i < MinebexConfig.schemePrefixes.length; i++) {
            if (targetUrl.startsWith(MinebexConfig.schemePrefixes[i])) {
                hasPrefix = true;
                break;
            }
        }
        if (!hasPrefix) {
            targetUrl = "minebex://".concat(targetUrl);
        }

        if (HBRouter.open(context, targetUrl, ads.getBundle())) {
            LogUtils.d("HBRouter", "Hit 通过 Ad 打开 url = " + targetUrl);
            return;
        }

        tryOpenRoute(context, ads.target);
    }

    /**
     * Compares dot-separated versions segment by segment, padding the shorter one with "0". Pairs
     * of digit-only segments compare numerically through BigInteger, so any length fits; other
     * pairs use String.compareTo. Only the sign matters: "1.10" vs "1.9" is positive, "1.0" vs "1"
     * is zero, and "1.0a" vs "1.0" compares "0a" with "0" and is positive.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static void openLink(Context context, String url) {
        openLinkWithBundle(context, url, (Bundle) null);
    }

    public static void openLinkWithBundle(Context context, String url, Bundle extra) {
        // 未登录时先跳转登录
        if (!AccountManager.isLogin()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
            return;
        }
        routeUrl(context, url, extra);
    }

    /**
     * 只有在使用路由已经不能处理的情况下才使用该方法
     */
    public static boolean tryOpenRoute(Context context, String url) {
        return routeUrl(context, url, null);
    }

    /**
     * @param context 上下文
     * @param url     beidian://bb/base/webview 这样的路由
     * @return 是否处理成功
     */
    public static boolean routeUrl(Context context, String url, Bundle extra) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("beibeiaction://")) {
            return HBRouter.open(context, url, extra);
        }

        boolean hasPrefix = false;
        for (int i = 0; i < MinebexConfig.schemePrefixes.length; i++) {
            if (url.startsWith(MinebexConfig.schemePrefixes[i])) {
                hasPrefix = true;
                break;
            }
        }
        if (!hasPrefix) {
            url = "beidian://".concat(url);
        }

        if (url.startsWith("http")) {
            if (context == null) {
                return false;
            }

            // Weex pages without beibeiapp_info open the activity registered for the weex route.
            // If none is registered, false is returned and the web view is not tried.
            if (url.contains("weex") && !url.contains("beibeiapp_info")) {
                // weex 跳转 bb/base/weex
                String prefix = "beidian://bb/base/weex";
                Class<?> clazz = HBRouter.getActivityName(prefix);
                if (clazz != null) {
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("url", url);
                    // NEW_TASK is added only when starting from a context that is not an Activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                }
                return false;
            }

            final Intent intent = new Intent();
            intent.setClass(context, BdUtils.getActivityClass("bb/base/webview"));
            intent.putExtra("url", url);
            // The web view intent always sets NEW_TASK, whatever the context type.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            if (extra == null) {
                // Routed (non-http) URLs always receive a non-null bundle.
                extra = new Bundle();
            }
            return HBRouter.open(context, url, extra);
        }
    }
}

package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs actions named by urls such as {@code beibeiaction://minebex/commit_id_info?content=...}.
 * The url's host and path ("minebex/commit_id_info") name the action class in the registry; its
 * query parameters become the action's parameters (by Gson, field names as the keys; a String
 * parameter gets the whole query). Each call makes a new action instance.
 *
 * <p>performAction(url) runs the action here and returns its result; performAction(url, callback)
 * runs it on the main thread and reports to the Callback; doAction(url) runs every registered one.
 * A url with no registered action gives null, or an error for the callback.
 */
public class MineBexActionManager {

    private static final String SCHEME = "beibeiaction";
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Action name to the class names registered for it, first one first.
     */
    private static final Map<String, List<String>> REGISTRY = new LinkedHashMap<>();

    private static Context sContext;

    static {
        register("minebex/app_create", "com.valsaro.minebex.weex.AppCreateAction");
        register("minebex/commit_id_info", "com.valsaro.beishop.identify.api.CommitIdInfoAction");
        register("minebex/address/get_address_list", "com.valsaro.beishop.mine.api.GetAddressListAction");
        register("minebex/community_favorite_update", "com.valsaro.beishop.discovery.api.UpdateFavoriteRequestAction");
        register("minebex/show_balance_pay_password_action", "com.valsaro.minebex.api.ShowBalancePswdAction");
        register("minebex/pay_pswd_status_change", "com.valsaro.minebex.api.TradePayPswdStatusChangeAction");
        register("minebex/show_buy_redcoupon_dialog", "com.valsaro.minebex.api.RedCouponShowAction");
        register("minebex/home_frame_fragment", "com.valsaro.beishop.home.api.GoToHomeFrameFragmentAction");
        register("minebex/super_sell_fragment", "com.valsaro.beishop.home.api.GoToSuperSellFragmentAction");
        register("minebex/store_home_fragment", "com.valsaro.beishop.store.api.GoToStoreHomeFragmentAction");
        register("minebex/mine_home_fragment", "com.valsaro.beishop.mine.api.GoToMineHomeFragmentAction");
        register("minebex/fanli_home_fragment", "com.valsaro.beishop.fanli.api.GoToFanliFragmentAction");
        register("minebex/weex/wx_dev_fragment", "com.valsaro.minebex.api.BdWXDevFragmentAction");
        register("bb/base/sku", "com.valsaro.beishop.home.detail.sku.SKUAction");
        register("minebex/splash_ads_module", "com.valsaro.minebex.splash.preload.SplashAdsModuleAction");
        register("minebex/load_cache_service", "com.valsaro.minebex.module.hybird.LoadCacheServiceAction");
        register("minebex/web_fragment", "com.valsaro.minebex.compat.GoToWebFragmentAction");
        register("minebex/cart_home_fragment", "com.valsaro.minebex.cart.GoToCartFragmentAction");
        register("minebex/ads_mapping", "com.valsaro.beishop.discovery.api.DiscoveryAdsMappingAction");
        register("minebex/ads_mapping", "com.valsaro.beishop.mine.api.MineAdsMappingAction");
        register("minebex/ads_mapping", "com.valsaro.beishop.fanli.api.FanliAdsMappingAction");
        register("minebex/ads_mapping", "com.valsaro.beishop.store.api.StoreAdsMappingAction");
        register("minebex/weex_create", "com.valsaro.minebex.weex.AppCreateAction");
        register("minebex/request_add_cart", "com.valsaro.minebex.api.RequestAddCartAction");
        register("minebex/product_up_down", "com.valsaro.beishop.store.api.ProductUpDownAction");
        register("minebex/trade_alipay_auth", "com.valsaro.minebex.api.TradeAlipayAuthAction");
        register("minebex/logout", "com.valsaro.minebex.api.LogoutAction");
        register("minebex/common_coupon_dialog_fragment", "com.valsaro.beishop.home.api.CommonCouponDialogFragmentAction");
        register("beidian/get_command_dialog", "com.valsaro.beishop.home.api.GetCommandDialogAction");
        register("bb/pay/get_ipaycouponshare", "com.valsaro.minebex.api.GetIPayCouponShareAction");
    }

    private static synchronized void register(String name, String className) {
        List<String> classes = REGISTRY.get(name);
        if (classes == null) {
            classes = new ArrayList<>();
            REGISTRY.put(name, classes);
        }
        if (!classes.contains(className)) {
            classes.add(className);
        }
    }

    /**
     * Keeps the application context; extraActions (may be null) adds action names and classes.
     */
    public static void init(Context context, Map<String, String> extraActions) {
        sContext = context == null ? null : context.getApplicationContext();
        if (extraActions != null) {
            for (Map.Entry<String, String> entry : extraActions.entrySet()) {
                register(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String actionName(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return uri.getHost() + path;
    }

    private static List<AbstractAction> instances(String url) {
        if (url == null) {
            return Collections.emptyList();
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return Collections.emptyList();
        }
        List<String> classes;
        synchronized (MineBexActionManager.class) {
            List<String> registered = REGISTRY.get(actionName(uri));
            classes = registered == null ? Collections.<String>emptyList() : new ArrayList<>(registered);
        }
        List<AbstractAction> actions = new ArrayList<>();
        for (String className : classes) {
            try {
                Object instance = Class.forName(className).newInstance();
                if (instance instanceof AbstractAction) {
                    actions.add((AbstractAction) instance);
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                // A class that is not in this build is skipped.
            }
        }
        return actions;
    }

    /**
     * The action's parameters from the url's query: null for Void, the raw query for String, else
     * the query keys and values read into the action's parameter class.
     */
    private static Object params(AbstractAction action, String url) {
        Type type = paramType(action.getClass());
        if (type == null || type == Void.class) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (type == String.class) {
            return uri.getQuery();
        }
        JsonObject query = new JsonObject();
        for (String key : uri.getQueryParameterNames()) {
            query.addProperty(key, uri.getQueryParameter(key));
        }
        return GSON.fromJson(query, type);
    }

    private static Type paramType(Class<?> cls) {
        while (cls != null && cls != AbstractAction.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == AbstractAction.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    /**
     * Runs the action of url here and returns its result, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static Object performAction(String url) {
        List<AbstractAction> actions = instances(url);
        if (actions.isEmpty()) {
            return null;
        }
        return run(actions.get(0), url);
    }

    /**
     * Runs the action of url on the main thread, reporting to callback (may be null).
     */
    @SuppressWarnings("unchecked")
    public static void performAction(final String url, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<AbstractAction> actions = instances(url);
                if (actions.isEmpty()) {
                    if (callback != null) {
                        callback.onError(null, new IllegalArgumentException("no action for " + url));
                        callback.onComplete();
                    }
                    return;
                }
                AbstractAction action = actions.get(0);
                try {
                    action.perform(params(action, url), callback);
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onError(action, e);
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * The class of the page the action of url names (actions answer with the class, or with a page
     * made anew), or null when there is none.
     */
    public static Object getTarget(String url) {
        Object target = performAction(url);
        return target == null || target instanceof Class ? target : target.getClass();
    }

    /**
     * A new instance of the action of url, or null.
     */
    public static Object getAction(String url) {
        List<AbstractAction> actions = instances(url);
        return actions.isEmpty() ? null : actions.get(0);
    }

    /**
     * New instances of every action registered for url.
     */
    public static List<Object> getActions(String url) {
        return new ArrayList<Object>(instances(url));
    }

    @SuppressWarnings("unchecked")
    private static Object run(AbstractAction action, String url) {
        Object params = params(action, url);
        return params == null ? action.action() : action.action(params);
    }

    /**
     * Runs every action registered for url here and returns their results, first one first.
     */
    @SuppressWarnings("unchecked")
    public static List<Object> doAction(String url) {
        List<Object> results = new ArrayList<>();
        for (AbstractAction action : instances(url)) {
            results.add(run(action, url));
        }
        return results;
    }
}

package com.minebex.android.hbrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.action.HBCallback;
import com.minebex.android.hbrouter.interceptor.LoginInterceptor;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens screens and actions by url. Routes are "host/path" keys ("bd/mart/home"), registered by the
 * HBRouterMapping&lt;Bundle&gt; tables through {@link #map} and {@link #mapAction}; the scheme of an opened
 * url only tells actions ("beibeiaction://") from screens. A screen is started with the url's
 * parameters as String extras (renamed by the route's transfer map), the caller's bundle on top, and
 * "router_target" holding the route key.
 */
public final class HBRouter {

    private static final String TAG = "HBRouter";

    public static final String URL_SCHEME = "minebex";
    public static final String ACTION_SCHEME = "beibeiaction";
    /** The route key the screen was opened with. */
    public static final String KEY_ROUTER_TARGET = "router_target";
    /** A bundle entry asking the router to start the screen for a result with this request code. */
    public static final String KEY_REQUEST_CODE = "hbrouter_activity_request_code";
    private static final String WEBVIEW_ROUTE = "bb/base/webview";

    private static final String MAPPING_PREFIX = "com.minebex.android.hbrouter.HBRouterMapping";
    /** Every bundle that declares routes, loaded in this order once the white-listed ones miss. */
    private static final String[] BUNDLES = {"Compat", "Core", "Mine", "Home", "Store", "Discovery", "Fanli",
            "Live", "Message", "Weex", "identify", "HBSDK"};

    /** Hosts of http(s) urls that open in the app's own web view; set from the app config. */
    public static String sCompatURLRegex;

    private static String[] sBundlesWhiteList;
    private static final Set<String> sLoadedBundles = new LinkedHashSet<>();
    private static boolean sAllLoaded;

    /** Screen routes, kept ordered by path by {@link #sort()} for binary search. */
    private static final List<Route> sRoutes = new ArrayList<>();
    private static boolean sSorted = true;
    private static final Map<String, Class<? extends HBAbstractAction>> sActions = new HashMap<>();

    private static final Comparator<Route> BY_PATH = new Comparator<Route>() {
        @Override
        public int compare(Route a, Route b) {
            return a.path.compareTo(b.path);
        }
    };

    private HBRouter() {
    }

    /** One registered screen route. */
    public static final class Route {
        public final String path;
        public final Class<?> target;
        public final HBExtraTypes extraTypes;
        public final boolean login;
        public final String version;
        public final boolean isPublic;

        Route(String path, Class<?> target, HBExtraTypes extraTypes, boolean login, String version, boolean isPublic) {
            this.path = path;
            this.target = target;
            this.extraTypes = extraTypes;
            this.login = login;
            this.version = version;
            this.isPublic = isPublic;
        }
    }

    // ---------------------------------------------------------------- registration

    public static synchronized void map(String path, Class<?> target, HBExtraTypes extraTypes, boolean login,
                                        String version, boolean isPublic, String reserved1, String reserved2) {
        String key = normalize(path);
        for (int i = 0; i < sRoutes.size(); i++) {
            if (sRoutes.get(i).path.equals(key)) {
                sRoutes.remove(i);
                break;
            }
        }
        sRoutes.add(new Route(key, target, extraTypes != null ? extraTypes : new HBExtraTypes(), login, version, isPublic));
        sSorted = false;
    }

    public static synchronized void mapAction(String path, Class<? extends HBAbstractAction> action) {
        sActions.put(normalize(path), action);
    }

    /** Orders the route table by path; lookups search it by halves. */
    public static synchronized void sort() {
        Collections.sort(sRoutes, BY_PATH);
        sSorted = true;
    }

    public static void setBundlesWhiteList(String[] bundles) {
        sBundlesWhiteList = bundles;
    }

    /**
     * Loads the white-listed bundles' tables now (all bundles when no white list is set); the rest
     * load the first time a url misses.
     */
    public static synchronized void init() {
        if (sBundlesWhiteList == null || sBundlesWhiteList.length == 0) {
            loadAll();
            return;
        }
        for (String bundle : sBundlesWhiteList) {
            load(bundle);
        }
    }

    private static synchronized void loadAll() {
        if (sAllLoaded) {
            return;
        }
        for (String bundle : BUNDLES) {
            load(bundle);
        }
        sAllLoaded = true;
    }

    private static void load(String bundle) {
        if (!sLoadedBundles.add(bundle)) {
            return;
        }
        try {
            Class<?> mapping = Class.forName(MAPPING_PREFIX + bundle);
            mapping.getMethod("map").invoke(null);
            mapping.getMethod("mapAction").invoke(null);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no route table for bundle " + bundle);
        } catch (Exception e) {
            Log.e(TAG, "loading route table " + bundle, e);
        }
    }

    // ---------------------------------------------------------------- lookup

    /** "scheme://host/path?query" or "host/path" to the route key "host/path". */
    private static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String key = url;
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            key = key.substring(scheme + 3);
        }
        int cut = key.length();
        int query = key.indexOf('?');
        if (query >= 0) {
            cut = query;
        }
        int fragment = key.indexOf('#');
        if (fragment >= 0 && fragment < cut) {
            cut = fragment;
        }
        key = key.substring(0, cut);
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    private static synchronized Route findLoaded(String key) {
        if (!sSorted) {
            sort();
        }
        int low = 0;
        int high = sRoutes.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int cmp = sRoutes.get(mid).path.compareTo(key);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return sRoutes.get(mid);
            }
        }
        return null;
    }

    private static Route findRoute(String url) {
        String key = normalize(url);
        if (key.length() == 0) {
            return null;
        }
        Route route = findLoaded(key);
        if (route == null && !sAllLoaded) {
            loadAll();
            route = findLoaded(key);
        }
        return route;
    }

    private static Class<? extends HBAbstractAction> findAction(String url) {
        String key = normalize(url);
        synchronized (HBRouter.class) {
            Class<? extends HBAbstractAction> action = sActions.get(key);
            if (action == null && !sAllLoaded) {
                loadAll();
                action = sActions.get(key);
            }
            return action;
        }
    }

    /** The Activity class the url's route opens, or null. */
    public static Class<?> getActivityName(String url) {
        Route route = findRoute(url);
        return route != null ? route.target : null;
    }

    /** The route keys registered for the activity's class. */
    public static List<String> getTarget(Activity activity) {
        List<String> targets = new ArrayList<>();
        if (activity == null) {
            return targets;
        }
        loadAll();
        synchronized (HBRouter.class) {
            for (Route route : sRoutes) {
                if (route.target == activity.getClass()) {
                    targets.add(route.path);
                }
            }
        }
        return targets;
    }

    // ---------------------------------------------------------------- opening

    public static boolean open(Context context, String url) {
        return open(context, url, (Bundle) null);
    }

    public static boolean open(Context context, String url, int flags) {
        return open(context, url, null, flags);
    }

    public static boolean open(Context context, String url, Bundle bundle) {
        return open(context, url, bundle, 0);
    }

    public static boolean open(Context context, Uri uri) {
        return open(context, uri, null, 0);
    }

    public static boolean open(Context context, Uri uri, Bundle bundle, int flags) {
        return open(context, uri != null ? uri.toString() : null, bundle, flags);
    }

    public static boolean open(Context context, String url, Bundle bundle, int flags) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (ACTION_SCHEME.equals(scheme)) {
            return doAction(context, url, bundle, null);
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(sCompatURLRegex) || host == null || !host.matches(sCompatURLRegex)) {
                return false;
            }
            Route web = findRoute(WEBVIEW_ROUTE);
            if (web == null) {
                return false;
            }
            Intent intent = new Intent(context, web.target);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.putExtra("url", url);
            intent.putExtra(KEY_ROUTER_TARGET, web.path);
            return start(context, intent, bundle, flags);
        }
        Route route = findRoute(url);
        if (route == null) {
            Log.w(TAG, "no route for " + url);
            return false;
        }
        if (route.login && LoginInterceptor.intercept(context, url, bundle)) {
            return true;
        }
        Intent intent = new Intent(context, route.target);
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            intent.putExtra(route.extraTypes.transfer(name), value);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(KEY_ROUTER_TARGET, route.path);
        return start(context, intent, bundle, flags);
    }

    private static boolean start(Context context, Intent intent, Bundle bundle, int flags) {
        if (flags != 0) {
            intent.addFlags(flags);
        }
        int requestCode = bundle != null ? bundle.getInt(KEY_REQUEST_CODE, -1) : -1;
        try {
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    /**
     * Runs the action registered for a "beibeiaction://" url with the url's parameters (and the
     * bundle's entries) as its argument.
     */
    @SuppressWarnings("unchecked")
    public static boolean doAction(Context context, String url, Bundle bundle, HBCallback callback) {
        Class<? extends HBAbstractAction> clazz = findAction(url);
        if (clazz == null) {
            Log.w(TAG, "no action for " + url);
            return false;
        }
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    params.put(key, String.valueOf(value));
                }
            }
        }
        try {
            HBAbstractAction action = clazz.newInstance();
            action.setContext(context);
            action.action(convert(clazz, params), callback);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "action " + url, e);
            return false;
        }
    }

    /** The url parameters in the form the action's type argument asks for. */
    private static Object convert(Class<?> clazz, Map<String, String> params) {
        Type type = null;
        for (Class<?> c = clazz; c != null && c != HBAbstractAction.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HBAbstractAction.class) {
                type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                break;
            }
        }
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == Void.class) {
            return null;
        }
        if (raw == JSONObject.class) {
            return new JSONObject(params);
        }
        return params;
    }

    // ---------------------------------------------------------------- extras

    /** A router extra as a String: url parameters arrive as Strings, bundle entries may be of any type. */
    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}

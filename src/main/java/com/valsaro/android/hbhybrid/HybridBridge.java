package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.utils.HybridLog;
import com.valsaro.android.hbhybrid.utils.HybridUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a page reaches as WebViewJavascriptBridge. A call is a JSON message
 * {"id": 1, "target": "fooBar", "data": {...}}; the target names the action class
 * HybridActionFooBar in one of the registered packages. The reply goes back as
 * WebViewJavascriptBridge.actionDidFinish(id, error, result).
 */
public class HybridBridge {

    private static final String TAG = "Hybrid";

    /** Class name prefixes, e.g. "com.example.hybrid.HybridAction", kept in registration order. */
    private static final Set<String> actionClassPrefixes = new CopyOnWriteArraySet<>();

    private final WeakReference<WebView> webViewRef;
    private final WeakReference<Context> contextRef;

    public HybridBridge(WebView webView, Context context) {
        this.webViewRef = new WeakReference<>(webView);
        this.contextRef = new WeakReference<>(context);
        registerPackage(context.getPackageName() + ".hybrid");
        registerPackage("com.valsaro.minebex.hybrid");
    }

    /** Adds a package whose HybridAction* classes pages may call. */
    public static void registerPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        actionClassPrefixes.add(packageName + ".HybridAction");
    }

    /**
     * The HybridAction class for a target name, searched in the registered packages in order;
     * null when no package has it.
     */
    public static Class getActionClass(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        String suffix = target.substring(0, 1).toUpperCase(Locale.ROOT) + target.substring(1);
        for (String prefix : actionClassPrefixes) {
            try {
                Class clazz = Class.forName(prefix + suffix);
                if (HybridAction.class.isAssignableFrom(clazz)) {
                    return clazz;
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }

    /** A new instance of the action registered under this name, or null when there is none. */
    public static HybridAction getHybridAction(String target) {
        Class clazz = getActionClass(target);
        if (clazz == null) {
            return null;
        }
        try {
            return (HybridAction) clazz.newInstance();
        } catch (InstantiationException e) {
            HybridLog.getInstance().log("cannot create " + clazz.getName() + ": " + e);
        } catch (IllegalAccessException e) {
            HybridLog.getInstance().log("cannot create " + clazz.getName() + ": " + e);
        }
        return null;
    }

    /**
     * Called by the page on a WebView background thread; the action runs on the UI thread.
     */
    @JavascriptInterface
    public void sendMessage(final String message) {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            Log.d(TAG, "webview is recycled");
            return;
        }
        final int id;
        final String target;
        final JSONObject data;
        try {
            JSONObject jo = new JSONObject(message);
            id = jo.getInt("id");
            target = jo.getString("target");
            JSONObject d = jo.optJSONObject("data");
            data = d != null ? d : new JSONObject();
        } catch (JSONException e) {
            HybridLog.getInstance().log("bad hybrid message: " + message);
            return;
        }
        Log.d(TAG, "target: " + target + ", data: " + data);

        webView.post(new Runnable() {
            @Override
            public void run() {
                WebView view = webViewRef.get();
                Context context = contextRef.get();
                if (view == null || context == null) {
                    return;
                }
                HybridActionCallback callback = new ReplyCallback(id);
                String url = view.getUrl();
                String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
                if (!HybridUtils.isHostAllowed(host)) {
                    HybridLog.getInstance().log("不在白名单内的url：" + url + "调用了Hybrid：" + target);
                    callback.actionDidFinish(HybridActionError.getAccessDeniedError(), null);
                    return;
                }
                HybridAction action = getHybridAction(target);
                if (action == null) {
                    HybridLog.getInstance().log("不支持的Hybrid：" + target);
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                    return;
                }
                try {
                    action.doAction(data, view, context, callback);
                } catch (Throwable e) {
                    HybridLog.getInstance().log("Hybrid " + target + " failed: " + e);
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            }
        });
    }

    /** Sends one result back to the page; may be called on any thread. */
    private class ReplyCallback implements HybridActionCallback {
        private final int id;

        ReplyCallback(int id) {
            this.id = id;
        }

        @Override
        public void actionDidFinish(HybridActionError error, Object result) {
            final WebView webView = webViewRef.get();
            if (webView == null || contextRef.get() == null) {
                return;
            }
            final String script;
            if (error != null) {
                JSONObject errorResult = new JSONObject();
                try {
                    errorResult.put("code", error.code);
                    errorResult.put("message", error.message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                script = String.format("javascript:WebViewJavascriptBridge.actionDidFinish(%s, %s)", id,
                        errorResult.toString().replace("%", "\\u0025"));
            } else if (result instanceof String) {
                script = String.format("javascript:WebViewJavascriptBridge.actionDidFinish(%s, null, %s)", id,
                        JSONObject.quote((String) result).replace("%", "\\u0025"));
            } else {
                script = String.format("javascript:WebViewJavascriptBridge.actionDidFinish(%s, null, %s)", id,
                        String.valueOf(result).replace("%", "\\u0025"));
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WebView view = webViewRef.get();
                    if (view != null) {
                        view.loadUrl(script);
                    }
                }
            });
        }
    }
}

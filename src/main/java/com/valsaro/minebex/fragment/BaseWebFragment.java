/*
 * A fragment whose whole view is a WebView, built fresh in each onCreateView. onCreate reads a
 * normalized "url" or raw "content" HTML from the arguments. onCreateView configures the settings,
 * exposes a HybridBridge to page scripts, installs a client that sends every navigation to
 * UrlHandlerChain and serves cached files from HybirdCacheManager, then loads the page and
 * registers with EventBus. Share results arriving through EventBus go to the registered LifeCycle
 * listeners. onDestroyView removes the CallbackManager entries stored under the view's tag and
 * releases the WebView before BaseFragment unregisters EventBus.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.common.share.event.ShareSuccessEvent;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.communication.CallbackManager;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.utils.WebViewReleaser;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.minebex.utils.DeviceUtils;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BaseWebFragment extends BaseFragment implements LifeCycleListener {
    private WebView mWebView;
    private WebViewReleaser mWebViewUtils;
    /**
     * mUrl holds the URL after it passes through HybirdCacheManager.normalizeUrl, and mContent
     * holds inline HTML. refreshContent compares new input against both to skip reloads.
     */
    private String mUrl, mContent;
    /**
     * Created on the first addListener call, so it stays null until a listener is added.
     */
    private List<LifeCycle> listeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both mUrl and mContent stay null, and onCreateView loads nothing.
        if (getArguments() == null) {
            return;
        }
        mUrl = HybirdCacheManager.normalizeUrl(getArguments().getString("url"));
        mContent = getArguments().getString("content");
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        // The tag is built from the creation time. onDestroyView passes it to CallbackManager to
        // drop the callbacks stored for this view.
        String tag = "communication_web_" + System.currentTimeMillis();
        mWebView.setTag(R.string.communication_web_id_key, tag);
        mWebViewUtils = new WebViewReleaser();
        mWebViewUtils.bind(mWebView);

        // These three JavaScript interface names are removed before any page loads, and only on
        // API levels below 19.
        if (Build.VERSION.SDK_INT < 19) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        mWebView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // File access through the WebView is turned off, including access from file URLs and
        // access across origins.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//把排版改到合适比例/
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true); // 启用或禁止WebView访问DOM的storage API 
        settings.setAppCacheEnabled(true); //启用或关闭应用程序缓存API
        // getDir with mode 0 (MODE_PRIVATE) creates or reuses the app-private "cache" directory
        // used as the app-cache path.
        settings.setAppCachePath(getActivity().getDir("cache", 0).getPath()); // 为应用程序缓存API设置缓存路径

        HybridBridge hybridBridge = new HybridBridge(mWebView, getActivity() /* context */);
        // Page scripts reach the bridge through the global name "WebViewJavascriptBridge".
        mWebView.addJavascriptInterface(hybridBridge, "WebViewJavascriptBridge");

        // A failure in either step is only printed, and setup continues with the default user
        // agent or mixed-content mode.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // https页面只加载http图片等被动资源，不加载http脚本
            }
            // Appends to the existing user agent. Example: a display name "App" and channel
            // "store" add " Hybrid/1.0.1 App/store (Android)".
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Hybrid/1.0.1 %s/%s (Android)", MinebexConfig.appDisplayName, DeviceUtils.getChannel(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }


        MyWebViewClient preViewWebViewClient = new MyWebViewClient(getActivity());
        mWebView.setWebViewClient(preViewWebViewClient);

        // When both are present, the URL wins. Inline HTML loads with an about:blank base URL.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mContent)) {
            mWebView.loadDataWithBaseURL("about:blank", mContent, "text/html", "UTF-8", null);
        }
        // Registered with every created view. BaseFragment.onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The tag has to be read before mWebView is set to null below.
            CallbackManager.getInstance().removeCallbacks((String) mWebView.getTag(R.string.communication_web_id_key));
        }
        mWebViewUtils.release();
        mWebViewUtils = null;
        mWebView = null;
        super.onDestroyView();
    }

    @Override
    public void addListener(LifeCycle listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(LifeCycle listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        // Only resultCode 0 is passed on. Each listener that also implements OnShareListener gets
        // shareSuccess(true).
        if (event.resultCode == 0 && listeners != null) {
            LifeCycle.OnShareListener listener;
            for (LifeCycle cycle : listeners) {
                if (cycle instanceof LifeCycle.OnShareListener) {
                    listener = (LifeCycle.OnShareListener) cycle;
                    listener.shareSuccess(true);
                }
            }
        }
    }

    public void refreshContent(String content) {
        if (TextUtils.isEmpty(content) || mWebView == null) {
            return;
        }

        // Any text starting with "http", which also covers https, is loaded as a URL; anything
        // else is loaded as HTML. If it equals the current value, nothing reloads. Example:
        // calling with the current mUrl does nothing.
        if (content.startsWith("http") || content.startsWith("https")) {
            if (TextUtils.equals(content, mUrl)) {
                return;
            }
            mUrl = content;
            mWebView.loadUrl(mUrl);
        } else {
            if (TextUtils.equals(content, mContent)) {
                return;
            }
            mContent = content;
            mWebView.loadDataWithBaseURL("about:blank", mContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * Holds the context through a WeakReference, so this client does not keep the context
     * reachable.
     */
    private static class MyWebViewClient extends WebViewClient {
        private WeakReference<Context> mContext;
        private boolean firstPage = true;

        private MyWebViewClient(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every path returns true, so the WebView never follows a link by itself. A URL goes
            // to UrlHandlerChain only while the context is still alive, and its result does not
            // change the return value.
            if (mContext.get() == null)
                return true;

            if (UrlHandlerChain.getInstance().openUrl(url, mContext.get())) {
                return true;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires once for each client, which means once for each created view. The context
            // passed in must implement WebFragmentCallback for the callback to run.
            if (firstPage) {
                Context context = mContext.get();
                if (context instanceof WebFragmentCallback) {
                    WebFragmentCallback callback = (WebFragmentCallback) context;
                    callback.onFirstPageFinished();
                }
                firstPage = false;

            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String mimeType = HybirdCacheManager.getMimeType(url);
            String localPath = HybirdCacheManager.getCachePath(url);
            if (!TextUtils.isEmpty(localPath)) {

                FileInputStream stream = FileStreamHelper.openStream(localPath.replace("file://", ""));

                return new WebResourceResponse(mimeType, "UTF-8", stream);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

    public interface WebFragmentCallback {
        void onFirstPageFinished();
    }

}

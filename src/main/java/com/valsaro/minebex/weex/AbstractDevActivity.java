package com.valsaro.minebex.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.weex.listener.IPageRedirect;
import com.valsaro.minebex.weex.utils.JsCodeCheckUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Host of one Weex page: fetches the bundle of a url, renders it into the container set by the
 * subclass and reports the stages through onLoadingState, onRequestError and the render
 * listener callbacks. The spare url is the web page that stands in for it; it is handed to the
 * page as option "spareUrl". redirect loads another url in place.
 */
public abstract class AbstractDevActivity extends BaseActivity implements IWXRenderListener, IPageRedirect {

    protected Context mContext;
    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;
    /** Time the last bundle took to download, in ms. */
    protected long mNetWorkTime;
    /** Where the last bundle came from: 1 from the hybrid cache, 0 from the network. */
    protected int model;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /** Fetches and renders url; spareUrl (may be null) is the page's web fallback. */
    protected void renderPageByUrl(final String url, final String spareUrl) {
        final int generation = ++loadGeneration;
        onLoadingState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                final String cachePath = url == null ? null : HybirdCacheManager.getCachePath(url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
                final String finalCode = cachePath != null ? readCachedBundle(cachePath) : fetchBundle(url);
                final long networkTime = SystemClock.elapsedRealtime() - start;
                final String finalUrl = url;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration || isFinishing()) {
                            return;
                        }
                        mNetWorkTime = networkTime;
                        model = cachePath != null ? 1 : 0;
                        if (finalCode == null || !JsCodeCheckUtils.isCompliant(finalUrl, finalCode)) {
                            onRequestError();
                            return;
                        }
                        renderBundle(finalUrl, finalCode, spareUrl);
                    }
                });
            }
        }, "weex-bundle").start();
    }

    private void renderBundle(String bundleUrl, String code, String spareUrl) {
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        RenderContainer renderContainer = new RenderContainer(this);
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(renderContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mInstance.setRenderContainer(renderContainer);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        if (!TextUtils.isEmpty(spareUrl)) {
            options.put("spareUrl", spareUrl);
        }
        mInstance.render(pageName(bundleUrl), code, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /** The instance rendering the current bundle; null before the first render. */
    protected WXSDKInstance getWXInstance() {
        return mInstance;
    }

    /** The text of a bundle kept by the hybrid cache ("file://" path), or null when unreadable. */
    static String readCachedBundle(String cachePath) {
        FileInputStream in = FileStreamHelper.openStream(cachePath.replace("file://", ""));
        return in == null ? null : FileStreamHelper.readText(in, "UTF-8", true);
    }

    /** The bundle text, or null when it cannot be fetched. The url goes where the API host setting points. */
    static String fetchBundle(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BaseApiRequest.onApiHost(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The page name Weex reports under: the url path without its query. */
    static String pageName(String url) {
        Uri uri = Uri.parse(url);
        return TextUtils.isEmpty(uri.getPath()) ? url : uri.getHost() + uri.getPath();
    }

    @Override
    public void redirect(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onRedirectStart(url);
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        renderPageByUrl(url, null);
    }

    /** A redirect to url begins; subclasses update their state and call super. */
    protected void onRedirectStart(String url) {
    }

    /** Fetching has started. */
    protected abstract void onLoadingState();

    /** Neither url could be fetched as a Weex bundle. */
    protected abstract void onRequestError();

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        loadGeneration++;
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        super.onDestroy();
    }
}

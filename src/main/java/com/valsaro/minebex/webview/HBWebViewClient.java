/*
 * Intercepts WebView requests for http and https URLs when the config switch read at construction
 * is on, and serves them through the app's NetClient and Glide instead of the WebView's own
 * loader. The main page is fetched synchronously with its original headers and wrapped by
 * WebResponses, which is also given the ClientHandler. buildInterceptInfo classifies each
 * subresource by method and URL suffix. Images are downloaded through Glide to a local file, and
 * on the request-object callback CSS and internal-host JavaScript go over the network, while other
 * requests are left to the WebView. Until ClientHandler receives a matching message, resources are
 * returned as lazy InterceptInputStreams; after that they are fetched directly inside the
 * callback.
 */
package com.valsaro.minebex.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Response;

/**
 * 拦截内部页面的资源类型静态文件的请求。
 */
public class HBWebViewClient extends WebViewClient {

    private static final String TAG = "HBWebViewClient";

    /**
     * Static and overwritten by each constructor from the config, so the most recently built
     * client decides for all instances.
     */
    private static volatile boolean shouldIntercept;

    /**
     * Set only by ClientHandler and never cleared; it chooses between fetching in the callback and
     * returning a lazy stream.
     */
    private volatile boolean interceptInWorkThread = false;
    /**
     * Id of the thread that last ran interceptMainRequest; ClientHandler flips
     * interceptInWorkThread only for a message carrying this id.
     */
    private volatile long threadId;
    /**
     * Used only by the URL-only callback, which has no isForMainFrame, to treat the first http(s)
     * request as the main page.
     */
    private volatile boolean firstRequest = true;
    /**
     * Passed into every WebResponses.create call, so responses can post messages back to this
     * client.
     */
    private Handler mHandler;

    public HBWebViewClient() {
        // The no-argument Handler constructor binds to the constructing thread's Looper, so
        // messages are handled on that thread.
        mHandler = new ClientHandler(this);
        shouldIntercept = HBConfigManager.getInstance().isOpenH5RequestInterceptor();
        LogUtils.d(TAG, "intercept request:" + shouldIntercept);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView load the URL itself; this method intercepts no scheme
        // other than http and https.
        if (!shouldIntercept) return null;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return null;
        // The flag is cleared before fetching, so only one request per client takes this path,
        // even if that fetch fails.
        if (firstRequest) {
            // 首页用默认的网络接口请求
            firstRequest = false;
            return interceptMainRequest(url, null);
        }
        // This path passes on only the Glide-cached image types, and without the original headers.
        InterceptInfo interceptInfo = buildInterceptInfo("get", url);
        if (interceptInfo.cacheLocally)
            return interceptResourceRequest(view, url, null, interceptInfo);

        // WebViewClient's default returns null, so everything else loads normally.
        return super.shouldInterceptRequest(view, url);
    }

    @Nullable
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!shouldIntercept) return null;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return null;

        if (request.isForMainFrame()) {
            // 首页用默认的网络接口请求
            return interceptMainRequest(url, request.getRequestHeaders());
        }
        // The method comes from the request, so any request other than GET is left to the WebView.
        InterceptInfo interceptInfo = buildInterceptInfo(request.getMethod(), url);
        if (interceptInfo.interceptRequest)
            return interceptResourceRequest(view, url, request.getRequestHeaders(), interceptInfo);

        return null;
    }

    @Nullable
    private WebResourceResponse interceptMainRequest(String url, Map<String, String> headers) {
        // Records the calling thread so ClientHandler can recognise a later message about it.
        threadId = Thread.currentThread().getId();
        NetRequest netRequest = new NetRequest();
        netRequest.url(url).type(NetRequest.RequestType.GET).cacheTime(-1);
        if (null != headers) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                netRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Blocking single-attempt fetch; a missing response or body returns null and the WebView
        // loads the page itself.
        Response response = NetClient.executeWithoutRetry(netRequest);
        if (null != response && null != response.body()) {
            return WebResponses.create(response, "text/html", true, mHandler);
        }
        return null;
    }

    @Nullable
    private WebResourceResponse interceptResourceRequest(WebView view, String url, Map<String, String> headers, InterceptInfo interceptInfo) {
        // Once switched, the resource is fetched synchronously here instead of waiting for the
        // stream's first read.
        if (interceptInWorkThread) {
            // 如果是图片请求，通过Glide加载本地或缓存文件
            if (interceptInfo.cacheLocally) {
                // Any Glide failure is printed and falls through to the network request below.
                try {
                    File file = Glide.with(view.getContext())
                            .downloadOnly().load(url).submit().get();
                    return new WebResourceResponse(interceptInfo.mimeType, "UTF-8", new FileInputStream(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //调用正常的接口请求静态文件数据
            NetRequest netRequest = new NetRequest();
            // The network fallback carries the WebView's original headers when there are any; the
            // URL-only callback passes none.
            netRequest.url(url).type(NetRequest.RequestType.GET).cacheTime(-1);
            if (null != headers) {
                // 带上原请求的header
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    netRequest.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Response response = NetClient.executeWithoutRetry(netRequest);
            if (null != response && null != response.body()) {
                return WebResponses.create(response, interceptInfo.mimeType, false, mHandler);
            }
            return null;
        } else {
            // Before the switch, this returns at once, and InterceptInputStream downloads when the
            // WebView first reads, on whatever thread does the reading.
            InterceptInputStream inputStream = new InterceptInputStream(view, url, interceptInfo.cacheLocally);
            return new WebResourceResponse(interceptInfo.mimeType, "UTF-8", inputStream);
        }
    }

    @NonNull
    private InterceptInfo buildInterceptInfo(String method, String url) {
        boolean intercept = false;
        boolean cacheLocally = false;
        String mimeType = "";
        // 决定是否拦截资源请求
        if ("get".equalsIgnoreCase(method)) {
            // Matching uses the URL's final characters, so "a.png?v=2" matches no type and is not
            // intercepted.
            if (url.endsWith(".jpg")) {
                intercept = true;
                cacheLocally = true;
                mimeType = "image/jpeg";
            } else if (url.endsWith(".webp")) {
                intercept = true;
                cacheLocally = true;
                mimeType = "image/webp";
            } else if (url.endsWith(".png")) {
                intercept = true;
                cacheLocally = true;
                mimeType = "image/png";
            } else if (url.endsWith(".js")) {
                // JavaScript is intercepted only from the hosts isInternalHost accepts, and it
                // never goes through Glide.
                intercept = isInternalHost(url);
                mimeType = "application/javascript";
            } else if (url.endsWith(".css")) {
                // CSS from any host is intercepted, over the network only.
                intercept = true;
                mimeType = "text/css";
            }
        }
        return new InterceptInfo(intercept, cacheLocally, mimeType);
    }

    /**
     * A substring test, so a listed name anywhere in the URL, including its path or query, counts
     * as internal; subclasses can override it.
     */
    protected boolean isInternalHost(String url) {
        return url.contains("storefront.example")
                || url.contains("marketplace.example")
                || url.contains("lending.example")
                || url.contains("warehouse.example")
                || url.contains("groupbuy.example")
                || url.contains("static-cdn.example")
                || url.contains("assets-cdn.example");
    }

    private static final class ClientHandler extends Handler {
        /**
         * Weak reference, so pending messages do not keep the client alive; once the client is
         * collected, messages are ignored.
         */
        private WeakReference<HBWebViewClient> clientRef;

        private ClientHandler(HBWebViewClient client) {
            clientRef = new WeakReference<>(client);
        }

        @Override
        public void handleMessage(Message msg) {
            HBWebViewClient client = clientRef.get();
            if (null == client) return;
            // Unboxes msg.obj as a long; only a message with what equal to 1 whose id matches the
            // thread recorded by interceptMainRequest switches the client.
            if (msg.what == 1 && ((long) msg.obj) == client.threadId) {
                client.interceptInWorkThread = true;
            }
        }
    }

    /**
     * Result of buildInterceptInfo: whether to intercept, whether to fetch through Glide, and the
     * MIME type for the response.
     */
    private static final class InterceptInfo {
        private boolean interceptRequest;
        private boolean cacheLocally;
        private String mimeType;

        private InterceptInfo(boolean interceptRequest, boolean cacheLocally, String mimeType) {
            this.interceptRequest = interceptRequest;
            this.cacheLocally = cacheLocally;
            this.mimeType = mimeType;
        }
    }
}

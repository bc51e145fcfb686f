/*
 * Sends OkHttp requests over an XMPP channel and returns them as OkHttp responses. sendRequest
 * converts the request with the transform factory and tags it with a unique id. It queues it
 * through PendingRequestManager, then blocks the calling thread on the query IQ's monitor until
 * the dispatcher thread notifies it or the timeout passes. It then takes the matched response,
 * decodes it, and builds a Response. Each stage is stamped in ImTimeTracker, and successes and
 * failures update MsgChannelMonitor.
 */
package com.valsaro.minebex.msgchannel;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.valsaro.minebex.msgchannel.exception.DemotionException;
import com.valsaro.minebex.msgchannel.model.HttpQueryIQ;
import com.valsaro.minebex.msgchannel.model.HttpRequestInfo;
import com.valsaro.minebex.msgchannel.model.HttpResponseIQ;
import com.valsaro.minebex.msgchannel.model.HttpResponseInfo;
import com.valsaro.minebex.msgchannel.monitor.ImTimeTracker;
import com.valsaro.minebex.msgchannel.monitor.MsgChannelMonitor;
import com.valsaro.minebex.msgchannel.parser.HttpResponseIQProvider;
import com.valsaro.minebex.msgchannel.request.PendingRequestManager;
import com.valsaro.minebex.msgchannel.transform.OkHttpMessageTransform;
import com.valsaro.minebex.msgchannel.transform.TransformFactory;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;

import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

import org.jivesoftware.smack.provider.ProviderManager;

public final class MsgChannel {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile MsgChannel instance;

    // message transform factory
    private TransformFactory<HttpRequestInfo, HttpResponseInfo> transformFactory;

    /**
     * Static and written under the class lock just before the constructor runs, because init()
     * reads it.
     */
    private static Context appContext;
    private long responseTimeout;

    private MsgChannelMonitor monitor;

    private PendingRequestManager requestManager;

    private BXmppManager xmppManager;

    private MsgChannel() {
        init();
    }

    /**
     * Only the first call's context is used, and its application context is kept; later calls
     * ignore the argument.
     */
    public static MsgChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgChannel.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new MsgChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Guarded by xmppManager, so repeated calls after the first only log. The timeout is read once
     * here, so later MsgChannelConfig.setResponseTimeout calls do not affect this instance.
     */
    public void init() {
        if (xmppManager == null) {
            Log.d("IM", "bXmppManager == null  MsgChannel init()");
            xmppManager = BXmppManager.getInstance(appContext);
            requestManager = new PendingRequestManager(xmppManager);
            monitor = new MsgChannelMonitor(requestManager, appContext);
            transformFactory = new OkHttpMessageTransform();
            responseTimeout = MsgChannelConfig.getResponseTimeout();
            // Registers the parser for the "msgchannel" element in the business HTTP namespace, so
            // that incoming replies arrive as HttpResponseIQ objects that
            // PendingRequestManager.receive accepts.
            ProviderManager.addIQProvider("msgchannel", "urn:xmpp:businesshttp:query", new HttpResponseIQProvider());
        }
        Log.d("IM", "MsgChannel init()");
    }

    public PendingRequestManager getRequestManager() {
        return requestManager;
    }

    public MsgChannelMonitor getMonitor() {
        return monitor;
    }

    public Response sendRequest(Request request, String methodName) {
        String requestId = generateRequestId();
        Log.d("IMTime", "sendRequest send start time:"+ System.nanoTime() + "; id:" + requestId);
        ImTimeTracker.getInstance().markStart(requestId, System.nanoTime(), methodName);
        // On the main thread it returns null after the start mark has been recorded, and
        // MsgChannelInterceptor then falls back to the normal network call.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return null;
        }

        HttpRequestInfo requestInfo = null;
        if (transformFactory != null) {
            requestInfo = transformFactory.toMessage(request);
        }

        HttpQueryIQ htttpQueryIQ = new HttpQueryIQ(requestInfo, requestId);
        // The IQ's monitor is taken before the request is queued, and it is released only inside
        // wait. The dispatcher's notifyAll on this same object therefore cannot run between
        // sending and waiting, so a fast reply cannot be missed.
        synchronized (htttpQueryIQ) {
            try {
                if (sendToXmpp(htttpQueryIQ)) {
                    // Returns on notify or after responseTimeout milliseconds. The value is at
                    // least 1 under MsgChannelConfig's rules, so this never becomes wait(0), which
                    // would wait with no limit.
                    htttpQueryIQ.wait(responseTimeout);  // 在这里等待respond唤醒
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ImTimeTracker.getInstance().markQuery(requestId, System.nanoTime());
        // Also removes the pending entry. After a timeout the result is null, and a reply that
        // arrives later finds no entry and is dropped.
        HttpResponseIQ responseIq = takeResponse(htttpQueryIQ);
        ImTimeTracker.getInstance().markQueryEnd(requestId, System.nanoTime());

        Response response = null;
        // A timeout (no response IQ) changes neither failure count; only a response that fails to
        // build counts as a failure.
        if (responseIq != null) {
            response = buildResponse(responseIq, request);
            if (response == null) {
                if (monitor != null) {
                    monitor.recordFailure();
                }
            } else {
                if (monitor != null) {
                    monitor.resetFailures();
                }
            }
        }
        Log.d("IMTime", "sendRequest receive end time:"+ System.nanoTime() + "; id:" + requestId);
        ImTimeTracker.getInstance().markReceiveEnd(requestId, System.nanoTime());
        return response;
    }

    /**
     * If decoding throws, responseInfo still carries the request but has no code or content set,
     * and it is passed to toResponse as it is.
     */
    private Response buildResponse(HttpResponseIQ responseIq, Request request) {
        if (responseIq == null) {
            return null;
        }
        HttpResponseInfo responseInfo = new HttpResponseInfo(request);
        try {
            String str = responseIq.getContent();
            ImTimeTracker.getInstance().markDecodeStart(responseIq.getRequestId(), System.nanoTime());
            String content = IMXmlParseHelper.txtDecode(str);
            ImTimeTracker.getInstance().markDecodeEnd(responseIq.getRequestId(), System.nanoTime());
            responseInfo.setCode(responseIq.getCode());
            responseInfo.setContent(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImTimeTracker.getInstance().markSetResponse(responseIq.getRequestId(), System.nanoTime());
        Response response = transformFactory.toResponse(responseInfo);
        ImTimeTracker.getInstance().markCreateResponse(responseIq.getRequestId(), System.nanoTime());
        return response;
    }

    /**
     * 发送xmpp请求
     */
    private boolean sendToXmpp(HttpQueryIQ httpQueryIQ) {
        if (xmppManager != null && requestManager != null) {
            try {
                requestManager.addRequest(httpQueryIQ);
            } catch (DemotionException e) {
                e.printStackTrace();
                httpQueryIQ.notifyAll();
                return false;
            }
        }
        return true;
    }

    /**
     * Regenerates recursively while the id collides with a pending request, so the id used is not
     * already in the pool at the moment it is checked.
     */
    private String generateRequestId() {
        String requestId = UUID.randomUUID().toString();
        if (requestManager != null) {
            if (requestManager.hasPendingRequest(requestId)) {
                requestId = generateRequestId();
            }
        }
        return requestId;
    }

    private HttpResponseIQ takeResponse(HttpQueryIQ httpQueryIQ) {
        HttpResponseIQ responseIQInfo = null;
        if (requestManager != null) {
            responseIQInfo = requestManager.takeResponse(httpQueryIQ.getRequestId());
        }
        return responseIQInfo;
    }
}

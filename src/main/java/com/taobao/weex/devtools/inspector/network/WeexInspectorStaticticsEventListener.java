/*
 * Times each OkHttp call phase and feeds the results both to a diagnostics record and to the
 * inspector's network reporter. FACTORY hands out a pooled listener per call. callStart gives it a
 * fresh UUID request id, stores that id in Network.mResponseIdMap under the URL and announces the
 * request. Later callbacks stamp nanosecond times into the listener's CallRecord and forward
 * response headers, body size and completion under the same id. callEnd or callFailed reports the
 * record through NetLog, resets it and returns the listener to the pool for a later call. Hosts in
 * sHostSet are still timed and logged but never reach the inspector.
 */
package com.taobao.weex.devtools.inspector.network;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valsaro.minebex.netlibrary.statistics.CallRecord;
import com.valsaro.minebex.netlibrary.statistics.utils.ObjectPool;
import com.valsaro.minebex.netlibrary.statistics.utils.PooledObject;
import com.valsaro.minebex.netlibrary.status.NetworkStatus;
import com.valsaro.minebex.netlibrary.utils.LogUtil;
import com.valsaro.minebex.netlibrary.utils.NetLog;
import com.taobao.weex.devtools.inspector.protocol.module.Network;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class WeexInspectorStaticticsEventListener extends EventListener {
    public static final String TAG = "WeexSEventListener";
    /**
     * Divisor that turns System.nanoTime differences into milliseconds, since 1,000,000 ns is 1
     * ms; for example, 25,000,000 ns between dnsStart and dnsEnd logs as 25.
     */
    private static final long TIME_UNIT = 1000000L;

    /**
     * Error codes written to CallRecord.errCode by createExceptionCode; 0 is used separately when
     * no exception is given.
     */
    private static final int HTTP_SSLHADNSHAKE_ERROR_CODE = 10;
    private static final int HTTP_UNKNOWHOST_ERROR_CODE = 11;
    private static final int HTTP_CONNECT_ERROR_CODE = 12;
    private static final int HTTP_SOCKETTIMEOUT_ERROR_CODE = 13;
    private static final int HTTP_NOROUTETOHOST_ERROR_CODE = 14;
    private static final int HTTP_IO_ERROR_CODE = 15;

    /**
     * Pool-assigned id, starting at 1 and unique within the pool; it is used only to tag log
     * lines, so interleaved calls can be told apart.
     */
    public long listenerId;

    /**
     * Overwritten at the start or end of each timed phase; each phase copies it into the matching
     * CallRecord field straight away, so it only holds the latest stamp.
     */
    private long flagNanos;//每阶段的时间标记
    /**
     * Per-listener diagnostics record, reused across calls because the listener itself is pooled;
     * callEnd and callFailed reset it before the listener goes back to the pool.
     */
    private CallRecord track = new CallRecord();

    public WeexInspectorStaticticsEventListener(long id) {
        listenerId = id;
    }

    //用于关联同一个请求内各个实例回调; 一个请求生成一个requestId,所有回调都是这个请求内,有同样的requestId
    private String requestId;

    /**
     * getRequestId
     */
    private String getId() {
        return requestId;
    }

    private static AtomicLong sRequestCount = new AtomicLong(0L);

    /**
     * 对一些域名做屏蔽处理，不想上报的会被过滤掉
     */
    private static Set<String> sHostSet = new HashSet<>();

    static {
        //示例过滤哪些不上报
        sHostSet.add("c.app.example");
        sHostSet.add("n.app.example");
    }

    /**
     * pool
     */
    private static ObjectPool<WeexInspectorStaticticsEventListener> OBJ_POOL
            = new ObjectPool<WeexInspectorStaticticsEventListener>() {
        // Counter owned by this pool instance, so the first listener created gets id 1 and every
        // new one gets the next value.
        final AtomicLong nextId = new AtomicLong(0L);

        @Override
        public PooledObject<WeexInspectorStaticticsEventListener> createPoolOjb() {
            final long id = nextId.incrementAndGet();
            return new PooledObject<>(new WeexInspectorStaticticsEventListener(id));
        }
    };


    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            //  pool
            WeexInspectorStaticticsEventListener freeObj = OBJ_POOL.getFreeObj();
            if (freeObj != null) {
                return freeObj;
            }
            return EventListener.NONE;
        }
    };

    /**
     * Returns false when the call, its request or its URL is null, or when the host is in
     * sHostSet; only a true result lets a callback forward events to the inspector.
     */
    private boolean isHostAvailable(Call call) {
        if (null != call && call.request() != null && call.request().url() != null) {
            if (sHostSet.contains(call.request().url().host())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void callStart(final Call call) {
        // A fresh id on every callStart, so a reused listener never carries over the previous
        // call's id; every inspector event below reads it through getId().
        requestId = UUID.randomUUID().toString();

        String url = "";
        if (call != null && call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();
            if (isHostAvailable(call)) {
                //支持https的协议头转http
                String mapKey = url;
                if (mapKey.startsWith("https")) {
                    mapKey = mapKey.replaceFirst("https", "http");
                }
                //记录该url对应的requestId
                Network.mResponseIdMap.put(mapKey, requestId);

                // The request object is a live view over the Call: each accessor reads the request
                // when the reporter asks, rather than copying values now.
                NetworkEventReporterImpl.get().requestWillBeSent(new NetworkEventReporter.InspectorRequest() {
                    @Nullable
                    @Override
                    public Integer friendlyNameExtra() {
                        return 1;

                    }

                    @Override
                    public String url() {
                        if (call != null && call.request() != null && call.request().url() != null) {
                            return call.request().url().toString();
                        }
                        return "";
                    }

                    @Override
                    public String method() {
                        if (call != null && call.request() != null) {
                            return call.request().method();
                        }
                        return "GET";
                    }

                    @Nullable
                    @Override
                    public byte[] body() throws IOException {
                        // Serialises the request body into an Okio buffer. With no body the empty
                        // buffer gives an empty array; if writeTo throws, the method returns null.
                        byte[] bytes = null;
                        try {
                            Buffer buffer = new Buffer();
                            if (call != null && call.request() != null && call.request().body() != null) {
                                call.request().body().writeTo(buffer);
                            }
                            bytes = buffer.readByteArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bytes;
                    }

                    @Override
                    public String id() {
                        return getId();
                    }

                    @Override
                    public int headerCount() {
                        if (call != null && call.request() != null
                                && call.request().headers() != null) {
                            return call.request().headers().size();
                        } else {
                            return 0;
                        }

                    }

                    @Override
                    public String headerName(int index) {
                        if (call != null && call.request() != null
                                && call.request().headers() != null) {
                            return call.request().headers().name(index);
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public String headerValue(int index) {
                        if (call != null && call.request() != null
                                && call.request().headers() != null) {
                            return call.request().headers().value(index);
                        } else {
                            return "";
                        }
                    }

                    @Nullable
                    @Override
                    public String firstHeaderValue(String name) {
                        // Returns "" when there are no headers at all; otherwise this is OkHttp's
                        // Headers.get, which gives null when the named header is missing.
                        if (call != null && call.request() != null
                                && call.request().headers() != null && call.request().headers().size() > 0) {
                            return call.request().headers().get(name);
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public String friendlyName() {
                        return "";
                    }
                });
            }
        }
        LogUtil.debug(TAG, "id:" + listenerId + "; callStart; url:" + url);

        // Start of the call-level timing; callEnd or callFailed subtracts callStartTime to log the
        // total duration.
        flagNanos = System.nanoTime();
        track.callStartTime = flagNanos;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        LogUtil.debug(TAG, "id:" + listenerId + "; dnsStart");

        flagNanos = System.nanoTime();
        track.dnsStartTime = flagNanos;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        flagNanos = System.nanoTime();
        track.dnsEndTime = flagNanos;

        // DNS time in ms is computed from the start stamp taken in dnsStart, so it is only
        // meaningful when both callbacks ran for this call.
        LogUtil.debug(TAG, "id:" + listenerId + "; dnsEnd; dns time:" + ((track.dnsEndTime - track.dnsStartTime) / TIME_UNIT));
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {

        LogUtil.debug(TAG, "id:" + listenerId + "; connectStart");

        flagNanos = System.nanoTime();
        track.connectStartTime = flagNanos;
    }

    @Override
    public void secureConnectStart(Call call) {
        LogUtil.debug(TAG, "id:" + listenerId + "; secureConnectStart");

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        LogUtil.debug(TAG, "id:" + listenerId + "; secureConnectEnd");

    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        flagNanos = System.nanoTime();
        track.connectEndTime = flagNanos;

        LogUtil.debug(TAG, "id:" + listenerId + "; connectEnd: conn time:"
                + ((track.connectEndTime - track.connectStartTime) / TIME_UNIT));

        if (protocol != null) {
            track.httpVersion = protocol.name();
        }

        // A null proxy counts as not direct: direct is 1 only when a proxy is given and its type
        // is DIRECT.
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            track.direct = 1;
        } else {
            track.direct = 0;
        }

        // The resolved IP is stored as text; connectionAcquired may later overwrite it with the
        // socket's address.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            track.ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        flagNanos = System.nanoTime();
        track.connectEndTime = flagNanos;

        LogUtil.debug(TAG, "id:" + listenerId + "; connectFailed: conn time:"
                + ((track.connectEndTime - track.connectStartTime) / TIME_UNIT));

        if (protocol != null) {
            track.httpVersion = protocol.name();
        }

        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            track.direct = 1;
        } else {
            track.direct = 0;
        }

        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            track.ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        LogUtil.debug(TAG, "id:" + listenerId + "; connectionAcquired");

        // This callback also fires for pooled connections where connectStart and connectEnd are
        // skipped, so it is the place where httpVersion and ip get filled for reused connections.
        if (connection != null) {
            if (connection.protocol() != null) {
                track.httpVersion = connection.protocol().name();
            }

            if (connection.socket() != null && connection.socket().getInetAddress() != null) {
                track.ip = connection.socket().getInetAddress().getHostAddress();
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        LogUtil.debug(TAG, "id:" + listenerId + "; connectionReleased");
    }

    @Override
    public void requestHeadersStart(Call call) {
        LogUtil.debug(TAG, "id:" + listenerId + "; requestHeadersStart");

        flagNanos = System.nanoTime();
        track.requestHeadersStartTime = flagNanos;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        flagNanos = System.nanoTime();
        track.requestHeadersEndTime = flagNanos;
        LogUtil.debug(TAG, "id:" + listenerId + "; requestHeadersEnd; req time:"
                + ((track.requestHeadersEndTime - track.requestHeadersStartTime) / TIME_UNIT));

    }

    @Override
    public void requestBodyStart(Call call) {
        LogUtil.debug(TAG, "id:" + listenerId + "; requestBodyStart");

    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        LogUtil.debug(TAG, "id:" + listenerId + "; requestBodyEnd");

    }

    @Override
    public void responseHeadersStart(Call call) {
        LogUtil.debug(TAG, "id:" + listenerId + "; responseHeadersStart");

        flagNanos = System.nanoTime();
        track.responseHeadersStartTime = flagNanos;
    }

    @Override
    public void responseHeadersEnd(final Call call, final Response response) {
        LogUtil.debug(TAG, "id:" + listenerId + "; responseHeadersEnd");

        // httpCode is captured here; callEnd later treats a code of 0 as "no response headers were
        // received".
        if (response != null) {
            track.httpCode = response.code();
            if (response.request() != null && response.request().url() != null) {
                track.url = response.request().url().toString();
            }

            // Headers are forwarded only for hosts that pass isHostAvailable; timing and httpCode
            // above are recorded for every host.
            if (isHostAvailable(call)) {
                NetworkEventReporterImpl.get().responseHeadersReceived(new NetworkEventReporter.InspectorResponse() {
                    @Override
                    public int headerCount() {
                        if (response.headers() != null) {
                            return response.headers().size();
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public String headerName(int index) {
                        if (response.headers() != null) {
                            return response.headers().name(index);
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public String headerValue(int index) {
                        if (response.headers() != null) {
                            return response.headers().value(index);
                        } else {
                            return "";
                        }
                    }

                    @Nullable
                    @Override
                    public String firstHeaderValue(String name) {
                        if (response.headers() != null && response.headers().size() > 0) {
                            return response.headers().get(name);
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public String requestId() {
                        return getId();
                    }

                    @Override
                    public int statusCode() {
                        return response.code();
                    }

                    @Override
                    public String reasonPhrase() {
                        return response.message();
                    }

                    @Override
                    public String url() {
                        if (call != null && call.request() != null && call.request().url() != null) {
                            return call.request().url().toString();
                        }
                        return "";
                    }

                    // Connection details are not tracked, so the inspector always receives fixed
                    // values: connection 0, not reused, not from disk cache.
                    @Override
                    public int connectionId() {
                        return 0;
                    }

                    @Override
                    public boolean connectionReused() {
                        return false;
                    }

                    @Override
                    public boolean fromDiskCache() {
                        return false;
                    }
                });
            }
        }

    }

    @Override
    public void responseBodyStart(Call call) {
        LogUtil.debug(TAG, "id:" + listenerId + "; responseBodyStart");

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        flagNanos = System.nanoTime();
        track.responseBodyEndTime = flagNanos;

        LogUtil.debug(TAG, "id:" + listenerId + "; responseBodyEnd; resp time:"
                + ((track.responseBodyEndTime - track.responseHeadersStartTime) / TIME_UNIT));

        if (isHostAvailable(call)) {
            // The byte count is passed as both the data length and the encoded length, cast from
            // long to int.
            NetworkEventReporterImpl.get().dataReceived(getId(), (int) byteCount, (int) byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        LogUtil.debug(TAG, "id:" + listenerId + "; callEnd ---------");

        flagNanos = System.nanoTime();


        // netStatus is forced to 1 on success, unlike callFailed, which asks NetworkStatus for the
        // current value.
        NetworkStatus.getInstance().onCallEnd();
        track.netStatus = 1;

        track.callEndTime = flagNanos;


        if (null != call && null != call.request()) {
            HttpUrl netUrl = call.request().url();
            if (null != netUrl) {
                // A URL already taken from the response in responseHeadersEnd is kept, so after a
                // redirect the record holds the final URL rather than the requested one.
                if (TextUtils.isEmpty(track.url)) {
                    track.url = netUrl.toString();
                }

                track.host = netUrl.host();
            }

        }

        // Codes 1 to 399 count as success and are only sampled. Each Math.random check passes
        // about 10% of the time, so roughly 1 in 100 successful calls is reported.
        if (track.httpCode != 0 && track.httpCode < 400) {
            //网络请求成功后仅抽样上报
            if (Math.random() <= 0.1) {
                if (Math.random() <= 0.1) {
                    NetLog.getInstance().reportInfo(track.toJson());
                    LogUtil.debug(TAG, "--------- report info network_diagnosis " + track.toJson());
                }
            }
        } else {
            //http错误代码上报
            if (track.httpCode == 0) {
                // httpCode 0 means no response headers arrived, so the record goes out as
                // "NetInfo" rather than as an error; codes of 400 and above go to reportError.
                NetLog.getInstance().report("NetInfo", track.toJson());
            } else { //错误上报服务
                NetLog.getInstance().reportError(track.toJson());
            }

            LogUtil.debug(TAG, " error network_diagnosis " + track.toJson());
        }

        LogUtil.debug(TAG, "id:" + listenerId + "; callEnd; time:"
                + ((track.callEndTime - track.callStartTime) / TIME_UNIT));

        LogUtil.debug(TAG, "id:" + listenerId + "; track:" + track.toJson());

        // The record must be cleared before the listener is returned to the pool, or the next call
        // would inherit this call's times and codes.
        track.reset();

        if (isHostAvailable(call)) {
            // The inspector is told the response is complete after the record has been reset; this
            // uses only the request id, which reset leaves alone.
            NetworkEventReporterImpl.get().responseReadFinished(getId());
        }

        //put it back to pool, reuse it
        OBJ_POOL.setObjFree(this);
    }

    @Override
    public void callFailed(Call call, IOException e) {
        flagNanos = System.nanoTime();

        // NetworkStatus is notified before its status is read below, so getNetStatus reflects this
        // failure.
        NetworkStatus.getInstance().onCallFailed();

        track.callEndTime = flagNanos;
        track.errMsg = e.toString();//toString会调用getMessage
        // Classifies the failure into one of the codes above; the first matching exception type
        // wins.
        track.errCode = createExceptionCode(e);//Exception分类

        if (null != call && null != call.request()) {
            HttpUrl netUrl = call.request().url();
            if (null != netUrl) {
                if (TextUtils.isEmpty(track.url)) {
                    track.url = netUrl.toString();
                }

                track.host = netUrl.host();
            }

        }
        // Unlike callEnd, the current network status is stored; isReportNoNetErr uses it to decide
        // whether the failure is reported.
        track.netStatus = NetworkStatus.getInstance().getNetStatus();

        LogUtil.debug(TAG, "id:" + listenerId + "; callFailed; time:"
                + ((track.callEndTime - track.callStartTime) / TIME_UNIT));

        LogUtil.debug(TAG, "id:" + listenerId + "; track:" + track.toJson());

        if (isReportNoNetErr(track)) {
            // errCode is 0 only when createExceptionCode got a null exception; any real
            // IOException gets a non-zero code and goes to reportError.
            if (track.errCode != 0) {//错误上报服务
                NetLog.getInstance().reportError(track.toJson());
            } else {
                NetLog.getInstance().report("NetInfo", track.toJson());
            }
        }

        // As in callEnd, the record is cleared before the listener returns to the pool; the
        // inspector then receives the exception message under the same request id.
        track.reset();

        if (isHostAvailable(call)) {
            NetworkEventReporterImpl.get().responseReadFailed(getId(), e.getMessage());
        }

        //put it object back to pool, reuse it
        OBJ_POOL.setObjFree(this);
    }

    /**
     * 将IOException按类型映射为错误码
     */
    private int createExceptionCode(IOException e) {
        // Returns 0 for a null exception. Otherwise the instanceof checks run in order, and any
        // IOException that none of them match maps to HTTP_IO_ERROR_CODE.
        if (e == null) {
            return 0;
        }

        if (e instanceof SSLHandshakeException) {
            return HTTP_SSLHADNSHAKE_ERROR_CODE;
        }

        if (e instanceof UnknownHostException) {
            return HTTP_UNKNOWHOST_ERROR_CODE;
        }

        if (e instanceof ConnectException) {
            return HTTP_CONNECT_ERROR_CODE;
        }

        if (e instanceof SocketTimeoutException) {
            return HTTP_SOCKETTIMEOUT_ERROR_CODE;
        }

        if (e instanceof NoRouteToHostException) {
            return HTTP_NOROUTETOHOST_ERROR_CODE;
        }

        return HTTP_IO_ERROR_CODE;
    }

    /**
     * 网络状态为10、11、12时，仅在shouldReportError()为true时上报
     */
    private boolean isReportNoNetErr(CallRecord track) {
        // && binds tighter than ||, so this reads as "status is none of no-network, connecting or
        // failing" OR "NetworkStatus allows abnormal reports". For example, a call that fails
        // while the status is STATUS_CONNECTING is reported only if canReportAbnormal() returns
        // true.
        return track.netStatus != NetworkStatus.STATUS_NO_NETWORK
                && track.netStatus != NetworkStatus.STATUS_CONNECTING
                && track.netStatus != NetworkStatus.STATUS_FAILING
                || NetworkStatus.getInstance().canReportAbnormal();
    }

}

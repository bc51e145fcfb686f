/*
 * Times each OkHttp call through its event callbacks and reports the outcome. FACTORY gives every
 * call a listener taken from a shared object pool; the callbacks stamp System.nanoTime into that
 * listener's CallRecord and copy details such as protocol, IP, proxy type and HTTP code. When the
 * call finishes, callEnd or callFailed updates NetworkStatus, decides whether and how to send the
 * record through NetLog, then resets the record and hands the listener back to the pool. Since
 * each listener owns one record and listeners are reused, one listener must serve a single call at
 * a time and be freed only after that call's last event.
 */
package com.valsaro.minebex.netlibrary.statistics;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.statistics.utils.ObjectPool;
import com.valsaro.minebex.netlibrary.statistics.utils.PooledObject;
import com.valsaro.minebex.netlibrary.status.NetworkStatus;
import com.valsaro.minebex.netlibrary.utils.LogUtil;
import com.valsaro.minebex.netlibrary.utils.NetLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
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

public class NetEventListener extends EventListener {
    public static final String TAG = "SEventListener";
    private static final long NS_PER_MS = 1000000L;

    /**
     * Values for CallRecord.errCode chosen by errorCode from the exception type; 0 is used when
     * there is no exception.
     */
    private static final int ERR_SSL_HANDSHAKE = 10;
    private static final int ERR_UNKNOWN_HOST = 11;
    private static final int ERR_CONNECT = 12;
    private static final int ERR_TIMEOUT = 13;
    private static final int ERR_NO_ROUTE = 14;
    private static final int ERR_OTHER = 15;
    private static AtomicLong ID_COUNTER = new AtomicLong(0);

    /**
     * New listeners are made on demand, each taking the next id (1, 2, 3, ...) from nextId; it
     * keeps that id for every call it serves, so callId identifies the pooled object rather than
     * one call.
     */
    private static ObjectPool<NetEventListener> POOL = new ObjectPool<NetEventListener>() {
        final AtomicLong nextId = new AtomicLong(0);

        @Override
        public PooledObject<NetEventListener> createPoolOjb() {
            long id = nextId.incrementAndGet();
            return new PooledObject<>(new NetEventListener(id));
        }
    };

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            // With no free listener available, the call gets NONE and is not measured at all.
            NetEventListener listener = POOL.getFreeObj();
            if (listener != null) {
                return listener;
            }
            return NONE;
        }
    };

    private CallRecord record = new CallRecord();
    /**
     * The latest clock reading; each timing callback updates it and copies it into the matching
     * record field.
     */
    private long lastTimeNanos;
    public long callId;

    public NetEventListener(long id) {
        this.callId = id;
    }

    @Override
    public void callStart(Call call) {
        String url = "";
        // The URL read here is only logged; record.url is filled later from the response or at the
        // end of the call.
        if (call != null && call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();
        }

        LogUtil.log(TAG, "id:" + callId + "; callStart; url:" + url);
        lastTimeNanos = System.nanoTime();
        record.callStartTime = lastTimeNanos;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        LogUtil.log(TAG, "id:" + callId + "; dnsStart");
        lastTimeNanos = System.nanoTime();
        record.dnsStartTime = lastTimeNanos;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        lastTimeNanos = System.nanoTime();
        record.dnsEndTime = lastTimeNanos;
        LogUtil.log(TAG, "id:" + callId + "; dnsEnd; dns time:"
                + (record.dnsEndTime - record.dnsStartTime) / NS_PER_MS);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        LogUtil.log(TAG, "id:" + callId + "; connectStart");
        lastTimeNanos = System.nanoTime();
        record.connectStartTime = lastTimeNanos;
    }

    @Override
    public void secureConnectStart(Call call) {
        LogUtil.log(TAG, "id:" + callId + "; secureConnectStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        LogUtil.log(TAG, "id:" + callId + "; secureConnectEnd");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        lastTimeNanos = System.nanoTime();
        record.connectEndTime = lastTimeNanos;
        LogUtil.log(TAG, "id:" + callId + "; connectEnd: conn time:"
                + (record.connectEndTime - record.connectStartTime) / NS_PER_MS);

        if (protocol != null) {
            record.httpVersion = protocol.name();
        }
        // A null proxy or any non-DIRECT type leaves the flag at 0.
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            record.direct = 1;
        } else {
            record.direct = 0;
        }
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            record.ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        lastTimeNanos = System.nanoTime();
        record.connectEndTime = lastTimeNanos;
        LogUtil.log(TAG, "id:" + callId + "; connectFailed: conn time:"
                + (record.connectEndTime - record.connectStartTime) / NS_PER_MS);

        if (protocol != null) {
            record.httpVersion = protocol.name();
        }
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            record.direct = 1;
        } else {
            record.direct = 0;
        }
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            record.ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        LogUtil.log(TAG, "id:" + callId + "; connectionAcquired");

        if (connection != null) {
            if (connection.protocol() != null) {
                record.httpVersion = connection.protocol().name();
            }
            if (connection.socket() != null && connection.socket().getInetAddress() != null) {
                record.ip = connection.socket().getInetAddress().getHostAddress();
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        LogUtil.log(TAG, "id:" + callId + "; connectionReleased");
    }

    @Override
    public void requestHeadersStart(Call call) {
        LogUtil.log(TAG, "id:" + callId + "; requestHeadersStart");
        lastTimeNanos = System.nanoTime();
        record.requestHeadersStartTime = lastTimeNanos;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        lastTimeNanos = System.nanoTime();
        record.requestHeadersEndTime = lastTimeNanos;
        LogUtil.log(TAG, "id:" + callId + "; requestHeadersEnd; req time:"
                + (record.requestHeadersEndTime - record.requestHeadersStartTime) / NS_PER_MS);
    }

    @Override
    public void requestBodyStart(Call call) {
        LogUtil.log(TAG, "id:" + callId + "; requestBodyStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        LogUtil.log(TAG, "id:" + callId + "; requestBodyEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        LogUtil.log(TAG, "id:" + callId + "; responseHeadersStart");
        lastTimeNanos = System.nanoTime();
        record.responseHeadersStartTime = lastTimeNanos;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        LogUtil.log(TAG, "id:" + callId + "; responseHeadersEnd");

        // The response's request URL is stored here and takes precedence; callEnd and callFailed
        // fall back to the call's request URL only when this left record.url empty.
        if (response != null) {
            record.httpCode = response.code();
            if (response.request() != null && response.request().url() != null) {
                record.url = response.request().url().toString();
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        LogUtil.log(TAG, "id:" + callId + "; responseBodyStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        lastTimeNanos = System.nanoTime();
        record.responseBodyEndTime = lastTimeNanos;
        LogUtil.log(TAG, "id:" + callId + "; responseBodyEnd; resp time:"
                + (record.responseBodyEndTime - record.responseHeadersStartTime) / NS_PER_MS);
    }

    /**
     * Finalizes a call that completed, reports it according to its HTTP code, then recycles this
     * listener.
     */
    @Override
    public void callEnd(Call call) {
        LogUtil.log(TAG, "id:" + callId + "; callEnd ---------");
        lastTimeNanos = System.nanoTime();

        NetworkStatus.getInstance().onCallEnd();

        // A finished call is stored with netStatus 1, whereas callFailed reads the current status
        // from NetworkStatus.
        record.netStatus = 1;
        record.callEndTime = lastTimeNanos;

        if (call != null && call.request() != null) {
            HttpUrl url = call.request().url();
            if (url != null) {
                if (TextUtils.isEmpty(record.url)) {
                    record.url = url.toString();
                }

                record.host = url.host();
            }
        }

        // A code of 0 means responseHeadersEnd never saw a response, and such records are sent as
        // NetInfo; 400 and above go through reportError. For example 503 is reported as an error,
        // while 200 falls to sampling.
        if (record.httpCode == 0 || record.httpCode >= 400) {
            if (record.httpCode == 0) {
                NetLog.getInstance().report("NetInfo", record.toJson());
            } else {
                NetLog.getInstance().reportError(record.toJson());
            }
            LogUtil.log(TAG, " error network_diagnosis "+ record.toJson());
        } else if (Math.random() <= 0.1) {
            // successful calls are sampled at about 1%
            if (Math.random() <= 0.1) {
                NetLog.getInstance().reportInfo(record.toJson());
                LogUtil.log(TAG, "--------- report info network_diagnosis " + record.toJson());
            }
        }


        LogUtil.log(TAG, "id:" + callId + "; callEnd; time:"
                + (record.callEndTime - record.callStartTime) / NS_PER_MS);
        LogUtil.log(TAG, "id:" + callId + "; track:" + record.toJson());
        // The reset has to happen before setObjFree: once freed, FACTORY can give this listener to
        // another call, which would otherwise inherit these fields.
        record.reset();
        POOL.setObjFree(this);
    }

    /**
     * Finalizes a call that threw, classifies the exception and reports it unless the network
     * state suppresses reporting, then recycles this listener.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        lastTimeNanos = System.nanoTime();

        NetworkStatus.getInstance().onCallFailed();

        record.callEndTime = lastTimeNanos;
        record.errMsg = ioe.toString();
        // For example an UnknownHostException stores 11 and a plain IOException stores 15.
        record.errCode = errorCode(ioe);

        if (call != null && call.request() != null) {
            HttpUrl url = call.request().url();
            if (url != null) {
                if (TextUtils.isEmpty(record.url)) {
                    record.url = url.toString();
                }

                record.host = url.host();
            }
        }

        // The status is read after onCallFailed has run, so shouldReport sees the state that
        // includes this failure.
        record.netStatus = NetworkStatus.getInstance().getNetStatus();
        LogUtil.log(TAG, "id:" + callId + "; callFailed; time:"
                + (record.callEndTime - record.callStartTime) / NS_PER_MS);
        LogUtil.log(TAG, "id:" + callId + "; track:" + record.toJson());

        if (shouldReport(record)) {
            if (record.errCode != 0) {
                NetLog.getInstance().reportError(record.toJson());
            } else {
                NetLog.getInstance().report("NetInfo", record.toJson());
            }
        }

        record.reset();
        POOL.setObjFree(this);
    }

    /**
     * Checks run in the order shown and the first matching type wins; anything not listed,
     * including a plain IOException, falls through to ERR_OTHER.
     */
    private int errorCode(IOException ioe) {
        if (ioe == null) {
            return 0;
        }
        if (ioe instanceof SSLHandshakeException) {
            return ERR_SSL_HANDSHAKE;
        }
        if (ioe instanceof UnknownHostException) {
            return ERR_UNKNOWN_HOST;
        }
        if (ioe instanceof ConnectException) {
            return ERR_CONNECT;
        }
        if (ioe instanceof SocketTimeoutException) {
            return ERR_TIMEOUT;
        }
        if (ioe instanceof NoRouteToHostException) {
            return ERR_NO_ROUTE;
        }
        return ERR_OTHER;
    }

    /**
     * Records taken while the network is absent, connecting or failing are dropped unless
     * NetworkStatus allows abnormal reports; any other status is reported. For example,
     * STATUS_NO_NETWORK with canReportAbnormal false returns false.
     */
    private boolean shouldReport(CallRecord record) {
        return !(record.netStatus == NetworkStatus.STATUS_NO_NETWORK
                || record.netStatus == NetworkStatus.STATUS_CONNECTING
                || record.netStatus == NetworkStatus.STATUS_FAILING)
                || NetworkStatus.getInstance().canReportAbnormal();
    }
}

package com.valsaro.minebex.im;

import android.text.TextUtils;

import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IQ;
import com.valsaro.minebex.AppGlobals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A receiver of answers to requests it was told about: each request id is registered with a type
 * (a number the subclass gives meaning to, e.g. refresh or delete), and each type may have a
 * listener told when its answer has been handled.
 */
public abstract class BaseBMIQReceiver<T extends BaseSimpleIQ> extends IQ.BMIQReceiver<T> {
    private static final Pattern ID_PATTERN = Pattern.compile("\\bid=['\"]([^'\"]*)['\"]");

    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    protected final Map<Integer, IQ.IQResponseListener> listeners = new ConcurrentHashMap<>();

    public BaseBMIQReceiver(String element, String namespace) {
        super(element, namespace);
    }

    public void registerRequestId(String requestId, int type) {
        if (!TextUtils.isEmpty(requestId)) {
            requests.put(requestId, type);
        }
    }

    /**
     * Registers the request by the id in its XML (the iq element's id attribute).
     */
    public void addRequestXml(CharSequence requestXml, int type) {
        if (requestXml == null) {
            return;
        }
        Matcher matcher = ID_PATTERN.matcher(requestXml);
        if (matcher.find()) {
            registerRequestId(matcher.group(1), type);
        }
    }

    public void registerListener(IQ.IQResponseListener listener, int type) {
        if (listener != null) {
            listeners.put(type, listener);
        } else {
            listeners.remove(type);
        }
    }

    public boolean containsRequest(String requestId) {
        return requestId != null && requests.containsKey(requestId);
    }

    /**
     * -1 for an unknown request.
     */
    public int getRequestType(String requestId) {
        Integer type = requestId != null ? requests.get(requestId) : null;
        return type != null ? type : -1;
    }

    public void removeRequest(String requestId) {
        if (requestId != null) {
            requests.remove(requestId);
        }
    }

    /**
     * Stops receiving and forgets all requests and listeners.
     */
    public void release() {
        BXmppManager.getInstance(AppGlobals.getApplication()).removeIQReceiver(this);
        requests.clear();
        listeners.clear();
    }
}

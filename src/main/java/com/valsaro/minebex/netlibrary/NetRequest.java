package com.valsaro.minebex.netlibrary;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP call for NetClient: url, method, headers and body, plus the callback its response or
 * error is delivered to (on the main thread, by ResponseDispatcher). A request delivers once; after
 * finish() nothing more reaches it.
 */
public class NetRequest implements RequestDeliver {

    public enum RequestType {
        GET,
        /** Form-encoded body, or the raw bytes given to body(byte[]). */
        POST,
        /** Multipart body; File values are sent as file parts. */
        UPLOAD
    }

    /**
     * cacheTime(CACHE_ANY_AGE): answer from the HTTP cache whatever the entry's age, else from the
     * network.
     */
    public static final int CACHE_ANY_AGE = -1;
    /**
     * cacheTime(CACHE_NONE): always ask the network, never the cache.
     */
    public static final int CACHE_NONE = -2;

    private static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType OCTET_TYPE = MediaType.parse("application/octet-stream");

    /**
     * The response body is MessagePack and is converted to JSON text before delivery.
     */
    public boolean useMsgPack = false;

    protected RequestType mRequestType = RequestType.GET;
    protected String mRequestUrl;
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();
    protected byte[] mBodyBytes;
    protected Map<String, Object> mBodyParams;
    /**
     * Seconds a cached answer may be old; 0 leaves it to the server's cache headers.
     */
    protected int mCacheTime = 0;
    private RequestDeliver mCallback;
    /**
     * Set once the request has delivered (or was given up); nothing reaches it after that.
     */
    public volatile boolean isFinished = false;

    public NetRequest url(String url) {
        mRequestUrl = url;
        return this;
    }

    public NetRequest type(RequestType type) {
        mRequestType = type;
        return this;
    }

    public NetRequest addHeader(String name, String value) {
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
        return this;
    }

    public NetRequest body(byte[] body) {
        mBodyBytes = body;
        return this;
    }

    public NetRequest body(Map<String, Object> params) {
        mBodyParams = params;
        return this;
    }

    public NetRequest cacheTime(int seconds) {
        mCacheTime = seconds;
        return this;
    }

    public NetRequest addCallback(RequestDeliver callback) {
        mCallback = callback;
        return this;
    }

    public boolean isFinish() {
        return isFinished;
    }

    public void finish() {
        isFinished = true;
    }

    /**
     * Builds the OkHttp request from the current state. It may be called more than once.
     */
    public Request build() {
        Request.Builder builder = new Request.Builder().url(mRequestUrl);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (mCacheTime == CACHE_ANY_AGE) {
            builder.cacheControl(new CacheControl.Builder()
                    .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build());
        } else if (mCacheTime == CACHE_NONE) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        } else if (mCacheTime > 0) {
            builder.cacheControl(new CacheControl.Builder()
                    .maxAge(mCacheTime, TimeUnit.SECONDS).build());
        }
        switch (mRequestType) {
            case POST:
                builder.post(makeFormBody());
                break;
            case UPLOAD:
                builder.post(makeMultipartBody());
                break;
            default:
                builder.get();
                break;
        }
        builder.tag(this);
        return builder.build();
    }

    private RequestBody makeFormBody() {
        if (mBodyBytes != null) {
            String type = mHeaders.get("Content-Type");
            return RequestBody.create(type != null ? MediaType.parse(type) : FORM_TYPE, mBodyBytes);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (mBodyParams != null) {
            for (Map.Entry<String, Object> entry : mBodyParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return form.build();
    }

    private RequestBody makeMultipartBody() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean empty = true;
        if (mBodyParams != null) {
            for (Map.Entry<String, Object> entry : mBodyParams.entrySet()) {
                Object value = entry.getValue();
                if (entry.getKey() == null || value == null) {
                    continue;
                }
                if (value instanceof File) {
                    File file = (File) value;
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(mime != null ? MediaType.parse(mime) : OCTET_TYPE, file));
                } else if (value instanceof byte[]) {
                    multipart.addFormDataPart(entry.getKey(), entry.getKey(),
                            RequestBody.create(OCTET_TYPE, (byte[]) value));
                } else {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
                empty = false;
            }
        }
        if (mBodyBytes != null) {
            multipart.addPart(RequestBody.create(OCTET_TYPE, mBodyBytes));
            empty = false;
        }
        if (empty) {
            // A multipart body needs at least one part.
            return RequestBody.create(FORM_TYPE, new byte[0]);
        }
        return multipart.build();
    }

    @Override
    public void deliverResponse(Response response, String body) {
        if (mCallback != null) {
            mCallback.deliverResponse(response, body);
        }
    }

    @Override
    public void deliverError(Exception exception) {
        if (mCallback != null) {
            mCallback.deliverError(exception);
        }
    }
}

package com.valsaro.minebex.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A call to the app's API. With api type 0 (the default) it goes to the gateway, getHost(), with
 * the API method in the "method" query parameter and the session in "session"; with api type 1 it
 * is a plain GET of getRestUrl(). GET requests send mUrlParams and mEntityParams in the query, POST
 * requests send mEntityParams as a form body. The JSON answer is parsed with Gson into T and handed to the
 * listener on the main thread; an answer carrying err_code is delivered as an ApiError.
 *
 * <p>The gateway url comes from the BaseApiConfig the app sets at start (default
 * {@value #DEFAULT_API_URL}). The system property {@value #API_HOST_PROPERTY}, read on every
 * request, replaces its scheme, host and port, and those of every other url a request goes to
 * (REST urls and the hosts that request classes name), so the app can be pointed at another
 * server, e.g.
 * {@code -Dminebex.api.host=http://127.0.0.1:8080}.
 */
public class BaseApiRequest<T> extends NetRequest implements com.valsaro.minebex.frame.Request<T> {

    public static final String API_HOST_PROPERTY = "minebex.api.host";
    public static final String DEFAULT_API_URL = "https://api.shop.example/gateway/route.html";

    private static final Gson GSON = new Gson();
    private static volatile BaseApiConfig sConfig;
    /** The last answer to each request (by getCacheKey()), for requests made while offline. */
    private static final Map<String, String> LAST_ANSWERS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * What the app tells every API request: where the gateway is, who is signed in, and how
     * answers are checked.
     */
    public interface BaseApiConfig {
        String getApiUrl();

        String getSession();

        String getAppName();

        /**
         * Checks and opens an answer of the gateway before it is parsed.
         */
        String secure(String response);

        boolean isGatewayEnabled();

        int getUserId();

        ErrorHandler getErrorHandler();
    }

    /**
     * Gets the first look at every ApiError; returning true means it was dealt with (e.g. by
     * showing a verification page) and the request's listener is not told.
     */
    public interface ErrorHandler {
        boolean handle(String body, ApiError apiError);
    }

    public static void setBaseApiConfig(BaseApiConfig config) {
        sConfig = config;
    }

    public static BaseApiConfig getConfig() {
        return sConfig;
    }

    /**
     * The address the host resolves to, or null when it does not resolve.
     */
    public static String getIP(String host) {
        try {
            return java.net.InetAddress.getByName(host).getHostAddress();
        } catch (java.net.UnknownHostException | RuntimeException e) {
            return null;
        }
    }

    public String mApiMethod;
    public Map<String, Object> mUrlParams = new HashMap<>();
    public Map<String, Object> mEntityParams = new HashMap<>();
    public ApiRequestListener<T> mRequestListener;
    /**
     * 0: gateway api, 1: REST GET of getRestUrl().
     */
    protected int mApiType = 0;
    /**
     * How the caller shows progress while the request runs (0 none, 1 dialog, 2 inline).
     */
    protected int mLoadingType = 0;
    private String mMergeRequestTag;
    private boolean mUseCacheIfNetError = true;
    /**
     * The application context of the screen that made the request, when one was given.
     */
    protected Context mContext;

    public BaseApiRequest() {
    }

    public BaseApiRequest(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public BaseApiRequest<T> setApiMethod(String apiMethod) {
        mApiMethod = apiMethod;
        return this;
    }

    public BaseApiRequest<T> setRequestType(RequestType requestType) {
        type(requestType);
        return this;
    }

    public BaseApiRequest<T> setApiType(int apiType) {
        mApiType = apiType;
        return this;
    }

    public BaseApiRequest<T> setRequestListener(ApiRequestListener<T> listener) {
        mRequestListener = listener;
        return this;
    }

    public ApiRequestListener<T> getRequestListener() {
        return mRequestListener;
    }

    public BaseApiRequest<T> setLoadingType(int loadingType) {
        mLoadingType = loadingType;
        return this;
    }

    public String getLoadingText() {
        return "加载中...";
    }

    public void setMergeRequestTag(String tag) {
        mMergeRequestTag = tag;
    }

    /**
     * The gateway url: the configured one, with scheme, host and port replaced by the
     * {@value #API_HOST_PROPERTY} system property when that is set.
     */
    public static String apiUrl() {
        return onApiHost(configuredApiUrl());
    }

    /**
     * The gateway url as configured, {@value #DEFAULT_API_URL} when none is.
     */
    private static String configuredApiUrl() {
        BaseApiConfig config = sConfig;
        String url = config != null ? config.getApiUrl() : null;
        return TextUtils.isEmpty(url) ? DEFAULT_API_URL : url;
    }

    /**
     * Scheme, host and port of a url, e.g. "https://api.shop.example".
     */
    private static String originOf(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? url : url.substring(0, slash);
    }

    /**
     * A url of the shop's servers (the gateway's or another host that a request names), with
     * scheme, host and port replaced by the {@value #API_HOST_PROPERTY} system property when that
     * is set.
     */
    public static String onApiHost(String url) {
        String host = System.getProperty(API_HOST_PROPERTY);
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + pathOf(url);
    }

    /**
     * Path and query of a url, starting with "/", or "" when it has none.
     */
    private static String pathOf(String url) {
        return url.substring(originOf(url).length());
    }

    /**
     * The path of the gateway under the API host.
     */
    protected String getRouter() {
        String path = pathOf(apiUrl());
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * The url an api type 0 request goes to, without query. With the gateway switched off the API
     * method is the path.
     */
    protected String getHost() {
        BaseApiConfig config = sConfig;
        if (config != null && !config.isGatewayEnabled()) {
            return getRestUrl();
        }
        String router = getRouter();
        if (router.startsWith("http://") || router.startsWith("https://")) {
            return router;
        }
        return originOf(apiUrl()) + "/" + (router.startsWith("/") ? router.substring(1) : router);
    }

    /**
     * The url of a REST (api type 1) request: the API host with the API method as path.
     */
    protected String getRestUrl() {
        String origin = originOf(apiUrl());
        if (TextUtils.isEmpty(mApiMethod)) {
            return origin;
        }
        return origin + "/" + mApiMethod;
    }

    /**
     * The full url, query included.
     */
    protected String getUrl() {
        String base;
        StringBuilder query = new StringBuilder();
        if (mApiType == 1) {
            base = onApiHost(getRestUrl());
        } else {
            base = getHost();
            BaseApiConfig config = sConfig;
            if (!TextUtils.isEmpty(mApiMethod) && (config == null || config.isGatewayEnabled())) {
                appendParam(query, "method", mApiMethod);
            }
            String session = config != null ? config.getSession() : null;
            if (!TextUtils.isEmpty(session)) {
                appendParam(query, "session", session);
            }
        }
        if (mRequestType == RequestType.GET) {
            // A request may hand on a null map for its parameters (a push row with none).
            Map<String, Object> params = mEntityParams == null ? new HashMap<>() : new HashMap<>(mEntityParams);
            params.putAll(mUrlParams);
            String[] keys = params.keySet().toArray(new String[0]);
            Arrays.sort(keys);
            for (String key : keys) {
                appendParam(query, key, params.get(key));
            }
        }
        if (query.length() == 0) {
            return base;
        }
        return base + (base.contains("?") ? "&" : "?") + query;
    }

    private static void appendParam(StringBuilder query, String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        try {
            query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(paramText(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            query.append(key).append('=').append(paramText(value));
        }
    }

    private static String paramText(Object value) {
        if (value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()) {
            return ((JsonElement) value).getAsString();
        }
        return String.valueOf(value);
    }

    /**
     * Makes the POST body from mEntityParams.
     */
    protected void buildPostBody() {
        StringBuilder form = new StringBuilder();
        String[] keys = mEntityParams == null ? new String[0] : mEntityParams.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        for (String key : keys) {
            appendParam(form, key, mEntityParams.get(key));
        }
        try {
            body(form.toString().getBytes(RequestParams.UTF8));
        } catch (UnsupportedEncodingException e) {
            body(form.toString().getBytes());
        }
    }

    /**
     * Requests with the same key ask the same thing: the url plus the sorted body params.
     */
    public String getCacheKey() {
        BaseApiConfig config = sConfig;
        StringBuilder key = new StringBuilder();
        if (config != null) {
            key.append(config.getUserId()).append('|');
        }
        key.append(getUrl());
        if (mRequestType != RequestType.GET && mEntityParams != null) {
            String[] keys = mEntityParams.keySet().toArray(new String[0]);
            Arrays.sort(keys);
            for (String k : keys) {
                key.append('|').append(k).append('=').append(mEntityParams.get(k));
            }
        }
        return key.toString();
    }

    @Override
    public Request build() {
        url(onApiHost(getUrl()));
        BaseApiConfig config = sConfig;
        if (config != null && !TextUtils.isEmpty(config.getAppName())) {
            addHeader("User-Agent", config.getAppName() + "-android");
        }
        if (mRequestType == RequestType.POST) {
            buildPostBody();
        } else if (mRequestType == RequestType.UPLOAD) {
            body(mEntityParams);
        }
        return super.build();
    }

    /**
     * The type answers are parsed into: T as the subclass binds it, String when it stays open.
     */
    protected Type getType() {
        // Follows the superclasses up to BaseApiRequest, carrying each bound type variable.
        Map<TypeVariable<?>, Type> bound = new java.util.HashMap<>();
        Class<?> cls = getClass();
        while (cls != null && cls != BaseApiRequest.class) {
            Type superType = cls.getGenericSuperclass();
            Class<?> superClass = cls.getSuperclass();
            if (superType instanceof ParameterizedType && superClass != null) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < args.length && i < vars.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(vars[i], arg);
                }
            }
            cls = superClass;
        }
        Type type = bound.get(BaseApiRequest.class.getTypeParameters()[0]);
        if (type == null || type instanceof TypeVariable) {
            return String.class;
        }
        return type;
    }

    /**
     * Parses the answer text into T.
     */
    protected Object jsonParse(String data) {
        Type type = getType();
        if (type == String.class) {
            return data;
        }
        if (type == JsonObject.class) {
            return JsonParser.parseString(data).getAsJsonObject();
        }
        return GSON.fromJson(data, type);
    }

    /**
     * An answer naming an err_code is an error of the API, not a result.
     */
    protected static ApiError findApiError(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            if (!object.has("err_code") || object.get("err_code").isJsonNull()) {
                return null;
            }
            ApiError error = new ApiError(
                    object.has("err_msg") && !object.get("err_msg").isJsonNull()
                            ? object.get("err_msg").getAsString() : null);
            error.err_code = object.get("err_code").getAsString();
            error.err_msg = error.getMessage();
            if (object.has("message") && object.get("message").isJsonPrimitive()) {
                error.message = object.get("message").getAsString();
            }
            return error;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private T parseAnswer(String body) throws Exception {
        if (body == null) {
            throw new IOException("empty response");
        }
        BaseApiConfig config = sConfig;
        if (config != null && mApiType == 0) {
            body = config.secure(body);
        }
        ApiError apiError = findApiError(body);
        if (apiError != null) {
            ErrorHandler handler = config != null ? config.getErrorHandler() : null;
            if (handler != null && handler.handle(body, apiError)) {
                throw new HandledApiError(apiError);
            }
            throw apiError;
        }
        return (T) jsonParse(body);
    }

    /**
     * Whether execute() answers with the last answer to the same request when the network fails.
     */
    public void setUseCacheIfNetError(boolean useCacheIfNetError) {
        mUseCacheIfNetError = useCacheIfNetError;
    }

    /**
     * Runs the call on this thread and returns the parsed answer, or null when the call, the
     * server or the answer failed.
     */
    public T execute() {
        Response response = NetClient.executeSync(this);
        String cached = response == null && mUseCacheIfNetError ? LAST_ANSWERS.get(getCacheKey()) : null;
        try {
            if (response == null) {
                return cached != null ? parseAnswer(cached) : null;
            }
            if (!response.isSuccessful()) {
                return null;
            }
            String body = response.body() != null ? response.body().string() : null;
            T result = parseAnswer(body);
            LAST_ANSWERS.put(getCacheKey(), body);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * The answer of a request sent in a merge group. Outside a group it is delivered as usual.
     */
    public void deliverMergeResponse(String response) {
        deliverParsed(response);
    }

    @Override
    public void deliverResponse(Response response, String body) {
        super.deliverResponse(response, body);
        if (mMergeRequestTag != null) {
            deliverMergeResponse(body);
            return;
        }
        deliverParsed(body);
    }

    private void deliverParsed(String body) {
        if (mRequestListener == null) {
            return;
        }
        T result;
        try {
            result = parseAnswer(body);
        } catch (HandledApiError e) {
            // The error handler has dealt with it; the listener only learns the call is over.
            mRequestListener.onComplete();
            return;
        } catch (Exception e) {
            mRequestListener.onError(e);
            mRequestListener.onComplete();
            return;
        }
        mRequestListener.onSuccess(result);
        mRequestListener.onComplete();
    }

    @Override
    public void deliverError(Exception exception) {
        super.deliverError(exception);
        if (mRequestListener != null) {
            mRequestListener.onError(exception);
            mRequestListener.onComplete();
        }
    }

    /**
     * An ApiError the ErrorHandler has already dealt with.
     */
    private static class HandledApiError extends ApiError {
        HandledApiError(ApiError error) {
            super(error.getMessage());
            err_code = error.err_code;
            err_msg = error.err_msg;
            message = error.message;
        }
    }
}

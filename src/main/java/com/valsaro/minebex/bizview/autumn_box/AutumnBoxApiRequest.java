/*
 * GET request returning a JsonObject that targets either a full REST URL (api type 1, via setUrl)
 * or a native API method (api type 0). The URL is kept as a template: setPage both puts the "page"
 * parameter and replaces every "<page>" in the template to form restUrl. setUrl must therefore
 * come before setPage; in the other order the "<page>" placeholder stays unfilled.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;
import java.util.Set;

/**
 * 模版盒子 api 请求
 */
public class AutumnBoxApiRequest extends BaseApiRequest<JsonObject> {
    /**
     * 页码参数
     */
    public static final String PAGE_PARAM = "page";
    private String mUrl;

    public AutumnBoxApiRequest() {
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * An empty or null url is ignored, leaving restUrl and the api type unchanged.
     */
    public AutumnBoxApiRequest setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
            restUrl = url;
            setApiType(1);
        }
        return this;
    }

    /**
     * Only switches the api type to 0 when method is non-empty; the method name is not stored
     * here, and setApiMethod sets it.
     */
    public AutumnBoxApiRequest setNativeApi(String method) {
        if (!TextUtils.isEmpty(method)) {
            setApiType(0);
        }
        return this;
    }

    /**
     * Copies each top-level entry as a JsonElement; a key already present is overwritten, and null
     * params change nothing.
     */
    public AutumnBoxApiRequest putAllParams(JsonObject params) {
        if (null != params) {
            Set<Map.Entry<String, JsonElement>> set = params.entrySet();
            for (Map.Entry<String, JsonElement> entry : set) {
                mUrlParams.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Overridden only to narrow the return type so the call can sit in a setter chain.
     */
    @Override
    public AutumnBoxApiRequest setApiMethod(String apiMethod) {
        super.setApiMethod(apiMethod);
        return this;
    }

    /**
     * 设置页码
     */
    public AutumnBoxApiRequest setPage(int page) {
        mUrlParams.put(PAGE_PARAM, page);
        if (mUrl != null) {
            // Always rebuilds from the untouched template, so repeated calls work: "list?p=<page>"
            // with setPage(2) gives "list?p=2", and a later setPage(3) gives "list?p=3".
            restUrl = mUrl.replace("<" + PAGE_PARAM + ">", page + "");
        }
        return this;
    }

    private String router;

    public AutumnBoxApiRequest setRouter(String router) {
        this.router = router;
        return this;
    }

    private String restUrl;

    @Override
    protected String getRestUrl() {
        return restUrl;
    }

    @Override
    protected String getRouter() {
        // An explicitly set non-empty router takes precedence over the one from BaseApiRequest.
        if (!TextUtils.isEmpty(router)) {
            return router;
        }

        return super.getRouter();
    }
}

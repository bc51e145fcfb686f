/*
 * Performs HTTP requests on behalf of a hybrid page and returns the reply through the callback. A
 * url equal to AJAX_API_URL_ALIAS sends query and form through AjaxRequest and the app's API
 * layer. handleResult parses that reply into a JSON object, a JSON array or plain text, and may
 * trigger a forum operate-code action. Any other url is built by hand into an OkHttp GET or form
 * POST, and the raw body is returned. In both paths the callback runs from the request listener or
 * OkHttp callback, after doAction has returned.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.HandlerExceptionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟异步请求
 * 若传入的url是“<default-api-url>”, 则以默认API URL 构造接口URL，可通过apiURL指定host
 */
@HyDefine(desc = "", log = "", maintainer = "maintainer.two")
@HyParamDefine(param = {
        @ParamsDefine(desc = "", name = "url", necessary = false, type = "String"),
        @ParamsDefine(desc = "请求方式 默认GET", name = "method", necessary = false, type = "String"),
        @ParamsDefine(desc = "", name = "query", necessary = true, type = "Object"),
        @ParamsDefine(desc = "", name = "form", necessary = true, type = "Object"),
        @ParamsDefine(desc = "apiURL", name = "apiURL", necessary = false, type = "String")
})
@HyResultDefine(resp = {})
public class HybridActionAjax implements HybridAction {

    /**
     * 标识使用默认接口url
     */
    public static final String AJAX_API_URL_ALIAS = "<default-api-url>";

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        // url is the only parameter checked. query and form may be absent, in which case
        // optJSONObject returns null and they are skipped.
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(
                    HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        // Any method other than GET, compared after upper-casing (e.g. "post" or "put"), is sent
        // as POST on both paths.
        String method = "GET";
        if (!TextUtils.isEmpty(params.optString("method"))) {
            method = params.optString("method").toUpperCase();
        }
        JSONObject jsonQuery = params.optJSONObject("query");
        JSONObject jsonForm = params.optJSONObject("form");
        // The alias value routes the call through AjaxRequest and the app's API layer; any other
        // url is fetched directly with OkHttp.
        if (url.equals(AJAX_API_URL_ALIAS)) {
            String host = params.optString("apiURL");
            try {
                // AjaxRequest's constructor reads every query and form value. If that throws
                // JSONException, it is reported below as an invalid query or form.
                AjaxRequest request = new AjaxRequest(jsonQuery, jsonForm);
                if (!TextUtils.isEmpty(host)) {
                    request.setHost(host);
                }
                if ("GET".equals(method)) {
                    request.setRequestType(NetRequest.RequestType.GET);
                } else {
                    request.setRequestType(NetRequest.RequestType.POST);
                }
                request.setRequestListener(new ApiRequestListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success goes through handleResult, which parses the body and may
                        // dispatch a forum operate-code action before answering the page.
                        handleResult(result, callback);
                    }

                    @Override
                    public void onError(Exception e) {
                        HandlerExceptionUtils.handleException(e);
                        callback.actionDidFinish(HybridActionError.getFailedError(), null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                try {
                    // A failure thrown synchronously while sending is logged and reported as a
                    // failed error; later failures arrive through onError.
                    ApiBlockChecker.sendRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            } catch (JSONException e) {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("query or form, must be Dict"), null);
            }

        } else {
            Request.Builder builder = new Request.Builder();
            StringBuilder sb = new StringBuilder();
            if (jsonQuery != null) {
                Iterator<String> keys = jsonQuery.keys();
                // The separator is added only if the query has at least one key. It is "?" when
                // the url has no query string yet, and "&" to extend an existing one.
                if (keys.hasNext()) {
                    if (!url.contains("?")) {
                        url += "?";
                    } else {
                        url += "&";
                    }
                }
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        String value = String.valueOf(jsonQuery.get(key));
                        sb.append(URLEncoder.encode(key, "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(value, "UTF-8"));
                        if (keys.hasNext()) {
                            sb.append("&");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The query string is built before the method branch, so a POST also carries the query
            // parameters in its URL.
            builder.url(url + sb.toString());
            if (method.equals("GET")) {
                builder.get();
            } else {
                // The form is encoded the same way as the query, into a fresh builder, and sent as
                // an application/x-www-form-urlencoded body. With no form the body is empty.
                sb = new StringBuilder();
                if (jsonForm != null) {
                    Iterator<String> keys = jsonForm.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            String value = String.valueOf(jsonForm.get(key));
                            sb.append(URLEncoder.encode(key, "UTF-8"));
                            sb.append("=");
                            sb.append(URLEncoder.encode(value, "UTF-8"));
                            if (keys.hasNext()) {
                                sb.append("&");
                            }
                        } catch (Exception e) {
                            callback.actionDidFinish(HybridActionError.getFailedError(), null);
                        }

                    }
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), sb.toString());
                builder.header("Content-Type", "application/x-www-form-urlencoded");
                builder.post(body);
            }

            // The call runs asynchronously. A network failure gives error code 1 "failed". A
            // response with a body returns the raw body string unparsed, whatever the HTTP status.
            NetClient.getClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    callback.actionDidFinish(new HybridActionError(1, "failed"), null);
                }

                @Override
                public void onResponse(Call call, Response httpresponse) throws IOException {
                    if (httpresponse != null && httpresponse.body() != null) {
                        String content = httpresponse.body().string();
                        callback.actionDidFinish(null, content);
                    } else {
                        callback.actionDidFinish(new HybridActionError(1, "failed"), null);
                    }
                }
            });

        }
    }

    // Handles a JSON object reply whose operate_code is above zero by building an action URL and
    // passing it to MineBexActionManager.performAction. Example: operate_code 3 and operate_data
    // "x" give "...forum_operate_code?operate_code=3&operate_data=x", and an empty operate_data
    // drops that part. Any throwable is swallowed, so dispatch never changes what is sent to the
    // page.
    private void dispatchForumOperateCodeAction(JSONObject jsonObject) {
        try {
            int operateCode = jsonObject.optInt("operate_code");
            if (operateCode > 0) {
                String operateData = jsonObject.optString("operate_data");
                String url = "beibeiaction://minebex/forum_operate_code?operate_code="+operateCode + (TextUtils.isEmpty(operateData)? "" : "&operate_data="+operateData);
                MineBexActionManager.performAction(url);
            }
        } catch (Throwable e) {
        }
    }

    // Adapts the page's query and form into BaseApiRequest's URL and entity parameter maps, with
    // an optional host override.
    private class AjaxRequest extends BaseApiRequest<String> {

        private String host;

        AjaxRequest(JSONObject query, JSONObject form) throws JSONException {

            mUrlParams = new HashMap<>();
            if (query != null) {
                Iterator<String> keys = query.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(query.get(key));
                    // A query key named "method" sets the API method through setApiMethod instead
                    // of becoming a URL parameter.
                    if (key.equals("method")) {
                        setApiMethod(value);
                    } else {
                        mUrlParams.put(key, value);
                    }
                }
            }

            mEntityParams = new HashMap<>();
            if (form != null) {
                Iterator<String> keys = form.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The keys come from the object's own iteration, and getString coerces each
                    // value to a string.
                    String value = form.getString(key);
                    mEntityParams.put(key, value);
                }
            }
        }

        public void setHost(String host) {
            this.host = host;
        }

        @Override
        protected String getHost() {
            // An empty or unset host falls back to the base class host.
            if (TextUtils.isEmpty(host)) {
                return super.getHost();
            }
            return host;
        }
    }

    // Empty content is reported as failure. Otherwise the body is parsed first as a JSON object,
    // then as a JSON array, and if both fail the raw string is returned. Only an object reply is
    // checked for an operate code.
    private void handleResult(String content, HybridActionCallback callback) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                dispatchForumOperateCodeAction(object);
                callback.actionDidFinish(null, object);
                return;
            } catch (JSONException e) {
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    callback.actionDidFinish(null, jsonArray);
                } catch (JSONException ex) {
                    callback.actionDidFinish(null, content);
                }
            }
        } else {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}

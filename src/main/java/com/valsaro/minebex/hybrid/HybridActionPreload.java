/*
 * Fetches a URL in the background through NetClient so later loads can find it already requested.
 * Any response reports success and is otherwise ignored, while a network error reports a failed
 * error. The query string is dropped by default only for Weex .js URLs, and "remove_query"
 * overrides that default.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestDeliver;
import com.valsaro.minebex.util.UrlUtils;

import okhttp3.Response;

import org.json.JSONObject;

@HyDefine(
        log = "2019年12月30日",
        desc = "Weex预加载js",
        maintainer = "nora.ellis")
@HyParamDefine(param = {
        @ParamsDefine(name = "url", type = "String", necessary = true, desc = "请求的url"),
        @ParamsDefine(name = "remove_query", type = "Boolean", necessary = false, desc = "是否移除query参数"),
})
@HyResultDefine(resp = {
})
public class HybridActionPreload implements HybridAction {

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, final HybridActionCallback callback) {
        // A null object, a missing url or an empty url is reported as an invalid "url" parameter.
        if (obj == null || TextUtils.isEmpty(obj.optString("url"))) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }

        String url = obj.optString("url");
        boolean defaultRemoveQuery = false;
        if (!TextUtils.isEmpty(url) && url.contains("weex")) {
            //判断是否为js文件
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null && path.endsWith(".js")) {
                defaultRemoveQuery = true;
            }
        }
        // An explicit "remove_query" wins over the default computed above.
        boolean removeQuery = obj.optBoolean("remove_query", defaultRemoveQuery);

        NetRequest request = new NetRequest();
        request.url(removeQuery ? UrlUtils.removeQuery(url, false) : url);
        request.cacheTime(-1);
        request.addCallback(new RequestDeliver() {
            @Override
            public void deliverResponse(Response response, String result) {
                // The body is discarded; only completion is reported.
                callback.actionDidFinish(null, null);
            }

            @Override
            public void deliverError(Exception error) {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        });
        NetClient.executeAsync(request);
    }
}

/*
 * Converts between OkHttp messages and the channel's own models. toMessage turns an outgoing
 * Request into an HttpRequestInfo with method, URL, a flat header JSON object and, for POST only,
 * the body as UTF-8 text. toResponse turns an HttpResponseInfo back into a Response with a JSON
 * body. The class has no fields, so calls share no state.
 */
package com.valsaro.minebex.msgchannel.transform;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.msgchannel.model.HttpRequestInfo;
import com.valsaro.minebex.msgchannel.model.HttpResponseInfo;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * ok http 消息的转化类
 */

public class OkHttpMessageTransform implements TransformFactory {

    private static final int OK_CODE = 200; //正确的下发状态码
    private static final int ERROR_CODE = 500; //错误的下发状态码

    @Override
    public Response toResponse(Object response) {
        // The cast needs an HttpResponseInfo; any other non-null type throws ClassCastException,
        // while null passes through and yields null.
        return toOkHttpResponse((HttpResponseInfo) response);
    }

    @Override
    public Object toMessage(Request request) {
        return toChannelMessage(request);
    }

    /**
     * okHttp的Request 转化为自己消息体
     */
    public HttpRequestInfo toChannelMessage(Request request) {
        HttpRequestInfo httpRequestInfo = new HttpRequestInfo(request);
        if (request != null) {
            httpRequestInfo.setMethod(request.method());
            if (request.url() != null) {
                httpRequestInfo.setUrl(request.url().toString());
            }
            Headers headers = request.headers();
            if (headers != null) {
                JSONObject headObject = new JSONObject();
                // OkHttp's Headers.get returns the last value for a name, so two Cookie headers
                // collapse to the second one.
                for (String name : headers.names())
                    headObject.put(name, headers.get(name));
                httpRequestInfo.setHeader(headObject);
            }
            // Only POST bodies are copied; PUT, PATCH and other methods leave the body unset.
            if ("POST".equals(httpRequestInfo.getMethod())) {
                Buffer bufferedSink = new Buffer();
                if (request.body() != null) {
                    try {
                        request.body().writeTo(bufferedSink);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // With a null body, or a write that throws, this reads whatever reached the
                // buffer, which is an empty string when nothing did.
                httpRequestInfo.setBody(bufferedSink.readUtf8());
            }
        }
        return httpRequestInfo;
    }

    /**
     * 消息回调结果转化为okHttp 的response
     */
    public Response toOkHttpResponse(HttpResponseInfo httpResponseInfo) {
        if (httpResponseInfo == null)
            return null;
        Response response = null;
        try {
            int code = httpResponseInfo.getCode();
            // Any other code, such as 404, skips the builder and returns null.
            if (code == OK_CODE || code == ERROR_CODE) {
                Response.Builder builder = new Response.Builder();
                builder.code(code);
                if (code == OK_CODE) {
                    builder.message("OK");
                } else if (code == ERROR_CODE) {
                    builder.message(httpResponseInfo.getMessage() != null ? httpResponseInfo.getMessage() : "failure");
                }
                // Builder.build throws if this request is null; the catch then prints it and null
                // is returned.
                builder.request(httpResponseInfo.getResponse());
                builder.body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), httpResponseInfo.getContent()));
                builder.protocol(Protocol.HTTP_2);
                response = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}

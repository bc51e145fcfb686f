/*
 * Describes one HTTP request (URL, JSON header, method, body) alongside the OkHttp Request it came
 * from. toJson builds the payload that HttpQueryIQ sends, URL-encoding each value in UTF-8;
 * toString returns that JSON as text.
 */
package com.valsaro.minebex.msgchannel.model;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Request;

public class HttpRequestInfo {
    private String url;

    /**
     * Json format.
     */
    private JSONObject header;

    private String method;
    private String body;
    private Request request;

    public HttpRequestInfo(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getHeader() {
        return header;
    }

    public void setHeader(JSONObject header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return toJson().toJSONString();
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {

            // Decoding before encoding keeps an already-encoded URL from being encoded twice:
            // "a%20b" decodes to "a b" and re-encodes as "a+b". url and header must be set first,
            // or this throws NullPointerException.
            object.put("url", URLEncoder.encode(URLDecoder.decode(url, "utf-8"), "utf-8"));
            object.put("header", URLEncoder.encode(header.toJSONString(), "utf-8"));
            // Only POST carries a body; for other methods the "body" key is left out even if body
            // is set.
            if ("POST".equals(method)) {
                object.put("body", URLEncoder.encode(body, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return object;
    }
}

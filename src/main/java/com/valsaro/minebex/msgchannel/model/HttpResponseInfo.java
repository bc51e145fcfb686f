/*
 * Plain holder for the outcome of an HTTP request: status code, message, content, and the OkHttp
 * Request it answers. The code defaults to 0 and the other fields default to null until their
 * setters run.
 */
package com.valsaro.minebex.msgchannel.model;

import okhttp3.Request;

/**
 * Response from server after a http request.
 */
public class HttpResponseInfo {
    private int code;
    private String message;
    private String content;
    /** The request this answers. */
    private Request response;

    /**
     * Despite its name, the argument is the request, stored as the field that getResponse returns.
     */
    public HttpResponseInfo(Request response) {
        this.response = response;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Request getResponse() {
        return response;
    }

    public void setResponse(Request response) {
        this.response = response;
    }
}

package com.valsaro.minebex.msgchannel.model;

import okhttp3.Response;

/**
 * Response from server after a http request.
 */
public class HttpResponseInfo {
    /**
     * Stays 0 until setCode is called.
     */
    private int code;
    private String message;
    private String content;
    private Response response;

    /**
     * Only the constructor argument is stored; code, message and content start unset.
     */
    public HttpResponseInfo(Response response) {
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

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}

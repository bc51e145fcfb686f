/*
 * Holds one HTTP-over-XMPP exchange: the outgoing query IQ, set at construction, and its response
 * IQ, which stays null until setResponse is called.
 */
package com.valsaro.minebex.msgchannel.model;

/**
 * Store xmpp request/response.
 */
public class ChannelMessagePair {
    private HttpQueryIQ request;
    private HttpResponseIQ response;

    public ChannelMessagePair(HttpQueryIQ request) {
        this.request = request;
    }

    public HttpQueryIQ getRequest() {
        return request;
    }

    public void setRequest(HttpQueryIQ request) {
        this.request = request;
    }

    public void setResponse(HttpResponseIQ response) {
        this.response = response;
    }

    public HttpResponseIQ getResponse() {
        return response;
    }
}

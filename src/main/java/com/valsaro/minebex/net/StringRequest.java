/*
 * API request with a fixed URL, which also serves as its cache key, and an optional raw string
 * body posted as UTF-8 bytes.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;

public class StringRequest extends BaseApiRequest<String> {

    private String url;
    private String body;

    public StringRequest(String url) {
        this.url = url;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    public String getCacheKey() {
        return url;
    }

    public StringRequest setBody(String body) {
        this.body = body;
        return this;
    }

    @Override
    protected void buildPostBody() {
        // With no body set, the superclass builds the post body as usual.
        if (body == null) {
            super.buildPostBody();
        } else {
            try {
                body(body.getBytes(RequestParams.UTF8));
            } catch (UnsupportedEncodingException e) {
            }
        }
    }
}

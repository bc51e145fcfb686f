/*
 * Describes an API call whose method parameter names the endpoint, with requestType set by the
 * factory to TYPE_GET or TYPE_POST and the remaining parameters sent with it.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class RequestEvent extends ClickEvent {
    public static final int TYPE_GET = 0, TYPE_POST = 1;
    public int requestType;

    public RequestEvent(JsonObject json, int requestType) {
        super(json);

        this.requestType = requestType;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getParameterString("method"));
    }

    public String getMethod() {
        return getParameterString("method");
    }

    public String getParameter(String key) {
        return getParameterString(key);
    }

    /**
     * Each call builds a fresh event from success_action, so the result is not cached.
     */
    public ClickEvent getSuccessEvent() {
        return ClickEventFactory.create(successAction);
    }

    public ClickEvent getFailEvent() {
        return ClickEventFactory.create(failAction);
    }
}

/*
 * Opens a target address, appending every other parameter to it as a query string.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class OpenEvent extends ClickEvent {
    public OpenEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getParameterString("target"));
    }

    public String getTarget() {
        String target = getParameterString("target");
        String query = buildQueryExcluding("target");
        if (!TextUtils.isEmpty(query)) {
            if (target.contains("?")) {
                target += "&" + query;
            } else {
                target += "?" + query;
            }
        }
        return target;
    }
}

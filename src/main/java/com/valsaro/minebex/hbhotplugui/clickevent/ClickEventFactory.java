/*
 * Turns an action JSON object into the ClickEvent subclass named by its type string, choosing GET
 * or POST mode for request events.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;

public class ClickEventFactory {
    public static ClickEvent create(JsonObject action) {
        // Without a type key no event is built, and the caller gets null.
        if (!JsonUtils.hasKey(action, "type")) {
            return null;
        }

        ClickEventType t = ClickEventType.getCellTypeByDesc(action.get("type").getAsString());

        switch (t) {
            case CT_GET:
                return new RequestEvent(action, RequestEvent.TYPE_GET);
            case CT_POST:
                return new RequestEvent(action, RequestEvent.TYPE_POST);
            case CT_ALERT:
                return new AlertEvent(action);
            case CT_TOAST:
                return new ToastEvent(action);
            case CT_OPEN:
                return new OpenEvent(action);
            case CT_SKU:
                return new SkuClickEvent(action);
            // Any type the switch does not list becomes an UnknownEvent, whose isValid always
            // returns false.
            default:
                return new UnknownEvent(action);
        }
    }
}

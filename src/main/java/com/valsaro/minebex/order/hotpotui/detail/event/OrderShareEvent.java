package com.valsaro.minebex.order.hotpotui.detail.event;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

/**
 * "order_share" button action: a router target to open and an optional guide text shown above the button.
 */
public class OrderShareEvent extends ClickEvent {
    public OrderShareEvent(JsonObject json) {
        super(json);
    }

    /**
     * Null when the action has no target, so callers open nothing.
     */
    public String getTarget() {
        String target = getParameterString("target");
        return TextUtils.isEmpty(target) ? null : target;
    }

    public String getGuideText() {
        return getParameterString("guide_text");
    }

    @Override
    public boolean isValid() {
        return getTarget() != null;
    }
}

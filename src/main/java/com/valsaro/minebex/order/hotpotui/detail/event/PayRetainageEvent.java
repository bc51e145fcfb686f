package com.valsaro.minebex.order.hotpotui.detail.event;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

import java.util.Map;

/**
 * "pay_retainage" post action: calls the api named by the "method" parameter with the other
 * parameters; requestType 0 sends them as GET url params, 1 as POST body params.
 */
public class PayRetainageEvent extends ClickEvent {
    public final int requestType;

    public PayRetainageEvent(JsonObject json, int requestType) {
        super(json);
        this.requestType = requestType;
    }

    public String getApiMethod() {
        return getParameterString("method");
    }

    public String getNums() {
        return getParameterString("nums");
    }

    public String getDepositOid() {
        return getParameterString("deposit_oid");
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getApiMethod());
    }
}

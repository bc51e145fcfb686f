package com.valsaro.minebex.order.event;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The "remind_shipping" button of an order row: an order may be reminded once a day. execute
 * records today's reminder for the order named by the "oid" parameter; isSuccess tells whether
 * this was the first reminder of the day.
 */
public class RemindEvent {
    private static final String KEY_PREFIX = "order_remind_shipping_";

    private final UnknownEvent event;
    private boolean success;

    public RemindEvent(UnknownEvent event) {
        this.event = event;
    }

    public void execute() {
        Context context = AppGlobals.getApplication();
        String oid = event == null ? "" : event.getParameterString("oid");
        String key = KEY_PREFIX + oid;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (TextUtils.equals(PreferenceUtils.getString(context, key), today)) {
            success = false;
        } else {
            PreferenceUtils.putString(context, key, today);
            success = true;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}

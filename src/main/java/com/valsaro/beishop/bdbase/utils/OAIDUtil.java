package com.valsaro.beishop.bdbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The device's OAID (the anonymous advertising id of Chinese Android devices), read from the
 * identifier service the system offers (MIUI's IdentifierManager). The value is kept once read; a
 * device without the service reports an empty id.
 */
public class OAIDUtil {

    private static final String PREFS = "bd_device_ids";
    private static final String KEY_OAID = "oaid";
    private static final String MIUI_IDENTIFIER_MANAGER = "com.android.id.impl.IdProviderImpl";

    public interface OnOAIDListener {
        void onOAID(String oaid);
    }

    public static void getOAID(Context context, OnOAIDListener listener) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (TextUtils.isEmpty(oaid)) {
            oaid = readFromSystem(app);
            if (!TextUtils.isEmpty(oaid)) {
                prefs.edit().putString(KEY_OAID, oaid).apply();
            }
        }
        if (listener != null) {
            listener.onOAID(oaid == null ? "" : oaid);
        }
    }

    private static String readFromSystem(Context context) {
        try {
            Class<?> provider = Class.forName(MIUI_IDENTIFIER_MANAGER);
            Object instance = provider.newInstance();
            Method getOAID = provider.getMethod("getOAID", Context.class);
            Object value = getOAID.invoke(instance, context);
            return value == null ? null : value.toString();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}

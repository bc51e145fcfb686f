package com.valsaro.im.xmppsdk.util;

import android.content.Context;

/**
 * The chat session kept across starts: the uid of the last chat login.
 */
public final class IMSessionHelper {
    private static final String PREFS = "bd_im_session";
    private static final String KEY_UID = "im_uid";

    private IMSessionHelper() {
    }

    /**
     * Remembers the uid a chat login was made with.
     */
    public static void saveIMUid(Context context, String uid) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, uid).apply();
    }

    /**
     * @return the uid of the last chat login, "" when none
     */
    public static String getIMUid(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_UID, "");
    }
}

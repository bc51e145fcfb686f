/*
 * Stand-in for Alibaba's UTDID (com.ta.utdid2.device.UTDevice): a 24-character device id, made
 * once at random and kept in the app's preferences, so it stays the same for this install.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class UTDevice {

    private static final String PREFS = "utdid_stub";
    private static final String KEY = "utdid";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            byte[] random = new byte[10];
            new SecureRandom().nextBytes(random);
            ByteBuffer bytes = ByteBuffer.allocate(18);
            bytes.putInt((int) (System.currentTimeMillis() / 1000));
            bytes.putInt(random.length);
            bytes.put(random);
            id = Base64.encodeToString(bytes.array(), Base64.NO_WRAP);
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}

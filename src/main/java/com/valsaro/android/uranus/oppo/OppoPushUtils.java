package com.valsaro.android.uranus.oppo;

import android.content.Intent;
import android.text.TextUtils;

/**
 * OPPO notifications open the app with their payload (JSON) in the extra DATA_KEY.
 */
public class OppoPushUtils {

    public static final String DATA_KEY = "oppo_data";

    public static boolean isOppoPush(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra(DATA_KEY));
    }
}

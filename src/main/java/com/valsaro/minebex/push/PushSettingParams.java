package com.valsaro.minebex.push;

import android.content.Context;

/**
 * A push channel switch: which channel (type, the same numbers the push manager uses) is turned
 * on or off, and in which context.
 */
public class PushSettingParams {
    public Context context;
    public int type;
    public boolean enabled;
}

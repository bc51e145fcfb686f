/*
 * Stand-in for Tinker's runtime (com.tencent.tinker.lib.tinker.Tinker). Patch loading is not
 * part of this build, so Tinker reports itself disabled and no patch is ever applied.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static Tinker sInstance;

    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /** No patch loader is present: Tinker is never enabled here. */
    public boolean isTinkerEnabled() {
        return false;
    }
}

/*
 * Stand-in for Tinker's patch entry point (com.tencent.tinker.lib.tinker.TinkerInstaller).
 * As in Tinker when it is disabled, a received patch is logged and not applied.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    /** Without a patch loader nothing is loaded: Tinker stays disabled for the application. */
    public static Tinker install(DefaultApplicationLike applicationLike) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        TinkerLog.i(TAG, "tinker installed, enabled: " + tinker.isTinkerEnabled());
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        if (!Tinker.with(context).isTinkerEnabled()) {
            TinkerLog.e(TAG, "tinker is disabled, ignore patch: " + patchLocation);
        }
    }
}

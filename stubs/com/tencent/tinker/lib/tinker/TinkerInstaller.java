/*
 * Stand-in for Tinker's patch entry point (com.tencent.tinker.lib.tinker.TinkerInstaller).
 * As in Tinker when it is disabled, a received patch is logged and not applied.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        if (!Tinker.with(context).isTinkerEnabled()) {
            TinkerLog.e(TAG, "tinker is disabled, ignore patch: " + patchLocation);
        }
    }
}

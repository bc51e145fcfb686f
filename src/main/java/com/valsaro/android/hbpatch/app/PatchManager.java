package com.valsaro.android.hbpatch.app;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Installs Tinker for the application delegate at start, once, and only while patching is
 * enabled. HotfixManager hands Tinker the patches that arrive later.
 */
public class PatchManager {

    private static DefaultApplicationLike applicationLike;
    private static boolean enabled;
    private static boolean installed;

    public static void setApplicationLike(DefaultApplicationLike appLike) {
        applicationLike = appLike;
    }

    /** Creates Tinker's instance for the application, so later calls find it. */
    public static void prepare() {
        Tinker.with(applicationLike.getApplication());
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void install(DefaultApplicationLike appLike) {
        if (!enabled || installed) {
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }
}

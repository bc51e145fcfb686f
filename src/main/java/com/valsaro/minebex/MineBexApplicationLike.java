/*
 * Application delegate that MineBexApp hands to the patch loader by class name. When the base
 * context attaches, it installs MultiDex, marks launch stage 1, and publishes the Application
 * through AppGlobals. It then prepares and installs patches through PatchManager and stops the
 * finalizer watchdog. onCreate then starts the immediate launch modules.
 */
package com.valsaro.minebex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.compat.launch.LaunchPoster;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MineBexApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.MineBexApplicationLike";

    public MineBexApplicationLike(Application application, int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                 long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed before the code below loads classes that may live in secondary dex files.
        MultiDex.install(base);

        LaunchMonitor.getInstance().mark(1);
        // Set before PatchManager runs and before onCreate, so code started from either can read
        // AppGlobals.
        AppGlobals.application = getApplication();
        AppGlobals.context = getApplication();
        // 安装Tinker
        com.valsaro.android.hbpatch.app.PatchManager.setApplicationLike(this);
        com.valsaro.android.hbpatch.app.PatchManager.prepare();
        com.valsaro.android.hbpatch.app.PatchManager.setEnabled(true);
        com.valsaro.android.hbpatch.app.PatchManager.install(this);
        disableFinalizerWatchdogDaemon();
    }

    /**
     * 通过反射停止 FinalizerWatchdogDaemon
     */
    private void disableFinalizerWatchdogDaemon() {
        try {
            Field field;
            Object impl;
            // Looks up the class, field and method by name. On a runtime without them the lookup
            // throws, and the catch lets startup continue.
            Class FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            // stop is declared on the superclass and invoked on the static INSTANCE of the
            // watchdog class.
            Method m = FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop");
            m.setAccessible(true);
            field = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            impl = field.get(null);
            m.invoke(impl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        LaunchPoster.runModule(LaunchPoster.MODE_IMMEDIATE, null);
    }
}

/*
 * Stand-in for Tinker's application shell (com.tencent.tinker.loader.app.TinkerApplication).
 * Tinker's patch loading is not part of this build: the shell only creates the application
 * delegate ("ApplicationLike") named by class name and hands it the application's lifecycle
 * calls, as Tinker does when no patch is installed.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Constructor;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private DefaultApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
    }

    private DefaultApplicationLike createDelegate(long startElapsedTime, long startMillisTime) {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            Constructor<?> constructor = delegateClass.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class);
            return (DefaultApplicationLike) constructor.newInstance(this, tinkerFlags, false,
                    startElapsedTime, startMillisTime, null);
        } catch (Throwable e) {
            throw new IllegalStateException("createDelegate failed for " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        long startElapsedTime = SystemClock.elapsedRealtime();
        long startMillisTime = System.currentTimeMillis();
        super.attachBaseContext(base);
        applicationLike = createDelegate(startElapsedTime, startMillisTime);
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (applicationLike != null) {
            applicationLike.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationLike != null) {
            applicationLike.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (applicationLike != null) {
            applicationLike.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationLike != null) {
            applicationLike.onConfigurationChanged(newConfig);
        }
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }
}

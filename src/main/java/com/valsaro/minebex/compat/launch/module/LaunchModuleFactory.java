package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;

import com.valsaro.minebex.compat.launch.LaunchPoster;

/**
 * Maps a LaunchPoster mode to the module that runs at that point of the start:
 * MODE_IMMEDIATE from Application.onCreate, MODE_DELAYED from the splash screen's onCreate,
 * MODE_IDLE once the home screen is idle and MODE_BACKGROUND after the privacy step of the splash.
 */
public final class LaunchModuleFactory {

    private LaunchModuleFactory() {
    }

    public static LaunchModule create(int mode, Activity activity) {
        switch (mode) {
            case LaunchPoster.MODE_IMMEDIATE:
                return new AppCreateLaunchModule(activity);
            case LaunchPoster.MODE_DELAYED:
                return new SplashLaunchModule(activity);
            case LaunchPoster.MODE_IDLE:
                return new HomeCreateLazyLaunchModule(activity);
            case LaunchPoster.MODE_BACKGROUND:
                return new DeviceInitModule(activity);
            default:
                throw new IllegalArgumentException("Unknown launch mode: " + mode);
        }
    }
}

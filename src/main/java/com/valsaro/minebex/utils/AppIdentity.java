package com.valsaro.minebex.utils;

/**
 * The app's short name, set once at start (AppBootstrap) for the code that names the app.
 */
public class AppIdentity {

    private static volatile String name;

    public static void setName(String appName) {
        name = appName;
    }
}

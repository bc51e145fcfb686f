package com.valsaro.minebex.beishopapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valsaro.beidian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "minebex";
    public static final int VERSION_CODE = 6852;
    public static final String VERSION_NAME = "6.23.02";
    public static final int SPRINT_VERSION_CODE = 6852;
    public static final String SPRINT_VERSION_NAME = "6.23.02";
    public static final String BD_XM_APP_ID = "YOUR_XM_APP_ID";
    public static final String BD_XM_APP_KEY = "YOUR_XM_APP_KEY";
}

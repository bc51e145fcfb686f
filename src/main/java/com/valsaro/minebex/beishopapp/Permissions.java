package com.valsaro.minebex.beishopapp;

/**
 * Permission names are built on the application id "com.valsaro.beidian"; GETUI_SERVICE puts the id
 * last, the others put it first.
 */
public final class Permissions {

    public static final class AppPermissions {

        public static final String KW_SDK_BROADCAST = "com.valsaro.beidian.permission.KW_SDK_BROADCAST";
        public static final String MIPUSH_RECEIVE = "com.valsaro.beidian.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG = "com.valsaro.beidian.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String GETUI_SERVICE = "getui.permission.GetuiService.com.valsaro.beidian";
        public static final java.lang.String PUSH_PROVIDER = "com.valsaro.beidian.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER = "com.valsaro.beidian.permission.PUSH_WRITE_PROVIDER";
    }
}

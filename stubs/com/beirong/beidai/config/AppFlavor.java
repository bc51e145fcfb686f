/*
 * Stand-in for the loan module's flavor switch (com.beirong.beidai.config.AppFlavor): which host
 * app it runs in. This build is the shop app, the flavor isBeidianFlavor() reports.
 */
package com.beirong.beidai.config;

public class AppFlavor {
    public static final String BEIDIAN = "beidian";
    public static final String MINEBEX = "minebex";
    public static final String BEISHENG = "beisheng";

    private static final String FLAVOR = BEIDIAN;

    public static boolean isBeidianFlavor() {
        return BEIDIAN.equals(FLAVOR);
    }

    public static boolean isMinebexFlavor() {
        return MINEBEX.equals(FLAVOR);
    }

    public static boolean isBeidian() {
        return isBeidianFlavor();
    }

    public static boolean isMinebex() {
        return isMinebexFlavor();
    }

    public static boolean isBeisheng() {
        return BEISHENG.equals(FLAVOR);
    }
}

package com.valsaro.minebex.utils;

/**
 * Counts the add-to-cart attempts in a row that the server asked to retry; the count goes out with
 * the next add-to-cart request as its retry time.
 */
public class AddCartRetryUtils {

    private static int sRetryTime;

    public static int getRetryTime() {
        return sRetryTime;
    }

    public static void increaseRetryTime() {
        sRetryTime++;
    }

    public static void resetRetryTime() {
        sRetryTime = 0;
    }
}

package com.valsaro.beishop.bdbase;

/**
 * Whether the shop's front end is running. HomeActivity clears it when the user leaves the app with
 * a second back press.
 */
public class BdAppState {

    private static volatile boolean sRunning;

    public static void setRunning(boolean running) {
        sRunning = running;
    }
}

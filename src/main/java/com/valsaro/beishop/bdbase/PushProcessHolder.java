package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.push.IPushProcess;

/**
 * Static holder for one IPushProcess shared across the process; it stays null until setPushProcess
 * is called, and each call replaces the previous value.
 */
public final class PushProcessHolder {
    private static IPushProcess pushProcess;

    private PushProcessHolder() {
    }

    public static void setPushProcess(IPushProcess pushProcess) {
        PushProcessHolder.pushProcess = pushProcess;
    }

    public static IPushProcess getPushProcess() {
        return pushProcess;
    }
}

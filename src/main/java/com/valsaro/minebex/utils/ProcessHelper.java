package com.valsaro.minebex.utils;

import com.valsaro.minebex.AppGlobals;

/**
 * Set up once in each process that the app starts: it looks up the name of the process it runs
 * in and logs the start of that process.
 */
public class ProcessHelper {

    private static final ProcessHelper INSTANCE = new ProcessHelper();

    private String processName;

    public static ProcessHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (processName != null) {
            return;
        }
        processName = DisplayUtils.getProcessName(AppGlobals.getApplication());
        LogUtils.d("ProcessHelper", "process started: " + processName);
    }
}

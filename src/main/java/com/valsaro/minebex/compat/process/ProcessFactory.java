/*
 * Chooses a process's startup task by comparing its name with the application package name. The
 * bare package name gives MainProcess, while the package name plus ":safemode", ":pushservice" or
 * ":weex" each gives its own task. Any other name, including null, falls back to DefaultProcess,
 * and each call returns a new instance.
 */
package com.valsaro.minebex.compat.process;

import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppGlobals;

/**
 * @description: 根据进程名获取对应的Process
 */
public class ProcessFactory {
    public static final String SAFEMODE_SUFFIX = ":safemode";
    public static final String PUSHSERVICE_SUFFIX = ":pushservice";
    public static final String WEEX_SUFFIX = ":weex";


    public static HBProcess getProcess(String processName) {
        Log.e("ProcessFactory", "getProcess" + processName);
        // 主进程
        if (TextUtils.equals(processName, AppGlobals.getApplication().getPackageName())) {
            return new MainProcess();
        }
        // 安全模式task
        if (TextUtils.equals(AppGlobals.getApplication().getPackageName() + SAFEMODE_SUFFIX, processName)) {
            return new MainProcessTask();
        }
        if (TextUtils.equals(AppGlobals.getApplication().getPackageName() + PUSHSERVICE_SUFFIX, processName)) {
            return new PushServiceProcess();
        }
        if (TextUtils.equals(AppGlobals.getApplication().getPackageName() + WEEX_SUFFIX, processName)) {
            return new WeexProcessTask();
        }
        return new DefaultProcess();
    }
}

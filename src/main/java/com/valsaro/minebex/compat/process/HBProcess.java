/*
 * Contract for per-process startup work, given the Application to initialize.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * @description: 进程启动的任务
 */
public interface HBProcess {

    public void run(Application app);

}

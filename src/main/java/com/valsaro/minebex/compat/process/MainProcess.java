/*
 * Main-process startup: config and DNS setup run first, then app initialization, then the onCreate
 * tasks, in that order.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * MainProcess 主进程任务列表
 */
public class MainProcess implements HBProcess {
    protected final String processName = "MainProcess";

    @Override
    public void run(Application app) {
        AppBootstrap.initAppConfigAndDns(app);
        // 初始化App
        AppBootstrap.initApp(app);
        // 做onCreate的任务
        AppBootstrap.initOnCreate(app);
    }
}

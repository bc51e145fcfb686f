/*
 * Startup work for any process not matched by name: initializes the app, then runs the
 * non-main-process tasks.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

/**
 * 默认非主进程的进程任务列表
 */
public class DefaultProcess implements HBProcess {

    @Override
    public void run(Application app) {
        // 初始化App
        AppBootstrap.initApp(app);
        // 不是主进程需作的其他task列表
        AppBootstrap.runOtherProcessTasks(app);
    }
}

/*
 * Startup work for the push-service process: only ProcessHelper is initialized, with none of the
 * app setup other processes run.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

import com.valsaro.minebex.utils.ProcessHelper;

/**
 * @description: 推送进程的任务
 */
public class PushServiceProcess implements HBProcess {

    @Override
    public void run(Application app) {
        ProcessHelper.getInstance().init();
    }
}

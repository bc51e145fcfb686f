/*
 * Runs only ProcessHelper initialisation for the main process task.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

import com.valsaro.minebex.utils.ProcessHelper;

public class MainProcessTask implements HBProcess {
    @Override
    public void run(Application application) {
        ProcessHelper.getInstance().init();
    }
}

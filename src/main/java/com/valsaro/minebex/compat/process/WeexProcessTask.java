/*
 * Runs the shared initApp setup plus the other-process ad factory, then fires the weex_create
 * action.
 */
package com.valsaro.minebex.compat.process;

import android.app.Application;

import com.valsaro.minebex.core.MineBexActionManager;

public class WeexProcessTask implements HBProcess {
    @Override
    public void run(Application application) {
        try {
            AppBootstrap.initApp(application);
            AppBootstrap.runOtherProcessTasks(application);
            MineBexActionManager.doAction("beibeiaction://minebex/weex_create");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
